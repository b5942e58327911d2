/*
 * Hosts the inflated item_my_home layout and drags its top container upward by changing its top
 * margin, between 0 and -200dp, at three quarters of finger travel. While pulling is enabled,
 * onInterceptTouchEvent watches vertical moves and takes the gesture from the children once it
 * passes the touch slop, snapshotting the current margin as the base. onTouchEvent then applies
 * the moves. When the margin reaches -200dp, this view disables its own pulling and hands the
 * gesture to the child MyHomeListView through setAbleToPull; that list calls back to return
 * control. With pulling disabled, both methods defer to LinearLayout.
 */
package ixretec.applicaiton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ixretec.applicaiton.R;
import ixretec.applicaiton.utils.DpUtils;
import ixretec.applicaiton.utils.LogUtils;

public class MyNewHomeView extends LinearLayout implements View.OnTouchListener{
    private static final String TAG = "MyNewHomeView";

    /**
     * True once the current gesture has moved past the slop; it is reset on each DOWN.
     */
    private boolean mIsBeingDragged;
    private int xDown;
    /**
     * Raw screen Y of the gesture origin; setAbleToPull also replaces it when the list hands
     * control back.
     */
    private int yDown;

    private View mTopView;
    private LinearLayout mHomeLL;
    /**
     * Top margin at the start of the current drag; it is taken when the drag is intercepted and
     * again on release.
     */
    private int mLastY;

    public MyNewHomeView(Context context) {
        this(context,null);
    }

    public MyNewHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no root and added at index 0, so it sits before any children declared for
        // this layout in XML.
        View homeView = LayoutInflater.from(context).inflate(R.layout.item_my_home,null);
        mTopView = homeView.findViewById(R.id.my_home_top_container);
        mHomeLL = (LinearLayout) homeView.findViewById(R.id.new_home_fragment);
        addView(homeView,0);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.requestFocus();
        init();
        initEvent();
    }

    private void initEvent() {
        setOnTouchListener(this);
    }

    private void init() {
    }

    private int mTouchSlop;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        if (ableToPull) {
            final int action = ev.getAction();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTopView.getLayoutParams();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mIsBeingDragged = false;
                    yDown = (int) (ev.getRawY() + 0.5f);
                    xDown = (int) (ev.getRawY() + 0.5f);
                    LogUtils.v(TAG, "onInterceptTouchEvent 触摸点 yDown = " + yDown);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int yMove = (int) (ev.getRawY() - yDown + 0.5f);
                    LogUtils.v(TAG, "onInterceptTouchEvent 移动中，getRawY() = " + ev.getRawY() + "移动距离 yMove = " + yMove);
                    // A move of exactly the slop passes this check without setting the drag flag,
                    // so interception starts only beyond it.
                    if (Math.abs(yMove) >= mTouchSlop) {
                        if (Math.abs(yMove) > mTouchSlop) {
                            mIsBeingDragged = true;
                            // Once this method returns true, the framework sends the rest of the
                            // gesture to onTouchEvent and stops calling this method, so this
                            // snapshot is the base for the whole drag.
                            mLastY = layoutParams.topMargin;
                            LogUtils.v(TAG, "onInterceptTouchEvent mIsBeingDragged = true,mLastY = " + mLastY);
                            LogUtils.v(TAG, "onInterceptTouchEvent 移动中，yDown = " + yDown + ",(yMove/4)*3 +mLastY = " + (yMove / 4 * 3 + mLastY)
                                    + ",layoutParams.topMargin = " + layoutParams.topMargin + ",mLastY = " +mLastY);
                        }
                    } else {
                        // Within the slop, the children keep the event.
                        return intercepted;
                    }
                break;
                default:
                    LogUtils.v(TAG, "onInterceptTouchEvent 释放触摸点，getRawY() = " + ev.getRawY());
                    break;
            }

            intercepted = mIsBeingDragged;
        } else{
            intercepted = super.onInterceptTouchEvent(ev);
        }

        return intercepted;
    }

    private boolean ableToPull = true;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (ableToPull) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTopView.getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils.v(TAG, "onTouchEvent 手指按下" + " onTouch ,yDown = " + yDown + ",mLastY = " + mLastY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int yMove = (int) (event.getRawY() - yDown + 0.5f);
                    if (Math.abs(yMove) >= mTouchSlop) {
                        LogUtils.v(TAG, "onTouchEvent 移动中，yDown = " + yDown + ",(yMove/4)*3 +mLastY = " + (yMove / 4 * 3 + mLastY)
                                + ",layoutParams.topMargin = " + layoutParams.topMargin + ",mLastY = " +mLastY);
                        // Same formula as the list: with mLastY -100 and yMove -200, the target is
                        // -200/4*3 - 100 = -250. A positive result pins the margin at 0.
                        if (yMove / 4 * 3 + mLastY > 0) {
                            layoutParams.topMargin = 0;
                        } else  if (yMove / 4 * 3 + mLastY < -DpUtils.viewDp2Px(200)){
                            layoutParams.topMargin = -DpUtils.viewDp2Px(200);
                            mTopView.setLayoutParams(layoutParams);

                            // From here the list view drives the margin; passing yDown lets it
                            // measure travel from the same origin.
                            ableToPull = false;
                            try {
                                MyHomeListView homeListView = (MyHomeListView) findViewById(R.id.my_home_listview);
                                homeListView.setAbleToPull(true,yDown);
                            }catch (Exception e){

                            }
                            return handled;
                        } else {
                            layoutParams.topMargin = yMove/4*3 + mLastY;
                        }
                        mTopView.setLayoutParams(layoutParams);
                    } else {
                        return handled;
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // Keeps the released margin as the base, so the next drag continues from it.
                    mLastY = layoutParams.topMargin;
                    LogUtils.v(TAG, "onTouchEvent 释放触摸点，" + "currentStatus = 200dp = " + DpUtils.viewDp2Px(200));
                    break;
            }
        // Every event handled while pulling is reported as consumed.
        handled = true;
        } else{
            handled = super.onTouchEvent(event);
        }
       return handled;
    }

    /**
     * Called by the child MyHomeListView to re-enable pulling here, passing its own drag origin.
     */
    public void setAbleToPull(boolean able,int y) {
        ableToPull = able;
        yDown = y;
        LogUtils.v(TAG, "setAbleToPull = " + ableToPull + ",yDown = " + yDown);
    }

    public boolean getAbleToPull() {
        return ableToPull;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Declining here lets each event fall through to onTouchEvent.
        return false;
    }
}
