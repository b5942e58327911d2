/*
 * Covers SplashActivity: the fade followed by the start of NewHomeActivity, the clearing of the
 * goods history in MyDbHelper by the age stored under DB_CREATE_TIME in PreUtils, and the upload
 * of a purchase stored in PreUtils. The last test goes on into NewHomeActivity and resets the
 * static VipActivity.isVip afterwards, because that flag outlives each activity.
 */
package ixretec.applicaiton.activity;

import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import ixretec.applicaiton.App;
import ixretec.applicaiton.BackendTestCase;
import ixretec.applicaiton.db.MyDbHelper;
import ixretec.applicaiton.utils.PreUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends BackendTestCase {

    @Test
    public void splashFadesThenOpensTheMainTabs() {
        long start = SystemClock.uptimeMillis();
        // Robolectric runs the fade's frames while the activity comes up
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // At least 1500 ms of uptime must pass while setup runs the fade.
        assertTrue(SystemClock.uptimeMillis() - start >= 1500);
        assertEquals(NewHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyOlderThanFiveDaysIsClearedAndYoungerKept() {
        MyDbHelper db = MyDbHelper.getInstance(App.getContext());
        db.deleteTable("good_table");
        // The row is stored with a time of 100, the same value queryExist asks for later.
        db.insert("520001", 1, 100L);
        // A history four days old is under the five-day limit, so the row survives.
        PreUtils.putString(App.getContext(), "DB_CREATE_TIME", "" + (System.currentTimeMillis() - 4 * 86400000L));
        Robolectric.setupActivity(SplashActivity.class);
        assertTrue(db.queryExist("520001", 100L));

        // Six days old is over the limit, so the table is cleared.
        PreUtils.putString(App.getContext(), "DB_CREATE_TIME", "" + (System.currentTimeMillis() - 6 * 86400000L));
        Robolectric.setupActivity(SplashActivity.class);
        assertFalse(db.queryExist("520001", 100L));
        // The clearing also writes a new creation time, checked to lie within the last minute.
        assertTrue(Long.valueOf(PreUtils.getString(App.getContext(), "DB_CREATE_TIME")) > System.currentTimeMillis() - 60000);
    }

    @Test
    public void pendingTaobaoPurchaseIsUploadedAndTheMainTabsLearnIt() throws Exception {
        // A stored goods id and user id mark a purchase; the splash uploads it and then sets
        // taobao_update_bool, which the wait watches.
        PreUtils.putString(App.getContext(), "taobao_goods_id", "vip_1");
        PreUtils.putString(App.getContext(), "taobao_user_id", "tb_user_1");
        Robolectric.setupActivity(SplashActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreUtils.getBoolean(App.getContext(), "taobao_update_bool");
            }
        });
        // with an account stored, the main tabs ask the server, which now knows the purchase
        VipActivity.isVip = true;
        Robolectric.setupActivity(NewHomeActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !VipActivity.isVip;
            }
        });
        // Reset so later tests start with the static flag true.
        VipActivity.isVip = true;
    }
}
