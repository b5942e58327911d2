/*
 * Refresh header that plays a frame animation while a refresh runs. Each constructor chains to
 * initViews, which inflates the header layout into this view, binds the loading ImageView and
 * resets the animation. The pull-to-refresh container then drives it through onUIReset,
 * onUIRefreshBegin and onUIRefreshComplete.
 */
package ixretec.applicaiton.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ixretec.applicaiton.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrHotSaleHeader extends FrameLayout implements in.srain.cube.views.ptr.PtrUIHandler {

    @Bind(R.id.iv_loading)
    ImageView mLoadingIv;

    public PtrHotSaleHeader(Context context) {
        this(context, null);
    }

    public PtrHotSaleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrHotSaleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        //在当前容器中添加子view
        LayoutInflater.from(getContext()).inflate(R.layout.layout_header_hot_sale, this);
        // Binding must come after inflation, because iv_loading exists only once the layout is
        // added, and onUIReset below needs mLoadingIv set.
        ButterKnife.bind(this);
        // Passing null works here because onUIReset never reads its frame argument.
        onUIReset(null);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // The cast requires the ImageView's drawable to be an AnimationDrawable. Showing frame 0
        // makes the next pull start from the first frame.
        AnimationDrawable loadingDrawable = (AnimationDrawable) mLoadingIv.getDrawable();
        if (loadingDrawable.isRunning()) {
            loadingDrawable.stop();
        }
        loadingDrawable.selectDrawable(0);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        AnimationDrawable loadingDrawable = (AnimationDrawable) mLoadingIv.getDrawable();
        if (!loadingDrawable.isRunning()) {
            loadingDrawable.start();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        AnimationDrawable loadingDrawable = (AnimationDrawable) mLoadingIv.getDrawable();
        // Stopping keeps the current frame on screen; frame 0 comes back only in onUIReset.
        if (loadingDrawable.isRunning()) {
            loadingDrawable.stop();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
