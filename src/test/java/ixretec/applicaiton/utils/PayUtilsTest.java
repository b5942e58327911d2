/*
 * Robolectric test of PayUtils.checkTaoBaoLoginWithShowGoods with the AlibabaSDK login session set
 * by hand. With no session and no stored account nothing opens. With a session, the user id is
 * stored in preferences and the item page opens. With a stored account, the item opens even after
 * the session is cleared. The After hook clears the session so tests share no login state.
 */
package ixretec.applicaiton.utils;

import android.app.Activity;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.session.model.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {

    @After
    public void logOut() {
        AlibabaSDK.setLoginSession(null);
    }

    @Test
    public void loginThenItemStoresTheAccountAndOpensTheItem() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // the login fails: no account, nothing opens
        PayUtils.checkTaoBaoLoginWithShowGoods(activity, "520001");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // pre_string_def is what PreUtils.getString returns here when nothing is stored under the
        // key.
        assertEquals("pre_string_def", PreUtils.getString(activity, "taobao_user_id"));

        AlibabaSDK.setLoginSession(new Session("tb_user_1", "买家"));
        PayUtils.checkTaoBaoLoginWithShowGoods(activity, "520001");
        assertEquals("tb_user_1", PreUtils.getString(activity, "taobao_user_id"));
        assertEquals("https://item.taobao.com/item.htm?id=520001", shadowOf(activity).getNextStartedActivity().getDataString());

        // a stored account goes straight to the item
        AlibabaSDK.setLoginSession(null);
        // The id saved from the session above is what lets this call go straight to the item with
        // no session.
        PayUtils.checkTaoBaoLoginWithShowGoods(activity, "520002");
        assertEquals("https://item.taobao.com/item.htm?id=520002", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
