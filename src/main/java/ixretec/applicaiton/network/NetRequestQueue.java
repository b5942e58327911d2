/*
 * Runs Request objects over HttpURLConnection on a two-thread pool and posts each Response to the
 * main thread through NetCallbackHelper. executeRequest stores the callback under the request's
 * unique id in a map shared with the helper, then queues the work. perform turns the HTTP status
 * and parsed JSON into a dataState of 1, 0 or -1 and catches every exception, so a Response is
 * posted for every request.
 */
package ixretec.applicaiton.network;

import android.os.Handler;
import android.os.Looper;

import ixretec.applicaiton.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 自有的请求队列：在后台线程发出 Request，结果经 NetCallbackHelper 回到主线程
 */
public class NetRequestQueue {
    private static final String TAG = "NetRequestQueue";
    /**
     * HTTP status that maps to dataState 0, an empty result, instead of an error.
     */
    private static final int CODE_EMPTY = 603;
    private static NetRequestQueue INSTANCE;
    /**
     * Written by executeRequest and also held by mCallbackHelper, so it is a concurrent map.
     */
    private final Map<String, NetCallback> mCallbacks = new ConcurrentHashMap<>();
    /**
     * The helper gets a main-looper Handler, so posting happens on the UI thread whichever worker
     * finished.
     */
    private final NetCallbackHelper mCallbackHelper = new NetCallbackHelper(new Handler(Looper.getMainLooper()), mCallbacks);
    /**
     * At most two requests run at once; any others wait in the pool's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    private NetRequestQueue() {
    }

    public static synchronized NetRequestQueue getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NetRequestQueue();
        }
        return INSTANCE;
    }

    public <T> void executeRequest(final Request<T> request, NetCallback<T> callback) {
        // Stored before the task is queued, so the entry exists by the time the response is
        // posted; two requests with the same unique id would share the later callback.
        mCallbacks.put(request.getUniqueId(), callback);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mCallbackHelper.postResponse(perform(request));
            }
        });
    }

    private Response perform(Request<?> request) {
        Response response = new Response(request.getUniqueId());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.requestPath).openConnection();
            connection.setRequestMethod(request.method);
            connection.setConnectTimeout(request.timeOut);
            connection.setReadTimeout(request.timeOut);
            // The static headers in Request are sent with every request.
            for (Map.Entry<String, String> header : Request.mHeader.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Only POST sends a body, encoded as UTF-8 JSON; other methods send headers alone.
            if (Request.METHOD_POST.equals(request.method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(request.mBody.getBytes("UTF-8"));
                out.close();
            }
            response.code = connection.getResponseCode();
            // Example: 200 with JSON the request can parse gives state 1 and a result; 200 with
            // parseJson returning null gives -1 and a parse error; 603 gives 0; 500 gives -1 with
            // the message "响应码 500".
            if (response.code == CODE_EMPTY) {
                response.setDataState(0);
            } else if (response.code == HttpURLConnection.HTTP_OK) {
                Object result = request.parseJson(read(connection.getInputStream()));
                response.setResult(result);
                response.setDataState(result == null ? -1 : 1);
                if (result == null) {
                    response.error = new IllegalStateException("解析响应失败");
                }
            } else {
                response.setDataState(-1);
                response.error = new IllegalStateException("响应码 " + response.code);
            }
            connection.disconnect();
        } catch (Exception e) {
            // A timeout, bad URL or I/O failure still yields a Response with state -1 and the
            // exception, so something is still posted.
            LogUtils.e(TAG, e);
            response.setDataState(-1);
            response.error = e;
        }
        return response;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        // Copies 4 KB at a time, then decodes all the bytes at once as UTF-8, so a multi-byte
        // character split across two chunks stays intact.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
