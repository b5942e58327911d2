/*
 * Drives HomeActivity under Robolectric against the test backend of BackendTestCase, whose canned
 * replies feed the home list and can be rewritten per test with useData. Before each test the
 * banner switch and the random amount are written to PreUtils, so every activity opened later
 * starts with the banner enabled and a number for the hint. open() builds the activity and blocks
 * in waitForRows until the adapter reaches the expected size. The tests then build rows straight
 * from the adapter, click inside them and read the intents the activity started through its
 * shadow.
 */
package ixretec.applicaiton.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import ixretec.applicaiton.App;
import ixretec.applicaiton.BackendTestCase;
import ixretec.applicaiton.R;
import ixretec.applicaiton.bean.DownMenuBean;
import ixretec.applicaiton.utils.PreUtils;
import ixretec.applicaiton.view.PushToRefreshView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends BackendTestCase {
    private HomeActivity mActivity;
    private ListView mList;

    @Before
    public void bannerSwitchOn() {
        // Both keys are stored before any activity is created, since the tests expect them to be
        // read during setup; the amount 1234567 is what the hint later shows as 1,234,567.
        PreUtils.putString(App.getContext(), "isShowHomeBanner", "1");
        PreUtils.putString(App.getContext(), "RANDOM_AMOUNT", "1234567");
    }

    private void open() throws Exception {
        // setupActivity runs create, start, resume and the first layout, so the ListView exists at
        // once but its rows can still be arriving, hence the wait.
        mActivity = Robolectric.setupActivity(HomeActivity.class);
        mList = (ListView) mActivity.findViewById(R.id.home_listView);
        // The default reply holds ten lists; with the header and the footer the adapter counts 12.
        waitForRows(10);
    }

    private void waitForRows(final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the header, the lists and the footer
                return mList.getAdapter().getCount() == rows + 2;
            }
        });
    }

    @Test
    public void oldHomeShowsListsBannerAndHintThenOpensThem() throws Exception {
        open();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The banner pager turns visible only once the banner data is bound, so the hint
                // is checked after it.
                return mActivity.findViewById(R.id.home_viewpage).getVisibility() == View.VISIBLE;
            }
        });
        TextView hint = (TextView) mActivity.findViewById(R.id.random_number_tv);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The stored amount 1234567 is expected inside the sentence with grouping separators.
        assertEquals("今天已从1,234,567件商品中分析出销量排行榜", hint.getText().toString());

        // Position 1 is the first list because position 0 is the header; a null convertView makes
        // the adapter inflate a new row.
        View row = mList.getAdapter().getView(1, null, mList);
        // The "check more" area starts HotActivity with that list's menu id, 1 for the first list.
        row.findViewById(R.id.check_more_ll).performClick();
        Intent hot = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(HotActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals(1, hot.getIntExtra("menu_id", 0));
        // The first top goods image opens the detail with its goods id and mall id.
        row.findViewById(R.id.item_iv_home1).performClick();
        Intent detail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("520001", detail.getStringExtra("goodsId"));
        assertEquals(1, detail.getIntExtra("mallId", -1));
        // the row reused for a list with one top goods shows that one alone
        DownMenuBean.LstEntity list = (DownMenuBean.LstEntity) mList.getAdapter().getItem(2);
        // The list is cut to one goods and the old row is passed back as convertView, so the check
        // covers a recycled row whose second and third slots must be hidden.
        list.hotList_topGoodsArr = list.hotList_topGoodsArr.subList(0, 1);
        row = mList.getAdapter().getView(2, row, mList);
        // INVISIBLE rather than GONE is expected for the empty slots, so they keep their place in
        // the row.
        assertEquals(View.VISIBLE, ((View) row.findViewById(R.id.item_iv_home1).getParent()).getVisibility());
        assertEquals(View.INVISIBLE, ((View) row.findViewById(R.id.item_iv_home2).getParent()).getVisibility());
        assertEquals(View.INVISIBLE, ((View) row.findViewById(R.id.item_iv_home3).getParent()).getVisibility());

        // a second start the same day shows no hint
        HomeActivity again = Robolectric.setupActivity(HomeActivity.class);
        // The hint was already shown today, so a second activity hides it with GONE.
        assertEquals(View.GONE, again.findViewById(R.id.random_number_tv).getVisibility());
    }

    @Test
    public void oneBannerIsAnImageAndPagesLoadByFooterAndPull() throws Exception {
        // The arguments are find/replace pairs: the "banners" key is renamed away and a single
        // banner is inserted before "ports", so the reply carries exactly one banner.
        useData("\"banners\": [", "\"allBanners\": [", "\"ports\": {",
                "\"banners\": [{\"id\": 9, \"banner_title\": \"独家\", \"banner_imageUrl\": \"\", \"banner_link\": \"\"}], \"ports\": {");
        open();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With a single banner the activity shows one image instead of the pager.
                return mActivity.findViewById(R.id.banner_iv).getVisibility() == View.VISIBLE;
            }
        });
        // The pager is gone, not just hidden, when the image is used.
        assertEquals(View.GONE, mActivity.findViewById(R.id.home_viewpage).getVisibility());

        // Position 11 is the footer (header plus ten lists); building it loads the next page,
        // which adds two lists.
        mList.getAdapter().getView(11, null, mList);
        // Twelve lists plus header and footer give 14 items.
        waitForRows(12);
        // the pull asks for the page after the last one: nothing new, the refresh ends
        final PushToRefreshView refreshView = (PushToRefreshView) mActivity.findViewById(R.id.push_to_refresh_view);
        pull(refreshView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // mCurrentState is read straight from the activity; LOAD_END together with the
                // refresh view no longer refreshing marks the pull as finished.
                return mActivity.mCurrentState == HomeActivity.LOAD_END && !refreshView.isRefreshing();
            }
        });
        // Still 12 lists, a header and a footer: the pull added nothing.
        assertEquals(14, mList.getAdapter().getCount());
    }
}
