/*
 * Builds a Volley error listener that logs the error message and replaces the given context's
 * screen with the volley_error layout.
 */
package ixretec.applicaiton.volley;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ixretec.applicaiton.R;
import ixretec.applicaiton.utils.LogUtils;

/**
 * Class description: Custom error report is not Toast the error message to the user
 */
public class ResponseError {

    private final static String TAG = "ResponseError";

    /**
     * volley http请求
     * 请求出错时回调此方法
     */
    public static Response.ErrorListener createErrorListener(final Context context) {
        return new Response.ErrorListener() {
            @Override
             public void onErrorResponse(VolleyError error) {
                LogUtils.e(TAG, "Volley Error :" + error.getMessage());
                // The cast needs the context to be an Activity; if it is not, or setContentView
                // throws, the exception is only logged and the current screen stays.
                try {
                    ((Activity) context).setContentView(R.layout.volley_error);
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        };
    }
}
