/*
 * ViewPager with only the two standard constructors and no behaviour of its own; the second lets
 * layouts declare it in XML.
 */
package ixretec.applicaiton.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 嵌在列表头部里的图片轮播 ViewPager
 */
public class InnerViewPager extends ViewPager {

    public InnerViewPager(Context context) {
        super(context);
    }

    public InnerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
