/*
 * Robolectric tests that start WebActivity with a banner link and title, then call its
 * WebViewClient callbacks by hand. They check the loading image, the web view shown after the
 * timed delay, and what the activity starts for an app link or a hot-list link. Each
 * getNextStartedActivity call takes one intent off the activity's shadow, so a later null check
 * sees only intents started after it.
 */
package ixretec.applicaiton.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ixretec.applicaiton.App;
import ixretec.applicaiton.BackendTestCase;
import ixretec.applicaiton.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * Builds the intent with the two extras the activity reads. setup() runs create, start and
     * resume, so the first load has already been asked for when the activity is returned.
     */
    private WebActivity open(String link) {
        Intent intent = new Intent(App.getContext(), WebActivity.class).putExtra("banner_link", link).putExtra("banner_title", "年货节");
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void webPageLoadsTheLinkAndHandsTaobaoLinksOffOnce() {
        WebActivity activity = open("http://127.0.0.1:8090/station/banner1");
        assertEquals("年货节", ((TextView) activity.findViewById(R.id.comment_title)).getText());
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:8090/station/banner1", shadowOf(web).getLastLoadedUrl());
        // No page is fetched; the test feeds the client URLs itself, so they only need the shape
        // the activity tells apart: web page, app scheme or hot-list link.
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.onPageStarted(web, "http://127.0.0.1:8090/station/item", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_anim_image).getVisibility());
        // Starting a plain web page launches nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // the loading time over, the page shows; so it does after the next page's loading time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.findViewById(R.id.load_anim_image).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        client.onPageStarted(web, "http://127.0.0.1:8090/station/item2", null);
        // idleFor moves the main looper's clock forward three seconds and runs every delayed task
        // that falls due. That reveals the page without real waiting, here for the second page
        // just as for the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, web.getVisibility());
        // a link with a '%' that starts no escape loads as any other
        client.onPageStarted(web, "http://127.0.0.1:8090/station/item3?off=50%", null);
        // The '%' URL goes through both the start and the finish callback before the delay runs.
        client.onPageFinished(web, "http://127.0.0.1:8090/station/item3?off=50%");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, web.getVisibility());
        // an app link: the last web page goes to the browser, once
        client.onPageStarted(web, "taobao://item.taobao.com/item.htm?id=520001", null);
        // The intent carries the last web page seen, not the app link.
        assertEquals("http://127.0.0.1:8090/station/item3?off=50%", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
        // Once the activity is finishing, a further app link starts no second activity.
        client.onPageStarted(web, "tmall://page", null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // no browser takes the link: the last web page loads in the screen's second web view
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities set just above, Robolectric throws for a start that no activity
        // resolves, so this fresh activity runs as on a device with no browser.
        activity = open("http://127.0.0.1:8090/station/banner1");
        web = (WebView) activity.findViewById(R.id.web_view);
        client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "http://127.0.0.1:8090/station/item", null);
        // The app link follows one web page with no delay run, so that page is the one the second
        // web view must load.
        client.onPageStarted(web, "taobao://item.taobao.com/item.htm?id=520001", null);
        WebView last = (WebView) activity.findViewById(R.id.last_web_view);
        assertEquals(View.VISIBLE, last.getVisibility());
        assertEquals("http://127.0.0.1:8090/station/item", shadowOf(last).getLastLoadedUrl());
    }

    @Test
    public void appListLinkOpensTheHotList() {
        WebActivity activity = open("http://127.0.0.1:8090/station/banner2");
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        // The link carries id=3 and from=APP. The asserts expect HotActivity with menu_id 3 and a
        // JSON body for page 0 with an empty goods_ids list, and the web activity finishing.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:8090/station/top/list?id=3&from=APP#APP", null);
        Intent hot = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals(3, hot.getIntExtra("menu_id", 0));
        assertEquals("{\"menu_id\":3,\"page\":0,\"goods_ids\":[]}", hot.getStringExtra("MenuBodyBean"));
        assertTrue(activity.isFinishing());

        // A fresh activity checks the header's back button. It only asks to finish, and the test
        // drives no further lifecycle, so the activity is finishing but not destroyed.
        activity = open("http://127.0.0.1:8090/station/banner2");
        BackendTestCase.click(activity.findViewById(R.id.common_head_left));
        assertTrue(activity.isFinishing());
        assertFalse(activity.isDestroyed());
    }
}
