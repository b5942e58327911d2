/*
 * Pull-to-refresh container built on PtrHotSaleFrameLayout that turns the library's handler
 * callback into a listener that receives this view.
 */
package ixretec.applicaiton.view;

import android.content.Context;
import android.util.AttributeSet;

import ixretec.applicaiton.widget.PtrHotSaleFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新容器，拉下时回调 OnRefreshListener，结果回来后由页面调用 refreshComplete 收起
 */
public class PushToRefreshView extends PtrHotSaleFrameLayout {

    public interface OnRefreshListener {
        void onRefresh(PushToRefreshView view);
    }

    public PushToRefreshView(Context context) {
        super(context);
    }

    public PushToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        // PtrDefaultHandler keeps the library's default check for when a pull may start; only the
        // start of a refresh is overridden.
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Calling setOnRefreshListener again replaces the handler, so only the latest
                // listener is called.
                listener.onRefresh(PushToRefreshView.this);
            }
        });
    }
}
