/*
 * Logging wrapper that checks a bit mask in Constants.DEBUGLEVEL before each call to
 * android.util.Log.
 */
package ixretec.applicaiton.utils;

import android.util.Log;

import ixretec.applicaiton.bean.Constants;

/**
 * 日志工具，Constants.DEBUGLEVEL 的三位依次打开 v、d、e 三级日志
 */
public class LogUtils {
    private static final int LEVEL_V = 1;
    private static final int LEVEL_D = 2;
    /**
     * Example: a DEBUGLEVEL of 5 (binary 101) prints v and e but not d, 0 silences everything, and
     * 7 prints all three.
     */
    private static final int LEVEL_E = 4;

    public static void v(String tag, String msg) {
        if ((Constants.DEBUGLEVEL & LEVEL_V) != 0) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if ((Constants.DEBUGLEVEL & LEVEL_D) != 0) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if ((Constants.DEBUGLEVEL & LEVEL_E) != 0) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Throwable e) {
        if ((Constants.DEBUGLEVEL & LEVEL_E) != 0) {
            // A null message is logged as the text "null", and the throwable is passed so its
            // stack trace is printed.
            Log.e(tag, String.valueOf(e.getMessage()), e);
        }
    }
}
