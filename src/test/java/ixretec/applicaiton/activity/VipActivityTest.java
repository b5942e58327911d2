/*
 * Drives VipActivity, a paged list of goods with one buy button per row, together with the login
 * and payment state the test sets on AlibabaSDK. The login session and the static
 * VipActivity.isVip outlive an activity, so the @After hook resets both after every test.
 * waitForGoods polls the adapter size, row() builds a row straight from the adapter, and
 * findByText walks the view tree to find the retry text of the error page. Purchases are followed
 * through the PreUtils keys taobao_user_id, taobao_goods_id and taobao_update_bool.
 */
package ixretec.applicaiton.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.session.model.Session;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import ixretec.applicaiton.App;
import ixretec.applicaiton.BackendTestCase;
import ixretec.applicaiton.R;
import ixretec.applicaiton.utils.PreUtils;
import ixretec.applicaiton.view.WebPageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class VipActivityTest extends BackendTestCase {
    private VipActivity mActivity;

    @After
    public void resetStandIns() {
        // Without this reset a session or a cleared flag from one test would carry into the next.
        AlibabaSDK.setLoginSession(null);
        VipActivity.isVip = true;
    }

    private void waitForGoods(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mActivity.mAdapter.getSize() == count;
            }
        });
    }

    private View row(int position) {
        // Each call passes a null convertView, so every row is freshly inflated and bound.
        return mActivity.mAdapter.getView(position, null, null);
    }

    @Test
    public void vipListLoadsPagesUntilTheEndAndBuysThroughTheTradePage() throws Exception {
        VipActivity.isVip = true;
        mActivity = Robolectric.setupActivity(VipActivity.class);
        // The first page holds 5 goods.
        waitForGoods(5);
        // scrolled to the footer: the next page (2 goods) loads, the one after is empty
        WebPageView page = (WebPageView) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
        final ListView list = (ListView) ((ViewGroup) page.getDataView()).getChildAt(0);
        // Selecting the last item, the footer, loads the next page with 2 goods, giving 7.
        list.setSelection(list.getCount() - 1);
        waitForGoods(7);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The footer is selected again on each poll, so the next page is asked for until
                // the empty one comes back and parent_anim goes GONE.
                list.setSelection(list.getCount() - 1);
                return mActivity.findViewById(R.id.parent_anim).getVisibility() == View.GONE;
            }
        });
        // While isVip is true the first row offers the first-order price.
        assertEquals("首单抢购", ((TextView) row(0).findViewById(R.id.vip_buy_btn)).getText());

        // no Taobao account yet and the login fails: nothing opens
        row(0).findViewById(R.id.vip_buy_btn).performClick();
        // With no session and a failing login, nothing starts.
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        // logged in, no earlier purchase: the trade page of the item opens (unpaid)
        AlibabaSDK.setLoginSession(new Session("tb_user_9", "买家"));
        // With a session, the trade page is started asynchronously, so the wait peeks at the
        // intent without taking it.
        row(0).findViewById(R.id.vip_buy_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(mActivity).peekNextStartedActivity() != null;
            }
        });
        assertEquals("https://item.taobao.com/item.htm?id=600001", shadowOf(mActivity).getNextStartedActivity().getDataString());
        // The logged-in user id is stored while the unpaid purchase is not marked as uploaded.
        assertEquals("tb_user_9", PreUtils.getString(App.getContext(), "taobao_user_id"));
        assertFalse(PreUtils.getBoolean(App.getContext(), "taobao_update_bool"));
    }

    @Test
    public void accountThatBoughtBeforeLosesTheFirstOrderPrice() throws Exception {
        // The session and the paid state are set before the activity is created.
        AlibabaSDK.setLoginSession(new Session("tb_user_8", "买家"));
        AlibabaSDK.setPaid(true);
        mActivity = Robolectric.setupActivity(VipActivity.class);
        waitForGoods(5);
        // Row 1 holds goods vip_2.
        row(1).findViewById(R.id.vip_buy_btn).performClick();
        // paid: the purchase is uploaded and the VIP price is gone
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A paid purchase is uploaded and clears isVip.
                return PreUtils.getBoolean(App.getContext(), "taobao_update_bool") && !VipActivity.isVip;
            }
        });
        AlibabaSDK.setPaid(false);
        // The goods bought is stored under taobao_goods_id.
        assertEquals("vip_2", PreUtils.getString(App.getContext(), "taobao_goods_id"));

        // the next login asks the server, which remembers the purchase
        PreUtils.putString(App.getContext(), "taobao_user_id", "pre_string_def");
        VipActivity.isVip = true;
        row(1).findViewById(R.id.vip_buy_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !VipActivity.isVip;
            }
        });
        // With isVip false the first row's button shows the already-used label.
        assertEquals("已享首单", ((TextView) row(0).findViewById(R.id.vip_buy_btn)).getText());
    }

    @Test
    public void emptyAndErrorPagesWithRetry() throws Exception {
        // A vip count of 0 in the reply gives the empty page.
        useData("\"vip\": 5", "\"vip\": 0");
        mActivity = Robolectric.setupActivity(VipActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mActivity.findViewById(R.id.page_empty).isShown();
            }
        });

        // With the server stopped the list load fails and the error page shows.
        mServer.stop();
        mActivity = Robolectric.setupActivity(VipActivity.class);
        // The retry text is looked up right after setup, so the wait only has to see that view
        // become shown.
        final View retry = findByText(mActivity.getWindow().getDecorView(), "加载失败,点击重试");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return retry.isShown();
            }
        });
        startServer();
        retry.performClick();
        waitForGoods(5);
    }

    private static View findByText(View view, String text) {
        // contentEquals compares any CharSequence, so styled text matches as well as a plain
        // String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search is depth first and returns the first match; null means no view in the tree
        // has the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
