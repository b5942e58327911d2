/*
 * Static access to the application context and to a Handler on the main looper that is created
 * lazily.
 */
package ixretec.applicaiton.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ixretec.applicaiton.App;

/**
 * 全局上下文与主线程 Handler
 */
public class UIUtils {
    private static Handler mMainThreadHandler;

    public static Context getContext() {
        return App.getContext();
    }

    public static Handler getMainThreadHandler() {
        // Created on first use; any Handler on the main looper posts to the same thread, whichever
        // instance is kept.
        if (mMainThreadHandler == null) {
            mMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return mMainThreadHandler;
    }
}
