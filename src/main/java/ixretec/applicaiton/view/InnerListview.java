/*
 * A ListView nested four levels below a CustomScrollView that steers which of the two scrolls. On
 * each intercepted event it checks whether the list sits at its top. For mostly vertical moves it
 * asks its ancestors not to intercept, except when the list is at its top and the finger moves
 * down, where it lets them intercept again. These requests are made only while the outer scroll
 * view reports it is at its bottom; interception itself stays with ListView.
 */
package ixretec.applicaiton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import ixretec.applicaiton.utils.LogUtils;

public class InnerListview extends ListView implements View.OnTouchListener {

    private float mDownX;
    private float mDownY;
    private float yDown;
    private boolean ableToPull;
    private float downY;

    private String TAG = "InnerListview";

    private final int mTouchSlop;

    public InnerListview(Context context) {
        this(context, null);
    }

    public InnerListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 每次事件都先判断列表是否滚动到了顶部
        setIsAbleToPull(ev);
        switch (ev.getAction()) {
            // DOWN has no break and falls into MOVE. Both differences are then 0, so neither
            // parent request is made.
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                LogUtils.v(TAG," X = "+mDownX+",  Y = "+mDownY);
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getRawX();
                float moveY = ev.getRawY();
                int diffX = (int) (moveX - mDownX + 0.5f);
                int diffY = (int) (moveY - mDownY + 0.5f);
                // A mostly vertical move asks the ancestors not to intercept, keeping the scroll
                // inside the list.
                if (Math.abs(diffX) < Math.abs(diffY)){
                    //上下移动
                    LogUtils.v(TAG, "上下移动：diffX = " + diffX + ", diffY = " + diffY);
                    setParentScrollAble(false);
                }else {
                    LogUtils.v(TAG, "左右移动：diffX = " + diffX + ", diffY = " + diffY);
                }
                // At the list top, a downward vertical move reverses that request, so the parent
                // can take the pull again.
                if (ableToPull&&Math.abs(diffX) < Math.abs(diffY)&&diffY>0){//手指从正上移动到正下。
                    setParentScrollAble(true);
                }

                break;
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        // Interception is left to ListView; this method only adjusts the parent's permission.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The fourth ancestor must be a CustomScrollView, or the cast fails. The request travels up
     * through all ancestors, so flag false blocks their interception and true allows it again, but
     * only while the outer view is at its bottom.
     */
    public void setParentScrollAble(boolean flag) {
        CustomScrollView scrollView = (CustomScrollView) getParent().getParent().getParent().getParent();
        if (scrollView.getIsBottom()){//外层滚动控件已到底部时
            LogUtils.v(TAG,"请求不要朗杰");
            getParent().requestDisallowInterceptTouchEvent(!flag);
        }
    }

    /**
     * ableToPull is true when the list is empty or its first row sits flush at the top. yDown is
     * taken only on the event that first finds the list at its top.
     */
    private void setIsAbleToPull(MotionEvent event) {
        View firstChild = getChildAt(0);
        if (firstChild != null) {
            int firstVisiblePos = getFirstVisiblePosition();
            if (firstVisiblePos == 0 && firstChild.getTop() == 0) {
                if (!ableToPull) {
                    yDown = event.getRawY();

                }
                // 如果首个元素的上边缘，距离父布局值为0，就说明ListView滚动到了最顶部，此时应该允许下拉刷新
                ableToPull = true;
            } else {
                ableToPull = false;
            }
        } else {
            // 如果ListView中没有元素，也应该允许下拉刷新
            ableToPull = true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning false leaves events to ListView's own handling.
        return false;
    }


    // 用来比较X轴和Y轴的滑动距离，从而判定用户是否在进行Y轴的滑动。也就是上下滑动
    private final GestureDetector mGestureDetector;

    /**
     * 判定滚动的方式，是上下滚动还是左右滚动。
     */
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returns true when a scroll step moves more vertically than horizontally; equal distances
         * give false.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            //返回值：当垂直滚动的距离大于水平距离的时候返回 true
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
