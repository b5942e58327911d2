/*
 * Bridge whose showTaobao method can be called from web page JavaScript. It takes a goods id from
 * the given URL and opens that item's detail page through the Activity it holds weakly.
 */
package ixretec.applicaiton.view;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.PayUtils;
import ixretec.applicaiton.utils.StringUtils;

import java.lang.ref.WeakReference;

public class WebAppInterface {
    private static final String TAG = "WebAppInterface";
    /**
     * Held weakly so this bridge does not keep the Activity reachable; get() returns null once the
     * Activity has been collected.
     */
    WeakReference<Activity> wk;

    /**
     * 实例化接口
     */
    public WebAppInterface(Activity context) {
        wk = new WeakReference<>(context);
    }

    /**
     * 供网页调用的方法
     */
    @JavascriptInterface
    public void showTaobao(String url) {
        // Any exception from id parsing or page opening is logged and swallowed, so nothing
        // propagates back to the JavaScript caller.
        try {
            String goodsId = StringUtils.getGoodsTaobaoId(url);
            LogUtils.v(TAG, "=================url = " + url);
            PayUtils.showItemDetailPageId(wk.get(), goodsId);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }
}
