/*
 * Stand-in for ShareSDK, which no registry serves: only the members this app calls. A share
 * completes at once.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);
}
