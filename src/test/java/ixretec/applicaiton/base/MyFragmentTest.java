/*
 * Robolectric tests of the home screen's 今日 tab against the local backend that BackendTestCase
 * serves. They open NewHomeActivity, find MyFragment by its tag, and wait on conditions over its
 * views and adapter before checking banners, promo images, goods rows, paging and the empty and
 * error pages. openToday is the shared setup: the first load comes without banners, then a pull to
 * refresh brings the two-page banner and four goods. Started intents are read one at a time from
 * the activity's shadow.
 */
package ixretec.applicaiton.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.concurrent.Callable;

import ixretec.applicaiton.App;
import ixretec.applicaiton.BackendTestCase;
import ixretec.applicaiton.R;
import ixretec.applicaiton.activity.GoodsDetailActivity;
import ixretec.applicaiton.activity.GoodsDetailActivityTest;
import ixretec.applicaiton.activity.NewHomeActivity;
import ixretec.applicaiton.activity.VipActivity;
import ixretec.applicaiton.activity.WebActivity;
import ixretec.applicaiton.bean.TabFragmentBean;
import ixretec.applicaiton.db.MyDbHelper;
import ixretec.applicaiton.utils.DpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFragmentTest extends BackendTestCase {
    /**
     * Set by openToday or a test's own setup; the helpers below read both fields, so one of those
     * must run first.
     */
    private NewHomeActivity mActivity;
    private MyFragment mToday;

    private void openToday() throws Exception {
        // no banners yet: the first ones come with the pull, after the tab is on screen
        useData("\"banners\": [", "\"banners\": [], \"later\": [");
        // setupActivity runs create, start and resume, which puts the 今日 fragment on screen under
        // that tag.
        mActivity = Robolectric.setupActivity(NewHomeActivity.class);
        mToday = (MyFragment) mActivity.getSupportFragmentManager().findFragmentByTag("今日");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first load counts as done once the adapter holds goods and the left promo
                // image has a click listener.
                return mToday.mAdapter.getSize() > 0 && mToday.getView().findViewById(R.id.left_img).hasOnClickListeners();
            }
        });
        // Back to the plain served data, so the pull below gets banners.
        useData();
        final PtrFrameLayout ptr = (PtrFrameLayout) mToday.getView().findViewById(R.id.layout_ptr);
        pull(ptr);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pull counts as done when refreshing has stopped, there are two banner dots,
                // the first banner page has a listener, and the adapter holds four goods.
                return !ptr.isRefreshing() && ((LinearLayout) mToday.getView().findViewById(R.id.point_container)).getChildCount() == 2
                        && banner().getChildCount() > 0 && banner().getChildAt(0).hasOnClickListeners()
                        && mToday.mAdapter.getSize() == 4;
            }
        });
    }

    private ViewPager banner() {
        return (ViewPager) mToday.getView().findViewById(R.id.innerviewpage);
    }

    /**
     * Clicks a view in the tab and returns the intent it started, or null if none was started.
     */
    private Intent click(int viewId) {
        mToday.getView().findViewById(viewId).performClick();
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void todayTabShowsBannerPromosAndGoodsThenOpensTheDetail() throws Exception {
        openToday();
        assertEquals(View.VISIBLE, mToday.getView().findViewById(R.id.holder_container).getVisibility());
        // Heights go through DpUtils.viewDp2Px, so the checks hold at whatever density the test
        // runs.
        assertEquals(DpUtils.viewDp2Px(160), banner().getHeight());
        assertEquals(DpUtils.viewDp2Px(150), mToday.getView().findViewById(R.id.left_img).getHeight());
        // a tap opens the link and title of the picture shown
        int shown = banner().getCurrentItem() % 2;
        banner().getChildAt(0).performClick();
        Intent web = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(new String[]{"年货节", "第3期好物"}[shown], web.getStringExtra("banner_title"));
        assertEquals(mServer.baseUrl() + new String[]{"station/banner1", "station/top/list?id=3&from=APP#APP"}[shown], web.getStringExtra("banner_link"));
        // Each promo click starts one activity: the two web promos carry their titles, and the
        // lower right one opens VipActivity.
        assertEquals("高能爆款开箱实测", click(R.id.left_img).getStringExtra("banner_title"));
        assertEquals("转发抽爆款", click(R.id.right_top_img).getStringExtra("banner_title"));
        assertEquals(VipActivity.class.getName(), click(R.id.right_down_img).getComponent().getClassName());

        // With a null convertView, getView builds row 0 afresh, so the test reads the view the
        // list would show.
        View row = mToday.mAdapter.getView(0, null, mToday.mListView);
        assertEquals("纯棉短袖T恤 男女同款", ((TextView) row.findViewById(R.id.good_title)).getText());
        row.findViewById(R.id.new_home_header_container).performClick();
        Intent detail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("520001", detail.getStringExtra("goodsId"));
        // The goods id goes both in its own extra and inside a JSON body with type and platform
        // fields.
        assertEquals("{\"type\":\"MACHINE\",\"platformId\":\"1\",\"goodsId\":\"520001\"}", detail.getStringExtra("body"));
        // the detail records the goods with its time in the read history
        MyDbHelper.getInstance(App.getContext()).deleteTable("good_table");
        // The table is emptied first, so queryExist can only find the record written while the
        // detail opens.
        GoodsDetailActivityTest.open(detail);
        assertTrue(MyDbHelper.getInstance(App.getContext()).queryExist("520001", 1765843200000L));
        // receiveResult hands the detail's result code back as if the detail had closed. Redrawn
        // into its old view, row 0 then shows the title in grey.
        shadowOf(mActivity).receiveResult(detail, GoodsDetailActivity.mResultCode, null);
        row = mToday.mAdapter.getView(0, row, mToday.mListView);
        assertEquals(Color.parseColor("#FF999999"), ((TextView) row.findViewById(R.id.good_title)).getCurrentTextColor());
    }

    @Test
    public void footerPagesUntilTheServerHasNoMore() throws Exception {
        openToday();
        // page 1 (4 goods) renders header style, then the footer
        assertEquals(5, mToday.mAdapter.getCount());
        assertEquals(2, mToday.mAdapter.getItemViewType(3));
        assertEquals(0, mToday.mAdapter.getItemViewType(4));
        // The footer view is kept so the later wait can redraw it. The wait below expects the next
        // page to arrive after it is first built.
        final View footer = mToday.mAdapter.getView(4, null, mToday.mListView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mToday.mAdapter.getCount() >= 10;
            }
        });
        // 4 header rows, the "more" row, then regular rows and the footer
        assertEquals(3, mToday.mAdapter.getItemViewType(4));
        assertEquals(1, mToday.mAdapter.getItemViewType(5));
        assertEquals(0, mToday.mAdapter.getItemViewType(mToday.mAdapter.getCount() - 1));
        // Position 5 is the first regular goods row, type 1, laid out with item_home_tv_desc.
        View row = mToday.mAdapter.getView(5, null, mToday.mListView);
        assertEquals("折叠收纳箱 三件套", ((TextView) row.findViewById(R.id.item_home_tv_desc)).getText());
        // the row reused after goods without statistics shows the statistics again
        TabFragmentBean.LstEntity goods = (TabFragmentBean.LstEntity) mToday.mAdapter.getItem(5);
        goods.goods_baseStatistics = "";
        // The same view is recycled from position 6 back to position 5. The second getView must
        // therefore set day_sale_count visible again rather than keep the GONE left by the first.
        mToday.mAdapter.getView(6, row, mToday.mListView);
        assertEquals(View.GONE, row.findViewById(R.id.day_sale_count).getVisibility());
        mToday.mAdapter.getView(5, row, mToday.mListView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.day_sale_count).getVisibility());
        // the footer keeps asking for the next page until the server has none
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll redraws the footer into the same view, which asks for the next page
                // again. Polling stops when layout_no_more shows.
                mToday.mAdapter.getView(mToday.mAdapter.getCount() - 1, footer, mToday.mListView);
                return footer.findViewById(R.id.layout_no_more).getVisibility() == View.VISIBLE;
            }
        });
        // Twelve rows in all once the server has no more pages.
        assertEquals(12, mToday.mAdapter.getCount());
    }

    @Test
    public void emptyFirstPageShowsEmptyViewAndErrorShowsRetry() throws Exception {
        // With homeGoods at 0 in the served data, the first page comes back empty and the tab
        // shows page_empty.
        useData("\"homeGoods\": 4", "\"homeGoods\": 0");
        mActivity = Robolectric.setupActivity(NewHomeActivity.class);
        mToday = (MyFragment) mActivity.getSupportFragmentManager().findFragmentByTag("今日");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mToday.getView().findViewById(R.id.page_empty).getVisibility() == View.VISIBLE;
            }
        });

        // the server gone: the first page fails
        mServer.stop();
        // A new activity is needed so that its first load runs while the server is down.
        mActivity = Robolectric.setupActivity(NewHomeActivity.class);
        mToday = (MyFragment) mActivity.getSupportFragmentManager().findFragmentByTag("今日");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mToday.getView().findViewById(R.id.page_error).getVisibility() == View.VISIBLE;
            }
        });
        // The backend comes back before the retry, so the retried request can load the four goods.
        startServer();
        mToday.getView().findViewById(R.id.error_btn_retry).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mToday.mAdapter.getSize() == 4;
            }
        });
    }
}
