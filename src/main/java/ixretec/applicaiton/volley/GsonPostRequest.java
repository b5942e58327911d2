package ixretec.applicaiton.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import ixretec.applicaiton.App;
import ixretec.applicaiton.bean.MenuInfoBean;
import ixretec.applicaiton.bean.VipBean;
import ixretec.applicaiton.db.MyDbHelper;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.PreUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * describe:用于post方式发送请求,返回的数据是gson封装的实体类 
 */
public abstract class GsonPostRequest<T> extends Request<T> {

    /**
     * Kept as a field so this class holds the same error listener it passed to the base Request.
     */
    private final Response.ErrorListener error;
    private static final String TAG = "GsonPostRequest"; //用于日志的tag
    /**
     * Target type for Gson. The parsed object is cast to T without a check, so it must match the
     * subclass's type argument.
     */
    private Class mClazz;
    private String mRequestBody;//请求体
    /**
     * Written on the network thread in parseNetworkResponse and read on the main thread in
     * deliverResponse.
     */
    private int mStatusCode; //请求的相应码
    private Map<String, String> mMapHeader;  //自定义请求头
    /**
     * One map shared by every request. initHeader or initHeaderFromSp fill it, and getHeaders
     * returns a copy of it with the request's own headers added.
     */
    private static Map<String, String> mHeader = new HashMap<String, String>();  //全局请求头

    /**
     * 以下属性为全局请求头的键
     */
    private static final String DEVICE_STRING = "deviceString";
    private static final String CHANNEL = "channel";
    private static final String VERSION = "version";

    /**
     * Every public constructor goes through here, so every request is a POST.
     */
    private GsonPostRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
        this.error = listener;
    }

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param url   URL of the request to make
     * @param clazz Relevant class object, for Gson's reflection
     */
    public GsonPostRequest(String url, Class clazz, Response.ErrorListener listener) {
        this(Method.POST, url, listener);
        this.mClazz = clazz;
    }

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param url     URL of the request to make
     * @param clazz   Relevant class object, for Gson's reflection
     * @param reqBody 请求体，需要json序列化
     */
    public GsonPostRequest(String url, String reqBody, Class clazz, Response.ErrorListener listener) {
        this(Method.POST, url, listener);
        this.mRequestBody = reqBody;
        this.mClazz = clazz;
    }

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param url       URL of the request to make
     * @param clazz     Relevant class object, for Gson's reflection
     * @param mapHeader 请求头信息
     */
    public GsonPostRequest(String url, Map<String, String> mapHeader, Class clazz, Response.ErrorListener listener) {
        this(Method.POST, url, listener);
        mMapHeader = mapHeader;
        this.mClazz = clazz;
    }

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param url       URL of the request to make
     * @param clazz     Relevant class object, for Gson's reflection
     * @param mapHeader 请求头信息
     * @param reqBody   请求体，需要json序列化
     */
    public GsonPostRequest(String url, Map<String, String> mapHeader, String reqBody, Class clazz, Response.ErrorListener listener) {
        this(Method.POST, url, listener);
        mMapHeader = mapHeader;
        this.mClazz = clazz;
        mRequestBody = reqBody;
    }

    /**
     * 空实现的监听
     */
    private Response.Listener<JSONObject> mListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
        }
    };

    @Override
    protected void deliverResponse(T response) {
        LogUtils.v(TAG + getTag(), getOriginUrl() + "回调过来主线程了,code = " + mStatusCode);
        // Only status 200 reaches onSuccess. A response with any other code that parsed is passed
        // to no callback.
        if (200 == mStatusCode) {
            onSuccess(response);
        }
    }


    @Override
    public byte[] getBody() {
        LogUtils.v(TAG + getTag(), "当前线程：" + Thread.currentThread().getName() + "," + getOriginUrl() + "请求体：" + mRequestBody);
        // With no body set, the bytes of "empty" are sent instead. getBytes uses the platform
        // default charset.
        return mRequestBody != null ? mRequestBody.getBytes() : new String("empty").getBytes();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Falls back to UTF-8 when the response headers name no charset.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            //这是自动转化后的对象
            T t;
            mStatusCode = response.statusCode;
            if (mClazz == VipBean.class) {
                int statusCode = mStatusCode;
            }
            LogUtils.v(TAG + getTag(), "当前线程：" + Thread.currentThread().getName() + "," + getOriginUrl() + "响应码：" + mStatusCode + ",响应头：" + response.headers);
            LogUtils.v(TAG + getTag(), "当前线程：" + Thread.currentThread().getName() + "," + getOriginUrl() + "响应体：" + json);
            Gson gson = new Gson();
            // A malformed body throws here and ends in the catch below.
            t = (T) gson.fromJson(json, mClazz);
            //主要用来作是否已经阅读的判断
            if (t instanceof MenuInfoBean) {
                MenuInfoBean menuInfoBean = (MenuInfoBean) t;
                if (menuInfoBean.lst != null) {
                    // Read state comes from the local database on this network thread, before
                    // delivery, so the main thread gets the flags already set.
                    MyDbHelper myDbHelper = MyDbHelper.getInstance(App.getContext());
                    for (int i = 0; i < menuInfoBean.lst.size(); i++) {
                        MenuInfoBean.LstEntity entity = menuInfoBean.lst.get(i);
                        entity.isRead = myDbHelper.queryExist(entity.goods_id, entity.goods_createTime);
                    }
                }
            }
            //将自动转化后的对象传给成功的回调
            return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            //回调onError方法
            onError(e);
            // onError has already run on the network thread, not the main thread. This ParseError
            // then goes through deliverError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        //此处判断是否为自定义的错误拦截码
        if (error.networkResponse != null && 603 == error.networkResponse.statusCode) {
            onEmpty(error);
        } else {
            super.deliverError(error);
        }
    }

    /**
     * 收到自定义错误码603时在主线程回调
     */
    public abstract void onEmpty(VolleyError volleyError);

    /**
     * 数据请求成功并在主线程回调
     */
    public abstract void onSuccess(T t);

    /**
     * 数据解析异常
     */
    public void onError(Exception e) {
        LogUtils.e(TAG + getTag(), e.getMessage());
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>(mHeader);
        if (mMapHeader != null) {
            // Custom headers go into this request's copy only, not into the shared map.
            headers.putAll(mMapHeader);
        }
        LogUtils.v(TAG + getTag(), "当前线程：" + Thread.currentThread().getName() + "," + getOriginUrl() + "请求头：" + headers);

        return headers;
    }


    /**
     * 初始化需要的请求头信息
     *
     * @param deviceId 设备的唯一标示
     */
    public static void initHeader(final Context context, final String deviceId,
                                  final String versionCode) {
        mHeader.put(DEVICE_STRING, deviceId);
        mHeader.put(CHANNEL, "android");
        mHeader.put(VERSION, versionCode);
        //利用sp存储头以便在其他类中进行调用
        PreUtils.putString(context, DEVICE_STRING, deviceId);
        PreUtils.putString(context, CHANNEL, "android");
        PreUtils.putString(context, VERSION, versionCode);
    }

    //在其他类中调用时进行初始化需要的头
    public static void initHeaderFromSp(final Context context) {
        String deviceId = PreUtils.getString(context, DEVICE_STRING);
        String version = PreUtils.getString(context, VERSION);
        mHeader.put(DEVICE_STRING, deviceId);
        // Channel is always the literal "android", whatever is stored.
        mHeader.put(CHANNEL, "android");
        mHeader.put(VERSION, version);
    }

    public static void init(final Context context, final String version) {

        String id = PreUtils.getString(App.getContext(), "deviceString");
        String deviceId;
        // When the stored value is "pre_string_def", a new random UUID is generated and saved.
        // Otherwise the stored id is reused, so the id stays the same across launches.
        if ("pre_string_def".equals(id)) {

            deviceId = UUID.randomUUID().toString();
            PreUtils.putString(App.getContext(), "deviceString", deviceId);
        } else {
            deviceId = id;
        }
        // The same id signs in the analytics profile and goes into the request headers.
        MobclickAgent.onProfileSignIn(deviceId);

        initHeader(context, deviceId, version);
    }//结束初始化

}//结束类
