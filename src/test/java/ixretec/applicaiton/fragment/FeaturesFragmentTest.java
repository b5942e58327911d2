/*
 * Robolectric tests of the home screen's 精选 tab, which lists hot lists page by page from the test
 * backend. openFeatures switches the tab host to the second tab and idles the main looper so
 * FeaturesFragment is added before it is looked up by tag. waitForLists then waits until the
 * adapter holds the expected lists plus one footer row. The tests cover row contents and the
 * intents rows start, a detach and reattach, footer paging with one failed page, and retry from
 * the error page.
 */
package ixretec.applicaiton.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import ixretec.applicaiton.BackendTestCase;
import ixretec.applicaiton.R;
import ixretec.applicaiton.activity.GoodsDetailActivity;
import ixretec.applicaiton.activity.HotActivity;
import ixretec.applicaiton.activity.NewHomeActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FeaturesFragmentTest extends BackendTestCase {
    private NewHomeActivity mActivity;
    private FeaturesFragment mFeatures;

    private void openFeatures() {
        mActivity = Robolectric.setupActivity(NewHomeActivity.class);
        ((TabHost) mActivity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        mFeatures = (FeaturesFragment) mActivity.getSupportFragmentManager().findFragmentByTag("精选");
    }

    private void waitForLists(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The extra row is the footer, so 10 lists mean a count of 11. mListView is
                // checked for null because polling can start before the view exists.
                return mFeatures.mListView != null && mFeatures.mListView.getAdapter().getCount() == count + 1;
            }
        });
    }

    @Test
    public void featuresTabListsHotListsPagesAndOpensThem() throws Exception {
        openFeatures();
        // The first page holds ten lists.
        waitForLists(10);
        ListAdapter adapter = mFeatures.mListView.getAdapter();
        View row = adapter.getView(0, null, mFeatures.mListView);
        assertEquals("#第1期好物", ((TextView) row.findViewById(R.id.item_tv_title)).getText());
        assertEquals("今天已更新 3 件好货", ((TextView) row.findViewById(R.id.item_tv_update)).getText());
        assertEquals("￥19.9", ((TextView) row.findViewById(R.id.item_tv_price1)).getText());

        // The banner opens HotActivity with the list's id and its title without the leading '#'.
        row.findViewById(R.id.menu_banner).performClick();
        Intent hot = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(HotActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals(1, hot.getIntExtra("menu_id", 0));
        assertEquals("第1期好物", hot.getStringExtra("Title"));
        row.findViewById(R.id.item_iv_home2).performClick();
        Intent detail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("520002", detail.getStringExtra("goodsId"));

        // a new view of the tab shows the lists it has
        mActivity.getSupportFragmentManager().beginTransaction().detach(mFeatures).commitNow();
        mActivity.getSupportFragmentManager().beginTransaction().attach(mFeatures).commitNow();
        assertEquals(View.VISIBLE, mFeatures.getView().findViewById(R.id.holder_container).getVisibility());
        adapter = mFeatures.mListView.getAdapter();

        // a page that fails is asked for again the next time the footer shows
        mServer.stop();
        // Position 10 is the footer; drawing it asks for page 2, which fails while the server is
        // stopped.
        adapter.getView(10, null, mFeatures.mListView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once mCurrentState is back to 0 after the failed request.
                return mFeatures.mCurrentState == 0;
            }
        });
        startServer();
        // the footer asks for page 2, which is short: the last page
        adapter.getView(10, null, mFeatures.mListView);
        waitForLists(12);
        // After the short page, mCurrentState is -1, mCurrentpage is 2 and the footer at position
        // 12 is hidden.
        assertEquals(-1, mFeatures.mCurrentState);
        assertEquals(2, mFeatures.mCurrentpage);
        assertEquals(View.GONE, adapter.getView(12, null, mFeatures.mListView).getVisibility());
    }

    @Test
    public void errorViewRetriesWhenTheNetworkIsThere() throws Exception {
        mServer.stop();
        openFeatures();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mFeatures.getView().findViewById(R.id.page_error).getVisibility() == View.VISIBLE;
            }
        });
        startServer();
        // With the server back, one click on retry loads the first page of ten lists.
        mFeatures.getView().findViewById(R.id.error_btn_retry).performClick();
        waitForLists(10);
    }
}
