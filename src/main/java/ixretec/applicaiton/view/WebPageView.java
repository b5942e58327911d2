/*
 * Stacks four child views in one FrameLayout and switches between them: an animated loading image,
 * an error panel with a retry button, a container for caller content, and an inflated empty page.
 * A new view starts in the loading state. The show methods move between states in any order, each
 * leaving only its own view visible. Callers put content into the container through setDataView
 * and handle retries through setRetryListener.
 */
package ixretec.applicaiton.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ixretec.applicaiton.R;
import ixretec.applicaiton.utils.DpUtils;

/**
 * web 页面中
 */
public class WebPageView extends FrameLayout{
    private static final String TAG = "WebPageView";
    private static final int SCROLL_SPEED = 20;
    private static final int STATUS_SCROLL_TO_UP = 0;
    private static final int STATUS_SCROLL_TO_BOTTOM = 1;
    private static final int STATUS_AUTO_SCROLL = 2;
    private static final int STATUS_FINISH = -1;
    private long mLoadTime = 5000L;
    /**
     * 加载中的布局
     */
    private View mLoadView;
    /**
     * 加载动画
     */
    private AnimationDrawable mAnimView;
    /**
     * 空数据页面
     */
    private View mEmptyView;
    /**
     * 网络不好状态
     */
    private LinearLayout mErrorView;
    /**
     * 正常数据page
     */
    private ViewGroup mDataView;
    /**
     * 再刷一次按钮
     */
    public Button mRetryButton;
    private LinearLayout mHomeFragment;
    private ViewGroup.MarginLayoutParams mHomeFragmentLayoutParams;
    private int mOriginTopMargin;
    private float yDown;
    private boolean ableToPull = true;
    private int currentStatus = -1;
    private int mTouchSlop;
    private int mToggleDistance;

    public WebPageView(Context context) {
        this(context, null);
    }

    public void setLoadTime(long loadTime) {
        mLoadTime = loadTime;
    }

    public WebPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Platform minimum finger movement, in density-scaled pixels, before a touch counts as a
        // drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mToggleDistance = DpUtils.viewDp2Px(30);
        init();
    }

    private void init() {
        mLoadView = new ImageView(getContext());
        mLoadView.setBackgroundResource(R.drawable.loading_anim);
        // The drawable set from loading_anim must be an AnimationDrawable, or this cast throws
        // ClassCastException during construction.
        mAnimView = (AnimationDrawable) mLoadView.getBackground();
        // Started at once because loading is the initial state, so the animation runs without any
        // call from the caller.
        if (!mAnimView.isRunning()) mAnimView.start();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // A fixed 40 by 26 dp size replaces the WRAP_CONTENT values passed to the constructor
        // above.
        params.width = DpUtils.viewDp2Px(40);
        params.height = DpUtils.viewDp2Px(26);
        mLoadView.setLayoutParams(params);

        // Inflated without a parent, so the layout root's own parameters are dropped and addView
        // later gives it FrameLayout's defaults.
        mEmptyView = LayoutInflater.from(this.getContext()).inflate(R.layout.pager_empty, null);
        // The inner page_empty element is forced visible; showing or hiding the empty state is
        // done on mEmptyView itself.
        mEmptyView.findViewById(R.id.page_empty).setVisibility(View.VISIBLE);

        mErrorView = new LinearLayout(getContext());
        FrameLayout.LayoutParams paramsError = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsError.gravity = Gravity.CENTER;
        mErrorView.setLayoutParams(paramsError);
        mErrorView.setGravity(Gravity.CENTER);
        mErrorView.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.test_ic_error_page);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(linearParams);

        mRetryButton = new Button(getContext());
        LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,DpUtils.viewDp2Px(34));
        linearParams1.topMargin = DpUtils.viewDp2Px(10);
        mRetryButton.setLayoutParams(linearParams1);
        mRetryButton.setBackgroundResource(R.drawable.selector_btn_bg);
        mRetryButton.setPadding(DpUtils.viewDp2Px(10),0,DpUtils.viewDp2Px(10), 0);
        mRetryButton.setText("加载失败,点击重试");
        mRetryButton.setTextColor(Color.parseColor("#ff717171"));
        mRetryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

        // An empty container: caller content goes inside it through setDataView, so showData and
        // the other show methods toggle the container, not the content.
        mDataView = new FrameLayout(getContext());
        mErrorView.addView(imageView);
        mErrorView.addView(mRetryButton);

        // Everything except mLoadView starts GONE, so a new view is already in the state that
        // showLoad produces.
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mDataView.setVisibility(View.GONE);
        // Later children draw on top, giving the order empty, data, loading, error from top to
        // bottom; this matters only if several are made visible at once.
        addView(mErrorView);
        addView(mLoadView);
        addView(mDataView);
        addView(mEmptyView);
    }

    /**
     * Returns the wrapping container, not a view passed to setDataView.
     */
    public View getDataView() {
        return mDataView;
    }

    public void setDataView(View mDataView) {
        // Adds rather than replaces, so a second call stacks both children inside the container.
        this.mDataView.addView(mDataView);
    }

    public void setDataView(int viewId) {
        // Inflating with a null parent drops the layout root's own layout parameters.
        this.mDataView.addView(LayoutInflater.from(getContext()).inflate(viewId, null));
    }

    public void setRetryListener(OnClickListener retryListener) {
        // Replaces any earlier listener. The button sits inside the error panel, so the user can
        // reach it only while showError is in effect.
        mRetryButton.setOnClickListener(retryListener);
    }

    /**
     * 展示空界面
     */
    public void showEmpty(){
        // Like every show method, this hides the other three state views and then shows one,
        // leaving only this view visible among the four.
        goneView(mLoadView,mDataView,mErrorView);
        visibleView(mEmptyView);
    }

    /**
     * 展示错误界面
     */
    public void showError() {
        goneView(mLoadView, mDataView, mEmptyView);
        visibleView(mErrorView);
    }

    /**
     * 展示加载中的界面
     */
    public void showLoad(){
        goneView(mDataView, mEmptyView,mErrorView);
        visibleView(mLoadView);
    }

    /**
     * 展示数据界面
     */
    public void showData(){
        goneView(mEmptyView,mErrorView,mLoadView);
        visibleView(mDataView);
    }

    private void goneView(View... mViews) {
        // Null entries are skipped rather than throwing NullPointerException.
        for (View mView : mViews) {
            if (mView != null) {
                mView.setVisibility(View.GONE);

            }
        }
    }

    private void visibleView(View... mViews) {
        for (View mView : mViews) {
            if (mView != null) {
                mView.setVisibility(View.VISIBLE);
            }
        }
    }
}
