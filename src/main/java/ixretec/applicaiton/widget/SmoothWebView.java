/*
 * A WebView whose smoothScrollToTop animates its scrollY property from the current offset down to
 * 0 over 300 ms, instead of jumping there.
 */
package ixretec.applicaiton.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可以平滑滚回顶部的 WebView
 */
public class SmoothWebView extends WebView {

    public SmoothWebView(Context context) {
        super(context);
    }

    public SmoothWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void smoothScrollToTop() {
        ObjectAnimator.ofInt(this, "scrollY", getScrollY(), 0).setDuration(300).start();
    }
}
