/*
 * Makes an image bob endlessly: it slides 10 pixels down and back, one second each way, starting
 * after time milliseconds, which is a delay rather than a duration.
 */
package ixretec.applicaiton.utils;

import android.animation.ObjectAnimator;
import android.widget.ImageView;

/**
 * AnimUtils
 */

public class AnimUtils {
    public static void startAnimator(ImageView iv,long time){
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv,"translationY",0,10);
        animator.setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setStartDelay(time);
        animator.start();
    }
}
