/*
 * Converts dp and sp to pixels using the current display's density.
 */
package ixretec.applicaiton.utils;

import android.util.DisplayMetrics;

/**
 * dp、sp 与 px 的换算
 */
public class DpUtils {

    public static int viewDp2Px(int dp) {
        DisplayMetrics dm = UIUtils.getContext().getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5, which gives 5.
        return (int) (dp * dm.density + 0.5f);
    }

    public static int fontDp2Px(int sp) {
        DisplayMetrics dm = UIUtils.getContext().getResources().getDisplayMetrics();
        return (int) (sp * dm.scaledDensity + 0.5f);
    }
}
