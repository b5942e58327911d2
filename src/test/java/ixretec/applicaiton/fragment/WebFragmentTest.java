/*
 * Robolectric test of the home screen's 开箱 tab, a WebFragment showing a page under the stored
 * station address. It stores that address and selects the third tab. It then drives the web view's
 * WebViewClient and JavaScript bridge by hand, checking the loading and error views, retry by
 * reload, link routing, the back key, and which pages the bridge serves.
 */
package ixretec.applicaiton.fragment;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ixretec.applicaiton.App;
import ixretec.applicaiton.BackendTestCase;
import ixretec.applicaiton.R;
import ixretec.applicaiton.activity.NewHomeActivity;
import ixretec.applicaiton.utils.PreUtils;
import ixretec.applicaiton.view.WebAppInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebFragmentTest extends BackendTestCase {

    @Test
    public void unpackTabLoadsTheStationPageAndHandlesItsLinks() {
        // The fragment builds its start URL from mStationDomain in preferences, so the value is
        // stored before the activity is created. The loaded URL adds a path, a from=APP query and
        // an android fragment.
        PreUtils.putString(App.getContext(), "mStationDomain", "http://127.0.0.1:8090/station");
        NewHomeActivity activity = Robolectric.setupActivity(NewHomeActivity.class);
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        WebFragment fragment = (WebFragment) activity.getSupportFragmentManager().findFragmentByTag("开箱");
        WebView web = fragment.getWebView();
        assertEquals("http://127.0.0.1:8090/station/active/eval?from=APP#android", shadowOf(web).getLastLoadedUrl());
        View loading = fragment.getView().findViewById(R.id.layout_loading);
        View error = fragment.getView().findViewById(R.id.page_error);
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.onPageStarted(web, "http://127.0.0.1:8090/station/active/eval", null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // A received error for the page switches to the error view.
        client.onReceivedError(web, -2, "offline", "http://127.0.0.1:8090/station/active/eval");
        assertEquals(View.VISIBLE, error.getVisibility());
        // Retry shows the loading view again and calls reload on the web view once, rather than
        // loading a new URL.
        click(fragment.getView().findViewById(R.id.error_btn_retry));
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // A fresh start and finish then hide the loading view as INVISIBLE, not GONE.
        client.onPageStarted(web, "http://127.0.0.1:8090/station/active/eval", null);
        client.onPageFinished(web, "http://127.0.0.1:8090/station/active/eval");
        assertEquals(View.INVISIBLE, loading.getVisibility());

        // other apps' links leave the page; none can take this one here
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/business"));
        assertEquals("weixin://dl/business", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:8090/station/next"));

        // back goes back in the page's history before it leaves
        shadowOf(web).setCanGoBack(true);
        // With history to go back to, the back key calls goBack once and the activity keeps
        // running.
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // the page's JS bridge opens a Taobao item; a page of another site gets nothing from it
        WebAppInterface bridge = (WebAppInterface) shadowOf(web).getJavascriptInterface("Android");
        // The page last started decides: on a page of another host, showTaobao starts nothing.
        client.onPageStarted(web, "http://pages.example/offer", null);
        bridge.showTaobao("https://item.taobao.com/item.htm?id=520002&spm=x");
        assertNull(shadowOf(activity).getNextStartedActivity());
        client.onPageStarted(web, "http://127.0.0.1:8090/station/active/eval", null);
        bridge.showTaobao("https://item.taobao.com/item.htm?id=520002&spm=x");
        // On the station page, the item opens with only its id query kept, the spm parameter
        // dropped, and no toast shown.
        assertEquals("https://item.taobao.com/item.htm?id=520002", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
