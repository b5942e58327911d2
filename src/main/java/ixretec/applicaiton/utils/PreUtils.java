/*
 * Static getters and setters over one private SharedPreferences file named "config"; each call
 * looks the file up again from the context it is given.
 */
package ixretec.applicaiton.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具，未存过的字符串返回 "pre_string_def"
 */
public class PreUtils {
    public static final String BOOL_FIRST_ENTER = "bool_first_enter";
    private static final String SP_NAME = "config";
    /**
     * Sentinel that callers can compare against to tell a value never saved apart from a saved
     * empty string.
     */
    private static final String DEF_STRING = "pre_string_def";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, DEF_STRING);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // this on the same file already sees the value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // An unset boolean reads as false, so BOOL_FIRST_ENTER stays false until true is stored.
        return getSp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }
}
