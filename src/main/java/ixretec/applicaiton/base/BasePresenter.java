/*
 * Holds the view references a presenter drives: a view implementation, a view interface, a page
 * view holder and a web page view, each filled by the attach and set methods. detachVu clears all
 * four, and subclasses supply onStart and onStop.
 */
package ixretec.applicaiton.base;

import ixretec.applicaiton.view.Vu;
import ixretec.applicaiton.view.WebPageView;

public abstract class BasePresenter<V extends Vu, IV>{

    protected V mViewImpl;
    protected IV mIView;
    protected BaseViewHolder mPageViewHolder;
    public WebPageView mWebPageView;


    public void attachVu(V v,IV iv) {
        mViewImpl = v;
        mIView = iv;
    }

    /**
     * Replaces only the view implementation and leaves mIView as it was.
     */
    public void attachVu(V v) {
        mViewImpl = v;
    }

    public void detachVu() {
        mViewImpl = null;
        mIView = null;
        mPageViewHolder = null;
        mWebPageView = null;
    }

    public abstract void onStart();

    public abstract void onStop();

    public void setWebPageView(WebPageView webPageView) {
        this.mWebPageView = webPageView;
    }

    public void setViewHolder(BaseViewHolder pageView) {
        this.mPageViewHolder = pageView;
    }
}
