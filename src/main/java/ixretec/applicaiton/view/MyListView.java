/*
 * Turns a downward drag on a list at its top into a change of its grandparent LinearLayout's top
 * margin, between 0 and mOriginTopMargin. While the list shows its first item flush at the top, a
 * downward move past the touch slop sets the margin to the finger travel. A move up, or one within
 * the slop, snaps a margin of at most 200px back to 0. On any other action, posted runnables
 * animate the margin to 0 if it is below mToggleDistance, or to mOriginTopMargin otherwise. When
 * the margin is fully open, a CustomFrameLayout four levels up is told it may pull.
 */
package ixretec.applicaiton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListView;

import ixretec.applicaiton.utils.DpUtils;
import ixretec.applicaiton.utils.LogUtils;

public class MyListView extends ListView implements View.OnTouchListener {

    private static final String TAG = "MyListView";

    private static final int  STATUS_FINISHED = 0; //移动完成，尚未触摸
    private static final int  STATUS_AUTO_DOWN = -1;//自动下拉显示全部界面
    private static final int  STATUS_AUTO_UP = 1; //自动上移
    private static final int  STATUS_ON_PRESSED = 2;


    private static final int SCROLL_SPEED = 20; //自动滚动速度 单位px
    private float yDown;
    private float yBegin;

    /**
     * Static, so the value from setOriginTopMargin or the 215dp default applies to all instances;
     * init only fills it while it is still 0.
     */
    private static int mOriginTopMargin; // 原始顶部距离
    /**
     * Release threshold: a smaller margin animates closed, and any margin at or above it animates
     * open.
     */
    private int mToggleDistance; //切换是否滚动距离 默认 20Dp
    private boolean isDragged;
    private int mTouchSlop;
    private boolean onDown = false;
    private boolean toScrollBottom = false;
    private boolean isBeginMoveBottomFlag = true;


    /**
     * Holds one of the STATUS_ constants.
     */
    private int mCurrentStatus = STATUS_FINISHED; //当前状态


    /**
     * Called before any instance is built, this keeps init from applying the 215dp default; called
     * later, it still changes the limit for every instance, since they read the static field
     * directly.
     */
    public static void setOriginTopMargin(int originTopMargin) {
        mOriginTopMargin = originTopMargin;
    }

    public MyListView(Context context) {
        this(context,null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initEvent();
    }

    private void init() {
        mToggleDistance = DpUtils.viewDp2Px(20);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (mOriginTopMargin == 0) {
            mOriginTopMargin = DpUtils.viewDp2Px(215);
        }
    }

    private void initEvent() {
        setOnTouchListener(this);
    }

    private boolean ableToPull = false;
    /**
     * Recomputes the pull state from the scroll position on every event. The switch into the top
     * state resets yDown to this event, so travel counts from where the list reached its first
     * item.
     */
    private void setIsAblePull(MotionEvent event) {
            View firstView = getChildAt(0);
            if (firstView != null) {
                int firstVisiblePosition = getFirstVisiblePosition();
                if (firstVisiblePosition == 0  && firstView.getTop() == 0) {
                    if (!ableToPull) yDown = event.getRawY();
                    ableToPull = true;
                } else {
                    ableToPull = false;
                }
            } else {
                ableToPull = true;
            }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        setIsAblePull(event);
        boolean handled = false;
        if (ableToPull) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    yDown = (int) (event.getRawY() + 0.5f);
                    LogUtils.v(TAG, "按下 yDown = " + yDown);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int yMove = (int) (event.getRawY() - yDown + 0.5f);
                    // Only downward travel of at least the touch slop opens the panel.
                    if (yMove >= 0 && yMove >= mTouchSlop) {
                        ViewParent viewParent = getParent().getParent();
                        if (viewParent instanceof LinearLayout) {
                            LinearLayout parent = (LinearLayout) viewParent;
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                            // Once the margin has reached the limit, further moves leave it alone
                            // until release.
                            if (layoutParams.topMargin < mOriginTopMargin) {
                                // The margin tracks finger travel one to one. Example with a 430px
                                // limit: yMove 120 gives 120, and yMove 500 gives 430.
                                layoutParams.topMargin = Math.min(yMove, mOriginTopMargin);
                                if (layoutParams.topMargin <= 0) {
                                    layoutParams.topMargin =  0;
                                }
                                LogUtils.v(TAG, "移动 yMove = " + yMove + ",getRawY = " + event.getRawY() +",topMargin = " + layoutParams.topMargin);
                                parent.setLayoutParams(layoutParams);
                            }
                        }
                    } else {
                        ViewParent viewParent = getParent().getParent();
                        if (viewParent instanceof LinearLayout) {
                            LinearLayout parent = (LinearLayout) viewParent;
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                            // Unlike the dp-based limits, 200 here is plain pixels; a larger
                            // margin is left for the release animation.
                            if (layoutParams.topMargin > 0 &&  layoutParams.topMargin <= 200 ) {
                                layoutParams.topMargin =  0;
                                parent.setLayoutParams(layoutParams);
                            }
                            LogUtils.v(TAG, "移动 yMove < 0,yMove < mTouchSlop,yMove = " + yMove + " ,topMargin = " + layoutParams.topMargin + ",mToggleDistance = " + mToggleDistance);
                        }
                        // Returning false lets the ListView treat upward or small moves as normal
                        // scrolling.
                        return handled;
                    }
                    break;
                // Reached by ACTION_UP and by every action other than DOWN and MOVE, including
                // CANCEL.
                default:
                    LogUtils.v(TAG, "释放 ,getRawY = " + event.getRawY() );
                    ViewParent viewParent = getParent().getParent();
                    if (viewParent instanceof LinearLayout) {
                        LinearLayout parent = (LinearLayout) viewParent;
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                        // If 20dp is 40px, a release at margin 30 animates up to 0, and a release
                        // at 50 animates down to the limit.
                        if (layoutParams.topMargin < mToggleDistance) {
                            mCurrentStatus = STATUS_AUTO_UP;
                            post(new AutoScrollUp());
                        } else {
                            mCurrentStatus = STATUS_AUTO_DOWN;
                            post(new AutoScrollBottom());
                        }
                    }

                    break;
            }

            // mCurrentStatus is only ever set to these two values, so after the first release
            // these calls clear pressed and focus state on every later touch handled while at the
            // top.
            if (mCurrentStatus == STATUS_AUTO_DOWN || mCurrentStatus == STATUS_AUTO_UP) {
                setPressed(false);
                setFocusable(false);
                setFocusableInTouchMode(false);

            }

            // The event is consumed only once the finger is a slop away from yDown, so taps still
            // reach the ListView.
            if (Math.abs(event.getRawY() - yDown) < mTouchSlop) {

            } else {
                handled = true;
                LogUtils.v(TAG, "onTouch return true");
            }

        }
        return handled;
    }

    /**
     * Each posted run lowers the margin 20px and posts the next step 10ms later, so every step is
     * drawn; from 215px it takes 11 steps before the clamp.
     */
    private class AutoScrollUp implements Runnable {

        @Override
        public void run() {
            ViewParent viewParent = getParent().getParent();
            if (viewParent instanceof LinearLayout) {
                LinearLayout parent = (LinearLayout) viewParent;
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                // Each step is posted on this view's UI thread queue, so steps run in order after
                // each layout change.
                if (layoutParams.topMargin <= 0) {
                    layoutParams.topMargin = 0;
                    parent.setLayoutParams(layoutParams);
                    return;
                }
                layoutParams.topMargin = layoutParams.topMargin - SCROLL_SPEED;
                parent.setLayoutParams(layoutParams);
                postDelayed(this, 10);
            }
        }
    }

    /**
     * Opens in 20px steps 2ms apart, one posted run each, then clamps to exactly
     * mOriginTopMargin.
     */
    private class AutoScrollBottom implements Runnable {

        @Override
        public void run() {
            ViewParent viewParent = getParent().getParent();
            if (viewParent instanceof LinearLayout) {
                LinearLayout parent = (LinearLayout) viewParent;
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                // A step that lands past the limit is clamped back to exactly mOriginTopMargin
                // before stopping.
                if (layoutParams.topMargin >= mOriginTopMargin) {
                    layoutParams.topMargin = mOriginTopMargin;
                    parent.setLayoutParams(layoutParams);
                    LogUtils.v(TAG, "自动移动下来了，parent = " + getParent().getParent().getParent().getParent());
                    // Only when the margin is fully open does the CustomFrameLayout four parents
                    // up get pulling enabled.
                    ViewParent customParent = getParent().getParent().getParent().getParent();
                    if (customParent instanceof CustomFrameLayout) {
                        ((CustomFrameLayout)customParent).setAbleToPull(true);
                    }
                    return;
                }
                layoutParams.topMargin = layoutParams.topMargin + SCROLL_SPEED;
                parent.setLayoutParams(layoutParams);
                postDelayed(this, 2);
            }
        }
    }
}
