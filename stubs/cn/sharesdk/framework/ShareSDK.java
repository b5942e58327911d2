/*
 * Stand-in for ShareSDK, which no registry serves: only the members this app calls. A share
 * completes at once once initSDK has run, and fails before that.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static boolean sInitialized;

    public static void initSDK(Context context) {
        sInitialized = true;
    }

    public static void stopSDK(Context context) {
        sInitialized = false;
    }

    static boolean isInitialized() {
        return sInitialized;
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
