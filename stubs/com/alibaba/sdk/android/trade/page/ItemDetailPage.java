/*
 * Stand-in for the Alibaba trade/login SDK, which no registry serves: only the members
 * this app calls. Trade answers unpaid and login fails unless a test has set otherwise through
 * AlibabaSDK.setPaid / AlibabaSDK.setLoginSession.
 */
package com.alibaba.sdk.android.trade.page;

import java.util.Map;

/** The item page of one Taobao/Tmall item id. */
public class ItemDetailPage extends Page {
    public ItemDetailPage(String itemId, Map<String, String> params) {
        super("https://item.taobao.com/item.htm?id=" + itemId, params);
    }
}
