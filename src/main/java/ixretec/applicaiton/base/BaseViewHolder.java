/*
 * Switches a page between loading, empty, error and content states by toggling the visibility of
 * child views found by id in the given root view. Every show method first hides all of them
 * through goneAllView and then reveals one. refreshView maps a numeric state onto those methods,
 * and subclasses draw the data through showContainer.
 */
package ixretec.applicaiton.base;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import ixretec.applicaiton.R;
import ixretec.applicaiton.view.PageView;

public abstract class BaseViewHolder<D> implements PageView<D> {

    private View mHolderView;
    protected  View mLoadView;
    private  View mEmptyView;
    private  View mErrorView;
    protected  View mHolderContainer;
    private View.OnClickListener mListener;
    private final ImageView anim;
    private AnimationDrawable animation;

    /**
     * The root must contain page_loading (with load_anim_image inside it), page_empty, page_error
     * and holder_container; without page_loading the constructor fails at the anim lookup.
     */
    public BaseViewHolder(View holderView) {
        mHolderView = holderView;
        mLoadView = mHolderView.findViewById(R.id.page_loading);
        anim = (ImageView) mLoadView.findViewById(R.id.load_anim_image);
        mEmptyView = mHolderView.findViewById(R.id.page_empty);
        mErrorView = mHolderView.findViewById(R.id.page_error);
        mHolderContainer = mHolderView.findViewById(R.id.holder_container);
    }

    /**
     * A null listener is ignored, so a retry listener set earlier stays on the button.
     */
    public void setRetryListener(View.OnClickListener listener) {
        if (listener != null) {
            mListener = listener;
            mErrorView.findViewById(R.id.error_btn_retry)
                    .setOnClickListener(mListener);
        }
    }


    @Override
    public void showEmpty() {
        goneAllView();
        mEmptyView.setVisibility(View.VISIBLE);

    }

    @Override
    public void showError() {
        goneAllView();
        mErrorView.setVisibility(View.VISIBLE);

    }

    @Override
    public void showLoading() {
        goneAllView();
        mLoadView.setVisibility(View.VISIBLE);
        // The AnimationDrawable is read from the background on the first call only, then reused
        // and started on every call.
        anim.setBackgroundResource(R.drawable.loading_anim);
        if(animation == null) {
            animation = (AnimationDrawable)anim.getBackground();
        }
        animation.start();
    }

    @Override
    public void dismissLoading() {
        mLoadView.setVisibility(View.GONE);
    }

    @Override
    public void refreshView(int state,D data) {
        switch (state) {
            case -1:
                showEmpty();
                break;
            case 0:
                showEmpty();
                break;
            case 1:
                showContainer(data);
                break;
            case 2:
                showLoading();
                break;
        }
    }

    @Override
    public void goneAllView() {
        mLoadView.setVisibility(View.GONE);
        mHolderContainer.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    public abstract <D> void showContainer(D data);
}
