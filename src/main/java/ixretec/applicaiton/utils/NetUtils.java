/*
 * Classifies the device's active network: no network at all gives NOT_CONNECTION, one that exists
 * but is not connected gives NET_UNUSEFUL, and a connected one gives NET_USEFUL; checkNetWork is
 * true only in the last case.
 */
package ixretec.applicaiton.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */

public class NetUtils {
    /**
     * 无网络连接
     */
    public static final int NOT_CONNECTION = 0;
    /**
     * 不可用网络
     */
    public static final int NET_UNUSEFUL = 1;
    /**
     * 可用网络
     */
    public static final int NET_USEFUL = 2;

    private static final String TAG = "NetUtils";

    /**
     * @return 网络状态
     * @see #NOT_CONNECTION 无网络连接
     * @see #NET_UNUSEFUL   不可用网络
     * @see #NET_USEFUL     可用网络
     */
    public static int isConnection(Context mContext) {
        ConnectivityManager connect = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission and returns null when
        // there is no default network.
        NetworkInfo info = connect.getActiveNetworkInfo();

        LogUtils.v(TAG,"info"+info);

        if (info == null) {
            return NOT_CONNECTION;
        } else {
            boolean isConnected = info.isConnected();
            return isConnected ? NET_USEFUL : NET_UNUSEFUL;
        }
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean checkNetWork(Context context) {
        return isConnection(context) == NET_USEFUL;
    }
}
