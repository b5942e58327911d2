/*
 * Hands a finished network response to the callback registered under its unique id and runs that
 * callback on the Handler's thread. postResponse removes the entry from the shared map, so each id
 * is delivered once.
 */
package ixretec.applicaiton.network;

import android.os.Handler;
import android.support.annotation.NonNull;

import java.util.Map;

public class NetCallbackHelper {
    private Handler postHandler;
    private Map<String, NetCallback> uniqueIdWithCalls;

    public NetCallbackHelper(Handler postHandler, Map<String, NetCallback> uniqueIdWithCalls) {
        this.postHandler = postHandler;
        this.uniqueIdWithCalls = uniqueIdWithCalls;
    }

    /**
     * 网络情求结果返回处理
     */
    public void postResponse(@NonNull final Response response) {
        // A missing id, or one already delivered, throws on the caller's thread before anything is
        // posted.
        final NetCallback netCallback = uniqueIdWithCalls.remove(response.getUniqueId());
        if (netCallback == null) {
            throw new IllegalStateException("回调接口为null了，netCallback = " + netCallback);
        }
        postHandler.post(new Runnable() {
            @Override
            public void run() {
                // Data state picks the callback: -1 calls onError only if error is set, 0 calls
                // onEmpty, 1 calls onSuccess, and any other value is dropped.
                int state = response.getDataState();
                switch (state) {
                    case -1:
                        if (response.error != null) {
                            netCallback.onError(response);
                        }
                        break;
                    case 0:
                        netCallback.onEmpty(response);
                        break;
                    case 1:
                        netCallback.onSuccess(response.getResult(), response);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
