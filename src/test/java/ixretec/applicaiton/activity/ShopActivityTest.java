/*
 * Drives ShopActivity, which shows a goods page in a WebView with back, forward and
 * open-in-browser buttons. A goods detail is opened first through
 * GoodsDetailActivityTest.openDetail, and the shop intent names the same goods and mall. icon()
 * reads the drawable resource behind an ImageButton so the back and forward icons can be checked.
 * The test walks the page's loading delay, history navigation and the browser button, then waits
 * for the log line that the buying report writes on success.
 */
package ixretec.applicaiton.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.Callable;

import ixretec.applicaiton.App;
import ixretec.applicaiton.BackendTestCase;
import ixretec.applicaiton.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShopActivityTest extends BackendTestCase {

    private static int icon(ShopActivity shop, int buttonId) {
        // getCreatedFromResId gives the resource id the drawable was inflated from, which is what
        // the icon checks compare.
        return shadowOf(((ImageButton) shop.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shopPageLoadsThePayUrlFollowsHistoryAndReportsTheBuying() throws Exception {
        // The detail for goods 520003 is opened before the shop, which then shows that goods'
        // name.
        GoodsDetailActivity detail = GoodsDetailActivityTest.openDetail("520003", "MACHINE", "3");
        Intent intent = new Intent(App.getContext(), ShopActivity.class).putExtra("goodsid", "520003").putExtra("malId", "1");
        final ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        assertEquals("无线蓝牙耳机 降噪版", ((TextView) shop.findViewById(R.id.shop_good_name)).getText());
        WebView web = (WebView) shop.findViewById(R.id.comment_web);
        // On setup the WebView loads the goods page for 520003.
        assertEquals("https://item.jd.example/520003.html", shadowOf(web).getLastLoadedUrl());
        // the page shows once the loading time is over
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://item.jd.example/520003.html", null);
        assertEquals(View.GONE, web.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.load_anim_image).getVisibility());

        // one page further on, back then forward: the icons follow the history
        shadowOf(web).pushEntryToHistory("https://item.jd.example/520003.html");
        shadowOf(web).pushEntryToHistory("https://item.jd.example/520003-detail.html");
        click(shop.findViewById(R.id.common_shop_back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(R.drawable.ic_shop_forward, icon(shop, R.id.common_shop_forward));
        // Going forward again uses up that step, so the forward icon turns inactive while back
        // stays active.
        click(shop.findViewById(R.id.common_shop_forward));
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        assertEquals(R.drawable.ic_shop_not_forward, icon(shop, R.id.common_shop_forward));
        assertEquals(R.drawable.ic_shop_back, icon(shop, R.id.common_shop_back));

        // The right head button opens the current page URL in another activity.
        click(shop.findViewById(R.id.common_head_right));
        assertEquals("https://item.jd.example/520003.html", shadowOf(shop).getNextStartedActivity().getDataString());

        // the buying report went out through the app's own request queue
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Success is only visible through this log message under the activity's tag, so
                // the logs are scanned until it appears.
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShopActivity")) {
                    if ("当前的状态onSuccess".equals(item.msg)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
