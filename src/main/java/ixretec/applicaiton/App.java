/*
 * Sets up process-wide state when the app starts. It keeps the instance in a static field, creates
 * the single Volley queue and passes the app's version name to both request classes. The static
 * helpers read these fields, so they only work after onCreate has run.
 */
package ixretec.applicaiton;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import ixretec.applicaiton.bean.Constants;
import ixretec.applicaiton.network.Request;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.volley.GsonPostRequest;

/**
 * Application：全局上下文和唯一的 Volley 请求队列
 */
public class App extends Application {
    private static final String TAG = "App";
    private static App mInstance;
    private static RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mRequestQueue = Volley.newRequestQueue(this);
        Constants.init(this);
        // If the package lookup fails, version stays empty and that empty string is still handed
        // to both init calls below.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, e);
        }
        GsonPostRequest.init(this, version);
        Request.init(version);
    }

    public static App getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return mInstance;
    }

    /**
     * Tagging before queueing lets cancelAllRequests(tag) later drop every request added with the
     * same tag.
     */
    public static void addRequest(com.android.volley.Request<?> request, Object tag) {
        request.setTag(tag);
        mRequestQueue.add(request);
    }

    public static void cancelAllRequests(Object tag) {
        mRequestQueue.cancelAll(tag);
    }
}
