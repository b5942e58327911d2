/*
 * Drives HotActivity with the intent extras it reads: a JSON request body, the menu id and a
 * title. open() builds the activity and waits until the adapter holds the expected goods, counted
 * with the footer and the list's header views, since one menu is shown without a header. Tests
 * cover the texts of a row, paging through the footer, greying of goods stored in the MyDbHelper
 * history, pull to refresh, empty replies, the error page with retry and the share dialog. Canned
 * replies come from BackendTestCase, and answerAll and mServer change what the backend returns.
 */
package ixretec.applicaiton.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import in.srain.cube.views.ptr.PtrFrameLayout;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import ixretec.applicaiton.App;
import ixretec.applicaiton.BackendTestCase;
import ixretec.applicaiton.R;
import ixretec.applicaiton.db.MyDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HotActivityTest extends BackendTestCase {
    private HotActivity mActivity;
    private ListView mList;

    private void open(int menuId, int goods) throws Exception {
        // MenuBodyBean is a JSON string that starts at page 0 with no goods ids; the title is
        // built from the menu id, e.g. menu 5 gives "第5期好物".
        Intent intent = new Intent(App.getContext(), HotActivity.class)
                .putExtra("MenuBodyBean", "{\"menu_id\":" + menuId + ",\"page\":0,\"goods_ids\":[]}")
                .putExtra("menu_id", menuId).putExtra("Title", "第" + menuId + "期好物");
        // buildActivity with the intent is used instead of setupActivity because the screen needs
        // these extras during create.
        mActivity = Robolectric.buildActivity(HotActivity.class, intent).setup().get();
        mList = (ListView) mActivity.findViewById(R.id.home_listView);
        waitForGoods(goods);
    }

    private void waitForGoods(final int goods) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the header, the goods and the footer
                return mList.getAdapter().getCount() == goods + 1 + mList.getHeaderViewsCount();
            }
        });
    }

    private TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void hotListShowsGoodsLoadsTheRestAndGreysReadRows() throws Exception {
        // The history table is emptied first, so only the row inserted next can grey a goods.
        MyDbHelper.getInstance(App.getContext()).deleteTable("good_table");
        // Goods 520006 of mall 5 is recorded five days' worth of milliseconds (5 × 86400000)
        // before a fixed timestamp; the second goods row is expected to be grey because of it.
        MyDbHelper.getInstance(App.getContext()).insert("520006", 5, 1765843200000L - 5 * 86400000L);
        open(5, 4);
        assertEquals("第5期好物", ((TextView) mActivity.findViewById(R.id.hot_title)).getText());
        // The description line is also built from the menu id.
        assertEquals("每天都有新爆款，第5期", ((TextView) mActivity.findViewById(R.id.hot_desc)).getText());
        View row = mList.getAdapter().getView(1, null, mList);
        assertEquals("折叠收纳箱 三件套", text(row, R.id.item_hot_tv_desc).getText());
        // The sold count of 6000 is expected with a grouping separator.
        assertEquals("12月12日卖出6,000件", text(row, R.id.item_hot_date).getText().toString());
        // read before: the history greys the row
        View read = mList.getAdapter().getView(2, null, mList);
        // #FF999999 is the grey that marks a goods as read.
        assertEquals(Color.parseColor("#FF999999"), text(read, R.id.item_hot_tv_desc).getCurrentTextColor());

        // the footer loads the rest of the list, sending the goods ids already shown
        mList.getAdapter().getView(5, null, mList);
        // Position 5 is the footer (header plus 4 goods); building it loads three more goods, so
        // the list reaches 7.
        waitForGoods(7);
        // Position 8 is the new footer; it is rebound inside the wait so its no-more text can
        // appear once the next, empty page has come back.
        final View footer = mList.getAdapter().getView(8, null, mList);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                mList.getAdapter().getView(8, footer, mList);
                return footer.findViewById(R.id.tv_no_more).getVisibility() == View.VISIBLE;
            }
        });

        // The click area of row 1 opens the detail of goods 520005 in mall 5.
        row.findViewById(R.id.hot_click_ll).performClick();
        Intent detail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("520005", detail.getStringExtra("goodsId"));
        assertEquals(5, detail.getIntExtra("mallId", 0));
        // Returning the detail's result code marks the goods as read, so rebinding row 1 turns its
        // text grey.
        shadowOf(mActivity).receiveResult(detail, GoodsDetailActivity.mResultCode, null);
        row = mList.getAdapter().getView(1, row, mList);
        assertEquals(Color.parseColor("#FF999999"), text(row, R.id.item_hot_tv_desc).getCurrentTextColor());

        mList.smoothScrollToPosition(5);
        // Two clicks on the header act as a double tap, which scrolls the list back to position 0.
        click(mActivity.findViewById(R.id.comment_hot_header));
        click(mActivity.findViewById(R.id.comment_hot_header));
        assertEquals(0, shadowOf(mList).getSmoothScrolledPosition());

        // The left head button finishes the screen.
        click(mActivity.findViewById(R.id.common_head_left));
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void sloganlessListDropsTheHeaderAndRefreshReplacesRows() throws Exception {
        open(12, 4);
        // The reply for menu 12 has no slogan, so the list carries no header view.
        assertEquals(0, mList.getHeaderViewsCount());
        pull((PtrFrameLayout) mActivity.findViewById(R.id.layout_ptr));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A state of 0 is taken as the end of the refresh.
                return mActivity.mCurrentState == 0;
            }
        });
        // the header is gone, so the list holds the 4 goods and the footer
        assertEquals(5, mList.getAdapter().getCount());

        // replies without goods: a refresh keeps the rows, a first load shows the empty list
        answerAll("{\"page\":1}");
        // After answerAll every request gets the same body with a page but no goods; the wait
        // checks that exactly one such answer went out and the refresh stopped.
        final PtrFrameLayout ptr = (PtrFrameLayout) mActivity.findViewById(R.id.layout_ptr);
        pull(ptr);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mFixedAnswers.get() == 1 && !ptr.isRefreshing();
            }
        });
        // The refresh brought no goods, so the rows already shown stay.
        assertEquals(5, mList.getAdapter().getCount());
        // A new activity gets the same goods-less reply with nothing to keep, so it waits for zero
        // goods and then for holder_container to show.
        open(12, 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mActivity.findViewById(R.id.holder_container).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void shareDialogSharesTheListAndCopiesItsLink() throws Exception {
        open(5, 4);
        // a goods detail opened from the list and closed again
        mList.getAdapter().getView(1, null, mList).findViewById(R.id.hot_click_ll).performClick();
        // The detail is built from the started intent and destroyed at once, so the share runs
        // after a detail has come and gone.
        Robolectric.buildActivity(GoodsDetailActivity.class, shadowOf(mActivity).getNextStartedActivity()).setup().destroy();
        // The right head button opens the share dialog.
        click(mActivity.findViewById(R.id.common_head_right));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin_friend).performClick();
        // Sharing shows a toast and closes the dialog.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(mActivity.findViewById(R.id.common_head_right));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must hold the list link with id 5 and a title parameter.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("top/list?id=5&title="));

        click(mActivity.findViewById(R.id.common_head_right));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void retryReloadsWhenTheServerIsBack() throws Exception {
        // With the server stopped the first load fails and the error page shows; this intent has
        // no Title and no page key.
        mServer.stop();
        Intent intent = new Intent(App.getContext(), HotActivity.class)
                .putExtra("MenuBodyBean", "{\"menu_id\":1,\"goods_ids\":[]}").putExtra("menu_id", 1);
        mActivity = Robolectric.buildActivity(HotActivity.class, intent).setup().get();
        mList = (ListView) mActivity.findViewById(R.id.home_listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mActivity.findViewById(R.id.page_error).getVisibility() == View.VISIBLE;
            }
        });
        // The server is started again before the retry button is clicked.
        startServer();
        click(mActivity.findViewById(R.id.error_btn_retry));
        // Menu 1 gives 3 goods once the retry succeeds.
        waitForGoods(3);
    }
}
