/*
 * Inflates the home page layout into itself and lets a vertical drag pull the inner LinearLayout
 * upward by shrinking its top margin by half the finger distance, kept between 0 and the resting
 * margin. onInterceptTouchEvent records the raw down point and claims the gesture once movement
 * passes the touch slop. onTouchEvent then moves the margin and, on release, posts
 * AutoScrollTopTask when the offset exceeds mToggleDistance, or AutoScrollBottomTask for a smaller
 * nonzero offset. Those tasks step the margin through the view's message queue until it reaches 0
 * or the resting margin. All of these share the layout params object, currentStatus and
 * ableToPull; the top snap turns ableToPull off until setAbleToPull turns it on again.
 */
package ixretec.applicaiton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ixretec.applicaiton.R;
import ixretec.applicaiton.utils.DpUtils;
import ixretec.applicaiton.utils.LogUtils;

public class CustomFrameLayout extends FrameLayout implements View.OnTouchListener {

    private View mTopView; //最顶部的控件。

    /**
     * Gate for all custom handling: while false, both touch methods defer to FrameLayout.
     * AutoScrollTopTask clears it, and only setAbleToPull sets it again.
     */
    private boolean ableToPull = true; // 是否应该到了最顶部，如果是的话，才接受下拉

    private static final int STATUS_SCROLL_TO_UP = 0; //表示手指朝着上移的动作
    private static final int STATUS_SCROLL_TO_BOTTOM = 1;//表示手指朝着下来的方向滑动。
    private static final int STATUS_AUTO_SCROLL = 2; //自动回弹状态
    private static final int STATUS_FINISH = -1;//空闲状态

    /**
     * Holds one of the four STATUS values. Move events set it, and only an auto-scroll task
     * reaching its end resets it to STATUS_FINISH; a pending task run does nothing once it is
     * finished.
     */
    private int currentStatus = STATUS_FINISH;

    /**
     * Cleared at each ACTION_DOWN and set once movement exceeds mTouchSlop. Returning it from
     * onInterceptTouchEvent hands the rest of the gesture to onTouchEvent.
     */
    private boolean mIsBeingDragged = false; //是否正在拖拽手势事件 ，则为 true

    /**
     * Raw screen coordinates of the last ACTION_DOWN seen in onInterceptTouchEvent. onTouchEvent
     * measures its moves from yDown, so it relies on that earlier interception call.
     */
    private int xDown, yDown;

    private int mTouchSlop;

    private static final String TAG = "CustomFrameLayout";

    private int mToggleDistance; //触发关闭事件的距离。

    private ViewGroup.MarginLayoutParams mHomeFragmentLayoutParams;

    /**
     * Resting top margin of the inner layout. Drags are clamped between 0 and this value, and
     * AutoScrollBottomTask returns to it.
     */
    private int mOriginTopMargin;

    /**
     * Pixels the margin changes per auto-scroll step.
     */
    private static final int SCROLL_SPEED = 30;

    private LinearLayout mHomeFragment;


    public CustomFrameLayout(Context context) {
        this(context, null);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a root, so addView below gives it FrameLayout's default match-parent
        // params.
        View view = inflater.inflate(R.layout.page_new_home_fragment, null);
        mTopView = view.findViewById(R.id.new_home_top);
        addView(view);
        // init must follow addView, because it finds the inner layout among this view's children
        // and reads its margin params.
        init();
        initEvent();
    }

    private void initEvent() {
        setOnTouchListener(this);
    }

    private void init() {
        // Minimum movement in pixels before a touch counts as a drag.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mToggleDistance = DpUtils.viewDp2Px(20);
        mHomeFragment = (LinearLayout) findViewById(R.id.new_home_fragment);
        mHomeFragmentLayoutParams = (MarginLayoutParams) mHomeFragment.getLayoutParams();
        mOriginTopMargin = mHomeFragmentLayoutParams.topMargin;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag;
        if (ableToPull) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mIsBeingDragged = false;
                    // Raw coordinates keep the reference point fixed while the layout itself moves
                    // through its margin. Adding 0.5 before the int cast rounds positive values to
                    // the nearest pixel.
                    yDown = (int) (ev.getRawY() + 0.5f);
                    xDown = (int) (ev.getRawY() + 0.5f);
                    LogUtils.v(TAG, "触摸点 yDown = " + yDown);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int yMove = (int) (ev.getRawY() - yDown + 0.5f);
                    LogUtils.v(TAG, "移动中，getRawY() = " + ev.getRawY() + "移动距离 yMove = " + yMove
                            + "原始距离：topMargin = " + mOriginTopMargin);
                    // Either direction counts. From here on, returning true routes the following
                    // events to onTouchEvent.
                    if (Math.abs(yMove) > mTouchSlop) {
                        // 正在拖动事件
                        LogUtils.v(TAG, "mIsBeingDragged = true");
                        mIsBeingDragged = true;
                    }
                    break;
                default:
                    LogUtils.v(TAG, "释放触摸点，getRawY() = " + ev.getRawY() + " mToggle = "
                            + mToggleDistance + "currentStatus = " + currentStatus);
                    break;
            }
            flag = mIsBeingDragged;
        } else {
            // With pulling disabled, children receive events as in a plain FrameLayout.
            flag = super.onInterceptTouchEvent(ev);
        }

        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag;
        if (ableToPull) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils.v(TAG, "onTouchEvent 按下");
                    break;
                case MotionEvent.ACTION_MOVE:
                    int yMove = (int) (event.getRawY() - yDown + 0.5f);
                    LogUtils.v(TAG, "onTouchEvent 移动 " + yMove);
                    // While a task is animating, moves are consumed but ignored, so they cannot
                    // fight the animation.
                    if (STATUS_AUTO_SCROLL == currentStatus) {//如果状态正处于自动回弹的状态
                        return true;
                    }
                    //手指下拉中。
                    if (yMove > 0) {
                        currentStatus = STATUS_SCROLL_TO_BOTTOM;
                        //下移移动
                        mHomeFragmentLayoutParams.topMargin = yMove / 2 + mOriginTopMargin;
                        if (mHomeFragmentLayoutParams.topMargin > mOriginTopMargin) {
                            mHomeFragmentLayoutParams.topMargin = mOriginTopMargin;
                        }
                        mHomeFragment.setLayoutParams(mHomeFragmentLayoutParams);
                    } else {
                        currentStatus = STATUS_SCROLL_TO_UP;
                        // Upward drags shrink the margin by half the distance, floored at 0. With
                        // origin 300, yMove -100 gives 250, and yMove -700 gives -50, then 0.
                        mHomeFragmentLayoutParams.topMargin = yMove / 2 + mOriginTopMargin;
                        if (mHomeFragmentLayoutParams.topMargin < 0) {
                            mHomeFragmentLayoutParams.topMargin = 0;
                        }
                        mHomeFragment.setLayoutParams(mHomeFragmentLayoutParams);
                    }
                    break;
                default:
                    LogUtils.v(TAG, "onTouchEvent 释放");
                    // This default branch handles ACTION_UP, ACTION_CANCEL and any other action. A
                    // snap is considered only after a move has set a scroll status.
                    if (STATUS_SCROLL_TO_UP == currentStatus ||
                            STATUS_SCROLL_TO_BOTTOM == currentStatus) { //只有上移和下移的状态才接受。
                        ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mHomeFragment.getLayoutParams();
                        // dValue is zero or negative, because drags keep the margin at or below
                        // the origin. With origin 300 and mToggleDistance 40, margin 250 gives
                        // |dValue| 50 and snaps to the top, while margin 280 gives 20 and springs
                        // back down.
                        int dValue = marginLayoutParams.topMargin - mOriginTopMargin;
                        if (Math.abs(dValue) > mToggleDistance) {
                            //上移 回弹到最顶部
                            post(new AutoScrollTopTask());
                            return true;
                        } else if (Math.abs(dValue) != 0 && Math.abs(dValue) < mToggleDistance) {//还原中
                            LogUtils.v(TAG, "下移中。。。");
                            post(new AutoScrollBottomTask());
                            return true;

                        }
                    }
                    break;
            }
            // Every event is consumed while pulling is enabled, including ACTION_DOWN, so this
            // view keeps receiving the gesture.
            flag = true;
        } else {
            flag = super.onTouchEvent(event);
        }

        return flag;
    }


    /**
     * Moves the margin up by SCROLL_SPEED every 2 ms, one posted run a step. From 150 it goes 120,
     * 90, 60, 30, 0, then stops at 0, marks the status finished and disables pulling.
     */
    private class AutoScrollTopTask implements Runnable {

        @Override
        public void run() {
            // Each run reads the current margin, steps it, applies it and reposts itself. A
            // finished status makes any pending run do nothing.
            if (STATUS_FINISH != currentStatus) {
                int topMargin = ((MarginLayoutParams) mHomeFragment.getLayoutParams()).topMargin;
                topMargin = topMargin - SCROLL_SPEED;
                if (topMargin < 0) {
                    topMargin = 0;
                    mHomeFragmentLayoutParams.topMargin = topMargin;
                    mHomeFragment.setLayoutParams(mHomeFragmentLayoutParams);
                    currentStatus = STATUS_FINISH;
                    ableToPull = false;
                    return;
                }
                mHomeFragmentLayoutParams.topMargin = topMargin;
                mHomeFragment.setLayoutParams(mHomeFragmentLayoutParams);
                postDelayed(this, 2);
            }
        }
    }

    /**
     * Moves the margin down by SCROLL_SPEED every 10 ms, one posted run a step, until it reaches
     * mOriginTopMargin. Pulling stays enabled afterwards.
     */
    private class AutoScrollBottomTask implements Runnable {

        @Override
        public void run() {
            // Steps toward mOriginTopMargin. With origin 300 and current margin 285, the step
            // gives 315, which exceeds the origin, so the margin is set to 300 and the status
            // becomes finished.
            if (STATUS_FINISH != currentStatus) {
                int topMargin = ((MarginLayoutParams) mHomeFragment.getLayoutParams()).topMargin;
                topMargin = topMargin + SCROLL_SPEED;
                if (topMargin > mOriginTopMargin) {
                    topMargin = mOriginTopMargin;
                    mHomeFragmentLayoutParams.topMargin = topMargin;
                    mHomeFragment.setLayoutParams(mHomeFragmentLayoutParams);
                    currentStatus = STATUS_FINISH;
                    return;
                }
                mHomeFragmentLayoutParams.topMargin = topMargin;
                mHomeFragment.setLayoutParams(mHomeFragmentLayoutParams);
                postDelayed(this, 10);
            }
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so onTouchEvent still runs after this
        // listener.
        return false;
    }

    /**
     * Re-enables dragging after AutoScrollTopTask has switched it off.
     */
    public void setAbleToPull(boolean b) {
        this.ableToPull = b;
    }

    /**
     * Moves the layout to the new resting margin at once; later drag clamps and the spring-back
     * use this value.
     */
    public void setOriginTopMargin(int originTopMargin) {
        this.mOriginTopMargin = originTopMargin;
        mHomeFragmentLayoutParams.topMargin = mOriginTopMargin;
        mHomeFragment.setLayoutParams(mHomeFragmentLayoutParams);
    }
}
