package ixretec.applicaiton.activity;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import ixretec.applicaiton.App;
import ixretec.applicaiton.BackendTestCase;
import ixretec.applicaiton.R;
import ixretec.applicaiton.utils.PreUtils;

import static org.junit.Assert.assertEquals;

public class FirstInActivityTest extends BackendTestCase {

    @Test
    public void firstLaunchShowsThreeGuidePagesAndSavesGrayScale() throws Exception {
        FirstInActivity activity = Robolectric.setupActivity(FirstInActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpage);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.point_container)).getChildCount());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1234567".equals(PreUtils.getString(App.getContext(), "RANDOM_AMOUNT"));
            }
        });
    }
}
