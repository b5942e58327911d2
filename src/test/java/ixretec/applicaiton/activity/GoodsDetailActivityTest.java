/*
 * Tests the goods detail screen against the local backend, using goods 5200xx of list 1 with
 * different goods types and platforms. detailIntent builds the extras a list row passes. open
 * builds the activity and runs the main looper until loading is gone, comments are visible and the
 * comment count is filled, so each test starts from a fully loaded screen; GoodCommentActivityTest
 * reuses these helpers. The tests cover displayed fields and statistics, the header fade on
 * scroll, buying, sharing, the result code, empty replies, a single statistics row, the manual
 * quick-buy confirm, photo and comment navigation, and retry after a network error.
 */
package ixretec.applicaiton.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import ixretec.applicaiton.App;
import ixretec.applicaiton.BackendTestCase;
import ixretec.applicaiton.R;
import ixretec.applicaiton.db.MyDbHelper;
import ixretec.applicaiton.dialog.QuickConfirmDialog;
import ixretec.applicaiton.widget.ObservableScrollView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsDetailActivityTest extends BackendTestCase {
    /**
     * A fixed creation time sent as good_time; the first test expects the history database to hold
     * goods 520001 with exactly this value.
     */
    private static final long CREATE_TIME = 1765843200000L;
    private GoodsDetailActivity mActivity;

    /** The extras a list row puts for goods 5200xx of list 1. */
    public static Intent detailIntent(String goodsId, String type, String platformId) {
        // body sends platformId and goodsId as JSON strings, while commentBody puts them in bare
        // and adds page 1, so the ids must be numeric for commentBody to be valid JSON.
        return new Intent(App.getContext(), GoodsDetailActivity.class)
                .putExtra("body", String.format("{\"type\":\"%s\",\"platformId\":\"%s\",\"goodsId\":\"%s\"}", type, platformId, goodsId))
                .putExtra("commentBody", String.format("{\"type\":\"%s\",\"platformId\":%s,\"goodsId\":%s,\"page\":%d}", type, platformId, goodsId, 1))
                .putExtra("goodsId", goodsId).putExtra("mallId", 1).putExtra("good_time", CREATE_TIME);
    }

    /** The detail of goods 5200xx once its goods, comments and statistics have arrived. */
    public static GoodsDetailActivity openDetail(String goodsId, String type, String platformId) throws Exception {
        return open(detailIntent(goodsId, type, platformId));
    }

    public static GoodsDetailActivity open(Intent intent) throws Exception {
        final GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three conditions must hold, because the goods, comments and statistics are
                // filled from separate replies; any one of them alone can show before the others.
                return activity.findViewById(R.id.page_loading).getVisibility() == View.GONE
                        && activity.findViewById(R.id.good_comment_ll).getVisibility() == View.VISIBLE
                        && ((TextView) activity.findViewById(R.id.tv_comment_count)).getText().length() > 0;
            }
        });
        return activity;
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheGoodsAndBuysThroughTheItemPage() throws Exception {
        // Clearing the history table first lets the later queryExist prove that opening the detail
        // itself records the goods.
        MyDbHelper.getInstance(App.getContext()).deleteTable("good_table");
        // The editor comment is passed with spaces around it, and the screen is expected to show
        // it trimmed.
        mActivity = open(detailIntent("520001", "MACHINE", "1").putExtra("goods_editorComment", " 本周爆款 ").putExtra("goods_editorName", "小编阿花"));
        assertEquals("纯棉短袖T恤 男女同款", text(R.id.goods_name));
        assertEquals("￥19.9", text(R.id.good_tv_new_price));
        TextView oldPrice = (TextView) mActivity.findViewById(R.id.good_tv_old_price);
        // Masks the strike-through bit out of the old price's paint flags; the result equals the
        // flag only when the bit is set.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, oldPrice.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.goods_view_page).getVisibility());
        // four statistics cells, the date label without its leading 0
        assertEquals("1200", text(R.id.tv_sale_count));
        assertEquals("1月销量", text(R.id.tv_sale_date));
        assertEquals("7", text(R.id.tv_comment_count));
        assertEquals("90%", text(R.id.tv_good_well));
        // five comments of seven, a line and "more"; the labels; the editor's note from the extras
        assertEquals(7, ((LinearLayout) mActivity.findViewById(R.id.good_comment_ll)).getChildCount());
        assertEquals(1, ((ViewGroup) mActivity.findViewById(R.id.label_flow_layout)).getChildCount());
        assertEquals("本周爆款", text(R.id.editor_comment));
        assertTrue(MyDbHelper.getInstance(App.getContext()).queryExist("520001", CREATE_TIME));

        ObservableScrollView scrollView = (ObservableScrollView) mActivity.findViewById(R.id.good_scrollview);
        // Scrolls half of the 150 font-dp distance, and the header background's alpha is expected
        // near half of 255 (127, within 1 for rounding), so the fade must be proportional to the
        // scroll across that distance.
        scrollView.scrollTo(0, ixretec.applicaiton.utils.DpUtils.fontDp2Px(150) / 2);
        assertEquals(127, mActivity.findViewById(R.id.detail_header).getBackground().getAlpha(), 1);

        // For MACHINE goods on platform 1, the bottom button opens the goods' item page URL as the
        // intent data.
        click(mActivity.findViewById(R.id.bottom_go_resource));
        assertEquals("https://item.taobao.com/item.htm?id=520001", shadowOf(mActivity).getNextStartedActivity().getDataString());

        // The header's right button opens the share dialog, and its copy action must put that same
        // item URL on the clipboard.
        click(mActivity.findViewById(R.id.common_head_right));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://item.taobao.com/item.htm?id=520001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // finish records the result, which must be the activity's static mResultCode.
        mActivity.finish();
        assertEquals(GoodsDetailActivity.mResultCode, shadowOf(mActivity).getResultCode());
        // once the screen is gone its pictures stop turning
        ViewPager pictures = (ViewPager) mActivity.findViewById(R.id.innerviewpage);
        // Destroy is called directly through the instrumentation, then the looper is advanced by
        // five seconds of virtual time; an unchanged current item shows that the picture timer was
        // stopped.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(mActivity);
        int shown = pictures.getCurrentItem();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, pictures.getCurrentItem());
    }

    @Test
    public void repliesWithoutTheirListsShowNoGoodsAndNoComments() throws Exception {
        // no list at all, then a list without images and comments
        for (String reply : new String[]{"{\"page\":1}", "{\"page\":1,\"lst\":{}}"}) {
            // The fixed reply answers every request, so the goods, comments and statistics calls
            // all receive the same body.
            answerAll(reply);
            mActivity = Robolectric.buildActivity(GoodsDetailActivity.class, detailIntent("520001", "MACHINE", "1")).setup().get();
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Unlike open, this wait leaves out the comment-count text.
                    return mActivity.findViewById(R.id.page_loading).getVisibility() == View.GONE
                            && mActivity.findViewById(R.id.good_comment_ll).getVisibility() == View.VISIBLE;
                }
            });
            assertEquals(View.GONE, mActivity.findViewById(R.id.goods_view_page).getVisibility());
            // no comment rows: the line and "more" alone
            assertEquals(2, ((LinearLayout) mActivity.findViewById(R.id.good_comment_ll)).getChildCount());
        }
    }

    @Test
    public void fewStatisticsMakeOneRowAndOtherPlatformsOpenTheirPayUrl() throws Exception {
        // Goods 520003 on platform 3 fills only the first statistics row, and its bottom button
        // opens that platform's pay URL rather than an item page.
        mActivity = openDetail("520003", "MACHINE", "3");
        assertEquals(View.GONE, mActivity.findViewById(R.id.statics_line_2).getVisibility());
        // three cells, a line after each of the first two, a spacer after the third
        assertEquals(6, ((LinearLayout) mActivity.findViewById(R.id.statics_line_1)).getChildCount());
        click(mActivity.findViewById(R.id.bottom_go_resource));
        assertEquals("https://item.jd.example/520003.html", shadowOf(mActivity).getNextStartedActivity().getDataString());
    }

    @Test
    public void manualGoodsQuickBuyAfterTheConfirm() throws Exception {
        // MANUAL goods show the quick-buy bar and keep the ordinary bottom bar invisible.
        mActivity = openDetail("520004", "MANUAL", "4");
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.layout_quick_buy).getVisibility());
        assertEquals(View.INVISIBLE, mActivity.findViewById(R.id.good_detail_bottom).getVisibility());

        // The negative button closes the confirm without starting anything; the positive one then
        // opens WebActivity with the backend's quick-buy URL for the goods under banner_link.
        click(mActivity.findViewById(R.id.btn_quick_buy));
        ((QuickConfirmDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        click(mActivity.findViewById(R.id.btn_quick_buy));
        ((QuickConfirmDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent quick = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), quick.getComponent().getClassName());
        assertEquals(mServer.baseUrl() + "station/quick/520004", quick.getStringExtra("banner_link"));
    }

    @Test
    public void commentsOpenAllCommentsAndPhotos() throws Exception {
        // Replaces that one quoted photo URL in the data file with an empty string; the
        // error-image check on the photo page below depends on it.
        useData("\"{base}img/c0_1_1.png\"", "\"\"");
        mActivity = openDetail("520001", "MACHINE", "1");
        LinearLayout comments = (LinearLayout) mActivity.findViewById(R.id.good_comment_ll);
        // the second comment has three photos: one row of them
        View second = comments.getChildAt(1);
        assertEquals(View.GONE, second.findViewById(R.id.good_comment_2).getVisibility());
        // Tapping the second photo (index 1) of that comment passes all three photo paths and
        // position 1 to PhotoActivity.
        second.findViewById(R.id.good_iv_2).performClick();
        Intent photo = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(3, photo.getStringArrayExtra("paths").length);
        assertEquals(1, photo.getIntExtra("pos", -1));
        PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class, photo).setup().get();
        ViewPager pager = (ViewPager) photos.findViewById(R.id.viewpage);
        assertEquals(1, pager.getCurrentItem());
        // the second photo's URL is empty: its page, built first, shows the error image
        assertEquals(R.drawable.ic_good_error, shadowOf(((ImageView) pager.getChildAt(0)).getDrawable()).getCreatedFromResId());

        ((ViewGroup) comments.getChildAt(6)).getChildAt(0).performClick();
        // That tap hit the first child of the seventh row, which is the "more" row after five
        // comments and the line; it opens all comments with size 5, the number of comments already
        // shown.
        Intent all = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(GoodCommentActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(5, all.getIntExtra("size", 0));
    }

    @Test
    public void errorViewRetries() throws Exception {
        // With the backend stopped, the requests fail and the error view must appear; startServer
        // then starts a fresh server and repoints the base URL before retry is tapped.
        mServer.stop();
        mActivity = Robolectric.buildActivity(GoodsDetailActivity.class, detailIntent("520002", "MACHINE", "2")).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mActivity.findViewById(R.id.page_error).getVisibility() == View.VISIBLE;
            }
        });
        startServer();
        mActivity.findViewById(R.id.error_btn_retry).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(R.id.goods_name).equals("不锈钢保温杯 500ml") && text(R.id.tv_comment_count).length() > 0;
            }
        });
        // one image: the plain image view instead of the pager
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.goods_image_view).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.goods_view_page).getVisibility());
    }
}
