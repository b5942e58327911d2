/*
 * Lets a list view share one vertical drag with an ancestor MyNewHomeView. Both of them move the
 * top margin of the my_home_top_container view between 0 and -200dp. The container is found on
 * each layout pass through the ancestor four levels up. Every touch first re-derives whether the
 * list sits at its first item with its top flush, and only then may the list move the margin
 * itself. Control passes back and forth through setAbleToPull: the ancestor hands over once the
 * margin reaches -200dp. The list hands back when it is at its top and the margin is not pinned
 * past the limit, or on a release above the limit.
 */
package ixretec.applicaiton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import ixretec.applicaiton.R;
import ixretec.applicaiton.utils.DpUtils;
import ixretec.applicaiton.utils.LogUtils;

public class MyHomeListView extends ListView implements View.OnTouchListener {

    private static final String TAG = "MyHomeListView";

    /**
     * Same view the ancestor moves; it is assigned by the layout listener, not by the constructor.
     */
    private View mTopView;
    /**
     * Raw screen Y of the drag origin, rounded to the nearest pixel; it is set on DOWN, on
     * hand-over, or on each event while pulling is off.
     */
    private int yDown;
    private int yAbleDown;
    /**
     * Top margin at the drag origin; the margin follows as mLastY plus three quarters of the
     * finger travel.
     */
    private int mLastY;
    /**
     * Last unclamped target margin computed on a move; it starts at 0.
     */
    private int mMove;

    public MyHomeListView(Context context) {
        this(context,null);
    }

    public MyHomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initEvent();
    }

    private void initEvent() {
        // Runs on every layout pass, so the container is looked up again each time the tree lays
        // out.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // Only an ancestor exactly four levels up that is a MyNewHomeView supplies the
                    // container; otherwise mTopView keeps its previous value.
                    ViewParent viewParent = getParent().getParent().getParent().getParent();
                    if (viewParent != null && viewParent instanceof MyNewHomeView) {
                        MyNewHomeView homeView = (MyNewHomeView) viewParent;
                        mTopView = homeView.findViewById(R.id.my_home_top_container);
                    }
                } catch(Exception e){}
            }
        });
        setOnTouchListener(this);
    }


    /**
     * Called by the ancestor when its margin hits -200dp: the list takes over with the ancestor's
     * drag origin and re-reads the current margin as its base.
     */
    public void setAbleToPull(boolean able, int y) {
        ableToPull = able;
        yDown = y;
        try {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTopView.getLayoutParams();
            mLastY = layoutParams.topMargin;
        }catch (Exception e){

        }
    }

    private void setIsAbleToPull(MotionEvent event) {
        // While pulling is off, each event becomes the new origin, so resuming at the top measures
        // travel from there instead of jumping by the distance scrolled meanwhile.
        if(!ableToPull) {
            yDown = (int) (event.getRawY() + 0.5f);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTopView.getLayoutParams();
            mLastY = layoutParams.topMargin;
        }

        View firstChild = getChildAt(0);
        if (firstChild != null) {
            int firstVisiblePos = getFirstVisiblePosition();
            // Only the very first item with its top flush at 0 counts as being at the top; a list
            // with no children also counts.
            if (firstVisiblePos == 0 && firstChild.getTop() == 0) {
                ableToPull = true;
            } else {
                ableToPull = false;
            }
        } else {
            ableToPull = true;
        }

        if (ableToPull) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTopView.getLayoutParams();
            // Unless the margin sits at its -200dp limit while the last offset is below -200dp,
            // the parent takes over with the current origin.
            if (layoutParams.topMargin == -DpUtils.viewDp2Px(200) && mMove < -DpUtils.viewDp2Px(200)) {
                LogUtils.v(TAG, "onTouchEvent 移动中，yDown = " + yDown
                        + ",mMove = " + mMove
                        + ",layoutParams.topMargin = " + layoutParams.topMargin + ",mLastY = " + mLastY);

            } else {
                try {
                    ViewParent viewParent = getParent().getParent().getParent().getParent();
                    if (viewParent != null && viewParent instanceof MyNewHomeView) {
                        MyNewHomeView homeView = (MyNewHomeView) viewParent;
                        homeView.setAbleToPull(true,yDown);
                    }
                } catch(Exception e){}
            }
        }

    }

    private boolean ableToPull;
    private final int mTouchSlop;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        setIsAbleToPull(event);

        if (ableToPull) {
            boolean handled = true;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTopView.getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    yDown = (int) (event.getRawY() + 0.5f);
                    break;
                case MotionEvent.ACTION_UP:
                    // Releasing above the limit hands the next gesture back to the ancestor.
                    if (layoutParams.topMargin > -DpUtils.viewDp2Px(200)) {
                        try {
                            ViewParent viewParent = getParent().getParent().getParent().getParent();
                            if (viewParent != null && viewParent instanceof MyNewHomeView) {
                                MyNewHomeView homeView = (MyNewHomeView) viewParent;
                                homeView.setAbleToPull(true, yDown);
                            }
                        }catch (Exception e){
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int yMove = (int) (event.getRawY() - yDown + 0.5f);
                    // Moves within the touch slop are left to the ListView itself.
                    if (Math.abs(yMove) < mTouchSlop) {
                        LogUtils.v(TAG,"yMove < 0," + yMove);
                        return false;
                    } else {
                        LogUtils.v(TAG, "onTouchEvent 移动中，yDown = " + yDown + ",(yMove/4)*3 +mLastY = " + (yMove / 4 * 3 + mLastY)
                                + ",layoutParams.topMargin = " + layoutParams.topMargin + ",mLastY = " +mLastY);
                        // Example: yMove 100 and mLastY -300 give 100/4*3 - 300 = -225. Integer
                        // division truncates toward zero, so yMove -7 contributes only -3.
                        mMove = yMove / 4 * 3 + mLastY;
                        if (yMove / 4 * 3 + mLastY > 0) {
                            layoutParams.topMargin = 0;
                        } else  if (yMove / 4 * 3 + mLastY < -DpUtils.viewDp2Px(200)){
                            layoutParams.topMargin = -DpUtils.viewDp2Px(200);
                            mTopView.setLayoutParams(layoutParams);

                            ableToPull = false;
                            return false;
                        } else {
                            layoutParams.topMargin = yMove/4*3 + mLastY;
                        }

                        mTopView.setLayoutParams(layoutParams);
                    }
                    break;
                default:
                    break;
            }
            LogUtils.v(TAG,"return handled = " + handled);
            // Returning true consumes the event, so the ListView does not also scroll it.
            return handled;
        }
        return false;
    }

}
