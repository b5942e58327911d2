/*
 * Tests the first-launch guide. On a fresh install it shows a three-page pager with three dots and
 * stores values fetched from the backend, and a drag past the last page starts HomeActivity and
 * finishes the guide. Once the first-enter flag is set, the guide goes straight to SplashActivity
 * instead.
 */
package ixretec.applicaiton.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import ixretec.applicaiton.App;
import ixretec.applicaiton.BackendTestCase;
import ixretec.applicaiton.R;
import ixretec.applicaiton.utils.PreUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstInActivityTest extends BackendTestCase {

    @Test
    public void firstLaunchShowsThreeGuidePagesAndADragPastTheLastOpensHome() throws Exception {
        ActivityController<FirstInActivity> controller = Robolectric.buildActivity(FirstInActivity.class).setup();
        FirstInActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpage);
        LinearLayout dots = (LinearLayout) activity.findViewById(R.id.point_container);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // RANDOM_AMOUNT is stored from a network reply delivered on another thread, so the main
        // looper is run until it appears; only then is isShowHomeBanner expected to be saved as
        // "1".
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1234567".equals(PreUtils.getString(App.getContext(), "RANDOM_AMOUNT"));
            }
        });
        assertEquals("1", PreUtils.getString(activity, "isShowHomeBanner"));

        // Jumping without animation to the last page (index 2) must move the selected dot there,
        // leave the first dot normal and start no activity yet.
        pager.setCurrentItem(2, false);
        assertEquals(R.drawable.point_selected, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.point_normal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A fake drag of -200 pixels pulls left past the last page, and that is what opens home.
        pager.beginFakeDrag();
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // gone, the guide keeps none of its pages
        controller.destroy();
        assertEquals(0, pager.getAdapter().getCount());
    }

    @Test
    public void laterLaunchGoesToSplash() {
        PreUtils.putBoolean(App.getContext(), PreUtils.BOOL_FIRST_ENTER, true);
        FirstInActivity activity = Robolectric.setupActivity(FirstInActivity.class);
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
