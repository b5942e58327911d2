/*
 * Stand-in for the Alibaba trade/login SDK, which no registry serves: only the members
 * this app calls. Trade answers unpaid and login fails unless a test has set otherwise through
 * AlibabaSDK.setPaid / AlibabaSDK.setLoginSession.
 */
package com.alibaba.sdk.android.trade.page;

import java.util.Map;

public class Page {
    public final String url;

    public Page(String url, Map<String, String> params) {
        this.url = url;
    }
}
