/*
 * On each broadcast received, creates a WeChat SDK API object for the given context, passing null
 * as the app id.
 */
package ixretec.applicaiton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WXAPIFactory.createWXAPI(context, null);
    }
}
