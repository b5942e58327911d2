/*
 * Builds an HTTP request description: method, path, tag, timeout, body and a header map that every
 * instance shares. Subclasses fix the response type T, and parseJson turns response text into T
 * with Gson. init runs once at startup: it loads or creates a persisted device id, signs it in
 * with the analytics agent and writes the shared headers through initHeader. Bodies are set either
 * as raw strings or as maps that are serialised to JSON.
 */
package ixretec.applicaiton.network;

import android.os.Looper;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import ixretec.applicaiton.App;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.PreUtils;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 标准的请求request
 */
public class Request<T> implements Comparable<Request> {
    private static final String TAG = "Request";
    private static final String VERSION = "version";
    private static final String CHANNEL = "channel";
    private static final String DEVICE_STRING = "deviceString";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    /**
     * Static, so one map holds the headers for all requests; addHeader and setDeviceId on any
     * instance change the headers every later request sees.
     */
    public static HashMap<String, String> mHeader = new HashMap<>();
    public String method = Request.METHOD_POST;
    public int timeOut = 5000;
    public String requestPath;
    public String tag = "default";
    public String mBody = "";
    private String uniqueId = "";

    public String getUniqueId() {
        return uniqueId;
    }

    public Request(String method, String requestPath, String tag) {
        this.method = method;
        this.requestPath = requestPath;
        this.tag = tag;
        // Built from path, tag and the current time in milliseconds, so two requests with the same
        // path and tag made in the same millisecond get equal ids.
        uniqueId = requestPath + tag + System.currentTimeMillis();
    }

    public Request(String requestPath, String tag) {
        this(Request.METHOD_POST, requestPath, tag);
    }

    public void addHeader(String key, String value) {
        mHeader.put(key, value);
    }

    public void setDeviceId(String deviceId) {
        mHeader.put(DEVICE_STRING, deviceId);
    }

    //将json解析成java bean
    public T parseJson(String jsonStr) {
        Gson gson = new Gson();
        T t = null;
        // If the runtime class's superclass has no type argument (a plain new Request<X>(...) with
        // no subclass body), the ParameterizedType cast throws, the catch logs it, and null is
        // returned.
        try {
            // T is read from the subclass's declaration, e.g. new Request<GrayScaleBean>(...) {}.
            t = gson.fromJson(jsonStr, ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.v(TAG, "解析json数据为java bean出错了");
        }
        return t;
    }

    //解析classType包装类的字符串
    /**
     * 记得在用这个方法的时候，直接传入包装类的class
     *
     * @param t 要解析成的类
     */
    public <T> T parseClass(String childJson, Class t) {
        Gson gson = new Gson();
        // The cast is unchecked, and the method's own T hides the class's T, so the caller's
        // assignment picks the result type.
        T result = (T) gson.fromJson(childJson, t);
        // The log is written only when parsing runs off the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtils.v(TAG, "这是非主线程中操作:" + Thread.currentThread().getName());
            LogUtils.v(TAG, "解析完数据了。。。。T t = " + result);
        }
        return result;
    }

    //排序
    @Override
    public int compareTo(Request another) {
        // Arguments are swapped, so requests sort by descending path hash: with hashes 5 (this)
        // and 9 (another) the result is 1 and this sorts later; equal paths give 0.
        return Integer.compare(another.requestPath.hashCode(), this.requestPath.hashCode());


    }

    //设置RequestBody
    public void setBody(Map<String, Object> params) {
        Gson gson = new Gson();
        this.mBody = gson.toJson(params);
        LogUtils.v("请求体的json字符串:", mBody);
    }

    public void setBody(String body) {
        this.mBody = body;
    }

    public void setBody(String key, Object value) {
        // Wraps one pair in a map so it goes through the JSON path, e.g. ("page", 2) becomes
        // {"page":2}.
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        setBody(params);

    }

    /**
     * 初始化请求头header
     */
    public static void initHeader(String stringId, String version) {
        // These three keys are overwritten on each call; other headers already in the shared map
        // stay.
        mHeader.put(DEVICE_STRING, stringId);
        mHeader.put(CHANNEL, "android");
        mHeader.put(VERSION, version);
    }

    /**
     * 初始化一些数据，比如设备号，并用设备号登录友盟统计
     */
    public static void init(String version) {
        String defString = "pre_string_def";
        String deviceSting = PreUtils.getString(App.getContext(), DEVICE_STRING);
        // A stored value equal to this sentinel is treated as no saved id, so a random UUID is
        // made and persisted; later launches then reuse it.
        if (defString.equals(deviceSting)) {
            deviceSting = UUID.randomUUID().toString();
            PreUtils.putString(App.getContext(), DEVICE_STRING, deviceSting);
        }
        // Sign-in uses the device id before the headers are filled, so analytics and requests
        // carry the same id.
        MobclickAgent.onProfileSignIn(deviceSting);
        Request.initHeader(deviceSting, version);
    }
}
