/*
 * Stand-in for the Alibaba trade/login SDK, which no registry serves: only the members
 * this app calls. Trade answers unpaid and login fails unless a test has set otherwise through
 * AlibabaSDK.setPaid / AlibabaSDK.setLoginSession.
 */
package com.alibaba.sdk.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.Page;
import com.alibaba.sdk.android.webview.UiSettings;

public class TradeService {
    public static final int CODE_UNPAID = 10010;

    /** Opens the page for the user, then reports paid or unpaid. */
    public void show(Page page, TaokeParams taokeParams, Activity activity, UiSettings uiSettings,
                     TradeProcessCallback callback) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page.url)));
        if (AlibabaSDK.paid()) {
            callback.onPaySuccess(new TradeResult());
        } else {
            callback.onFailure(CODE_UNPAID, "未支付");
        }
    }
}
