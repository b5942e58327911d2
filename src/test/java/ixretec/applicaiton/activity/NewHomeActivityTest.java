/*
 * Drives NewHomeActivity, a TabHost screen whose tabs hold fragments, under Robolectric. start()
 * builds it through full setup with a given intent, and current() finds the fragment of the
 * selected tab by its tag in the support fragment manager. Tests cover the lists of the tabs and
 * their reuse when switching, the update dialog fed by rewriting the version fields of the reply,
 * the back-twice exit and push intents whose "youmen" extra picks the screen to open. After each
 * tab change the main looper is idled so the fragment transaction runs before any view is checked.
 */
package ixretec.applicaiton.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import ixretec.applicaiton.BackendTestCase;
import ixretec.applicaiton.R;
import ixretec.applicaiton.base.MyFragment;
import ixretec.applicaiton.fragment.MeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewHomeActivityTest extends BackendTestCase {

    private NewHomeActivity start(Intent intent) {
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class, intent);
        // setup() runs create, start, resume and the first layout before the activity is returned.
        return controller.setup().get();
    }

    private Fragment current(NewHomeActivity activity) {
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        // Fragments are found under their tab tag, so the tag of the current tab gives the shown
        // fragment.
        return activity.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
    }

    @Test
    public void mainTabsShowTodayThenSwitchToMe() throws Exception {
        final NewHomeActivity activity = start(new Intent());
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        final MyFragment today = (MyFragment) current(activity);
        // no newer version on the server: the tabs get initData and the list loads
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // mAdapter and mListView are read straight from the fragment; the adapter is only
                // checked once it exists and holds rows.
                return today.mAdapter != null && today.mAdapter.getSize() > 0;
            }
        });
        // a double tap on the header scrolls the tab's list to the top
        today.mListView.smoothScrollToPosition(3);
        // Two clicks on the header act as a double tap that scrolls the current tab's list to
        // position 0.
        click(activity.findViewById(R.id.new_home_header));
        click(activity.findViewById(R.id.new_home_header));
        assertEquals(0, shadowOf(today.mListView).getSmoothScrolledPosition());

        // Features, Today, Features: each tab keeps its view and shows its own rows again
        tabHost.setCurrentTab(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final ListView features = (ListView) current(activity).getView().findViewById(R.id.home_listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tab's list must hold more than one item before the round trip starts.
                return features.getAdapter().getCount() > 1;
            }
        });
        // Visits tab 0 and then tab 1; each must come back visible, with loading gone,
        // holder_container shown and its list still filled. Tab 0's list has the id
        // fragment_list_view, tab 1's home_listView.
        for (int tab : new int[]{0, 1}) {
            tabHost.setCurrentTab(tab);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View view = current(activity).getView();
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(View.GONE, view.findViewById(R.id.page_loading).getVisibility());
            assertEquals(View.VISIBLE, view.findViewById(R.id.holder_container).getVisibility());
            assertTrue(((ListView) view.findViewById(tab == 0 ? R.id.fragment_list_view : R.id.home_listView)).getAdapter().getCount() > 1);
        }
        // Tab 1 is current after the loop, so the first tab's view is kept but hidden with GONE.
        assertEquals(View.GONE, today.getView().getVisibility());

        // Tab 3 carries the tag "我的" and holds the MeFragment.
        tabHost.setCurrentTab(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("我的", tabHost.getCurrentTabTag());
        assertTrue(current(activity) instanceof MeFragment);
        assertEquals(View.VISIBLE, current(activity).getView().getVisibility());
    }

    @Test
    public void newerForcedVersionClosesTheAppWhenRefused() throws Exception {
        // The pairs raise the server's last version code from 1 to 2 and the update type from 0 to
        // 1, a case the test expects to make the update forced.
        useData("\"grayScale_lastVersionCode\": \"1\"", "\"grayScale_lastVersionCode\": \"2\"",
                "\"grayScale_updateType\": \"0\"", "\"grayScale_updateType\": \"1\"");
        final NewHomeActivity activity = start(new Intent());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A forced update reports the app as not supported.
        assertFalse(activity.isAppSupport());
        // Refusing the forced update finishes the activity once the main looper has run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceLeavesAndOnceShowsTheToast() {
        NewHomeActivity activity = start(new Intent());
        // The first back press only shows the exit toast; the second one finishes.
        activity.onBackPressed();
        assertEquals("再次按下返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerCompatibleVersionOffersTheUpdateAndKeepsTheApp() throws Exception {
        // The replace turns the first string into the version code "1" text, so the pair swaps 1
        // for 2 and leaves the update type as it is.
        useData("\"grayScale_lastVersionCode\": \"2\"".replace("2", "1"), "\"grayScale_lastVersionCode\": \"2\"");
        final NewHomeActivity activity = start(new Intent());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        // A newer version that is not forced shows this offer message.
        assertEquals("发现可用的新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(activity.isAppSupport());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Refusing an optional update keeps the activity running.
        assertFalse(activity.isFinishing());
    }

    private static Intent hotListPush(int menuId) {
        // The menu id is passed as a String here, while the body JSON starts at page 0 with no
        // goods ids.
        return new Intent().putExtra("youmen", "youmen").putExtra("Title", "第" + menuId + "期好物").putExtra("menu_id", "" + menuId)
                .putExtra("MenuBodyBean", "{\"menu_id\":" + menuId + ",\"page\":0,\"goods_ids\":[]}");
    }

    @Test
    public void pushIntentsOpenTheirScreens() throws Exception {
        // two hot list pushes, the second to the running app: each opens its own list
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class, hotListPush(3)).setup();
        // A "youmen" extra of "youmen" makes setup start HotActivity with the title and body
        // passed on.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(HotActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("第3期好物", started.getStringExtra("Title"));
        // newIntent hands the second push to the running activity, which starts another
        // HotActivity for menu 5.
        controller.newIntent(hotListPush(5));
        started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("第5期好物", started.getStringExtra("Title"));
        assertEquals("{\"menu_id\":5,\"page\":0,\"goods_ids\":[]}", started.getStringExtra("MenuBodyBean"));
        // the pushed list loads its second page
        final ListView list = (ListView) Robolectric.buildActivity(HotActivity.class, started).setup().get().findViewById(R.id.home_listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Menu 5 first shows 4 goods, plus the footer and any header.
                return list.getAdapter().getCount() == 4 + 1 + list.getHeaderViewsCount();
            }
        });
        // Building the last item, the footer, loads the next page; three more goods give 7.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 7 + 1 + list.getHeaderViewsCount();
            }
        });

        // "youmenactivity" opens WebActivity, and the title extra arrives there as banner_title.
        Intent intent = new Intent().putExtra("youmen", "youmenactivity").putExtra("weburl", "http://127.0.0.1/a").putExtra("title", "活动");
        started = shadowOf(start(intent)).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("活动", started.getStringExtra("banner_title"));

        // a Taobao push to the app started from the launcher
        controller = Robolectric.buildActivity(NewHomeActivity.class, new Intent()).setup();
        // "youmenweb" sent to an activity started without extras opens the web URL as the data of
        // the started intent.
        controller.newIntent(new Intent().putExtra("youmen", "youmenweb").putExtra("weburl", "https://item.taobao.com/item.htm?id=520001"));
        started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("https://item.taobao.com/item.htm?id=520001", started.getDataString());
    }
}
