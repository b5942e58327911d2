/*
 * Tests the all-comments screen reached from a goods detail. The first test follows the intent
 * that the detail builds, then checks the header count, the comments passed in, paging through the
 * footer, the link out to the platform, and pull-to-refresh against both the backend and a fixed
 * reply. The second test builds the intent by hand for MANUAL goods and expects the error toast
 * after the quick-buy confirm.
 */
package ixretec.applicaiton.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import ixretec.applicaiton.App;
import ixretec.applicaiton.BackendTestCase;
import ixretec.applicaiton.R;
import ixretec.applicaiton.bean.GoodsDetailBean;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodCommentActivityTest extends BackendTestCase {
    private GoodCommentActivity mActivity;
    private ListView mList;

    /**
     * The adapter counts the header views too, so they are added to the expected rows; waitFor
     * runs the main looper until replies from other threads have landed.
     */
    private void waitForRows(final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mList.getAdapter().getCount() == rows + mList.getHeaderViewsCount();
            }
        });
    }

    @Test
    public void allCommentsShowTheSavedPageThenTheNextAndSendToThePlatform() throws Exception {
        GoodsDetailActivity detail = GoodsDetailActivityTest.openDetail("520001", "MACHINE", "1");
        click(detail.findViewById(R.id.good_comment_click));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        mActivity = Robolectric.buildActivity(GoodCommentActivity.class, intent).setup().get();
        mList = (ListView) mActivity.findViewById(R.id.home_listView);

        // the count and the labels above the five comments the detail saved, then the footer
        assertEquals(2, mList.getHeaderViewsCount());
        String count = ((TextView) mList.findViewById(R.id.good_comment_tv)).getText().toString();
        assertTrue(count, count.contains("7条") && count.endsWith("好评率90%"));
        waitForRows(6);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.layout_goods_resource).getVisibility());
        assertEquals(View.INVISIBLE, mActivity.findViewById(R.id.layout_quick_buy).getVisibility());

        // the footer loads page 2 once; then it sends to the platform
        mList.getAdapter().getView(7, null, mList);
        waitForRows(8);
        // Page 2 brings the remaining 2 of the 7 comments, so the footer moves to position 9 (2
        // headers plus 7 comments) and now offers the platform link instead of loading.
        View more = mList.getAdapter().getView(9, null, mList);
        assertEquals("去淘宝查看所有评论", ((TextView) more.findViewById(R.id.check_more)).getText());
        more.performClick();
        assertEquals("https://item.taobao.com/item.htm?id=520001", shadowOf(mActivity).getNextStartedActivity().getDataString());

        // a pull replaces the list with page 1; one without a comment list keeps the list
        final PtrFrameLayout ptr = (PtrFrameLayout) mActivity.findViewById(R.id.layout_ptr);
        pull(ptr);
        waitForRows(6);
        // From here every request gets this fixed reply, whose lst holds no comment list; the
        // second pull must end and still leave the six rows of page 1.
        answerAll("{\"page\":1,\"lst\":{}}");
        pull(ptr);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for exactly one fixed answer and for the refresh to end makes sure that
                // reply was handled before the row count is checked.
                return mFixedAnswers.get() == 1 && !ptr.isRefreshing();
            }
        });
        assertEquals(6 + mList.getHeaderViewsCount(), mList.getAdapter().getCount());
    }

    @Test
    public void quickBuyWithoutItsUrlShowsTheErrorToast() {
        // The entity carries only goods_type MANUAL, which is enough to make the quick-buy bar
        // show.
        GoodsDetailBean.LstEntity entity = new GoodsDetailBean.LstEntity();
        entity.goods_type = "MANUAL";
        Intent intent = new Intent(App.getContext(), GoodCommentActivity.class)
                .putExtra("commentBody", "{\"goodsId\":520004,\"page\":1}").putExtra("goodsId", "520004")
                .putExtra("mallId", "1").putExtra("detailEntity", entity);
        mActivity = Robolectric.buildActivity(GoodCommentActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.layout_quick_buy).getVisibility());
        click(mActivity.findViewById(R.id.btn_quick_buy));
        // Confirming the dialog and idling the looper lets the quick-buy step run; the toast's
        // text is read through its custom error_tv view.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("网络不给力，请稍后再试",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.error_tv)).getText());
    }
}
