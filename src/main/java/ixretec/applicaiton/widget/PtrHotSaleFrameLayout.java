/*
 * Pull-to-refresh container that connects its header to refresh UI events once inflation ends. A
 * header view that implements PtrUIHandler is registered as a handler. When the layout holds
 * exactly one child, a new PtrHotSaleHeader is set as the header and registered.
 */
package ixretec.applicaiton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * describe:下拉刷新容器
 */
public class PtrHotSaleFrameLayout extends PtrFrameLayout {

    public PtrHotSaleFrameLayout(Context context) {
        super(context);
    }

    public PtrHotSaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrHotSaleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Runs first so that getHeaderView and getChildCount below see the inflated children.
        super.onFinishInflate();
        View header = getHeaderView();
        if (getHeaderView() != null && header instanceof PtrUIHandler) {
            addPtrUIHandler((PtrUIHandler) header);
        }
        //如果下拉刷新容器中只有一个子view,则默认用PtrHotSaleHeader
        if (getChildCount() == 1) {
            PtrHotSaleHeader hotSaleHeader = new PtrHotSaleHeader(getContext());
            setHeaderView(hotSaleHeader);
            addPtrUIHandler(hotSaleHeader);
        }
    }
}
