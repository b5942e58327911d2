/*
 * Runs an endlessly looping image banner in a ViewPager with a row of indicator dots. The adapter
 * reports Integer.MAX_VALUE pages and maps each position to a picture by modulo, and
 * refreshHolderView starts near the middle so both swipe directions stay open. A page listener
 * highlights the matching dot and stores mCurrentPos, which each page's click handler reads to
 * open the matching link and title in WebActivity. AutoScrollTask advances one page every 2
 * seconds on the main-thread handler and pauses while a finger is down. The single-argument
 * initHolderView must run before refreshHolderView, and clear stops scrolling and removes the page
 * listeners.
 */
package ixretec.applicaiton.view;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import ixretec.applicaiton.R;
import ixretec.applicaiton.activity.WebActivity;
import ixretec.applicaiton.utils.DpUtils;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.UIUtils;

public class HomePictureHolder {

    /**
     * Page count reported by the adapter, which makes the banner look endless; the real pictures
     * repeat through modulo on mPictures.length.
     */
    private static int MAX = Integer.MAX_VALUE;

    private InnerViewPager mViewPager;
    private String[] mPictures;
    private LinearLayout mContainerIndicator;
    private AutoScrollTask mAutoScrollTask;
    private PicturesPagerAdapter mAdapter;
    private String[] mLinks;
    /**
     * Picture index of the selected page. The page listener updates it, and every banner click
     * reads it to pick the link and title.
     */
    private int mCurrentPos;
    private String[] mTitle;
    private static final String TAG = "HomePictureHolder";

    /**
     * Binds views only. No auto-scroll task is created here, so refreshHolderView skips stopping
     * and starting it.
     */
    public void initHolderView(InnerViewPager viewPage, LinearLayout containLinear) {
        this.mViewPager = viewPage;
        this.mContainerIndicator = containLinear;
    }

    public void initHolderView(View itemViewPage) {
        mViewPager = (InnerViewPager) itemViewPage.findViewById(R.id.innerviewpage);
        mContainerIndicator = (LinearLayout) itemViewPage.findViewById(R.id.point_container);
        mAutoScrollTask = new AutoScrollTask();
        mAutoScrollTask.start();//开启
        //按下时停止自动滑动，抬起或取消后重新开启；
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mAutoScrollTask.stop();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mAutoScrollTask.start();
                        break;
                }
                // Returning false lets the ViewPager still handle the swipe itself.
                return false;
            }
        });
    }

    public void setOnclickLink(String[] mLinks,String[] title) {
        this.mLinks = mLinks;
        mTitle = title;
    }


    class AutoScrollTask implements Runnable {

        public void start() { // 开始 自动播放
            // Removing first keeps at most one pending run, so repeated start calls do not stack
            // extra scrolls.
            UIUtils.getMainThreadHandler().removeCallbacks(this);
            UIUtils.getMainThreadHandler().postDelayed(this, 2000);
        }

        public void stop() {
            UIUtils.getMainThreadHandler().removeCallbacks(this);
        }

        @Override
        public void run() {
            int currentItem = mViewPager.getCurrentItem();
            // Moves one page forward. From a start near the middle of MAX pages, about a billion
            // steps remain.
            currentItem ++;
            mViewPager.setCurrentItem(currentItem);
            start(); //延迟安排下一次滚动
        }

    }

    /**
     * url must be non-empty, because its length is used as a divisor below. Auto-scroll pauses
     * during the rebuild and restarts at the end.
     */
    public void refreshHolderView(String[] url) {
        if (mAutoScrollTask != null)
            mAutoScrollTask.stop();
        this.mPictures = url;
        mContainerIndicator.removeAllViews();
        if (mContainerIndicator.getChildCount() == 0) {
            // Adds one 6 dp dot per picture, with an 8 dp gap before every dot except the first.
            for (int i = 0; i < mPictures.length; i++) {
                ImageView child = new ImageView(UIUtils.getContext());
                LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(DpUtils.viewDp2Px(6), DpUtils.viewDp2Px(6));
                child.setImageResource(R.drawable.point_normal);
                if (i > 0) {
                    parmas.leftMargin = DpUtils.viewDp2Px(8);
                }
                mContainerIndicator.addView(child, parmas);
            }
        }
        if (mAdapter == null) {
            mAdapter = new PicturesPagerAdapter();
            mViewPager.setAdapter(mAdapter);
            // Added once, together with the adapter; later refreshes reuse it, and it reads
            // whatever mPictures holds at that time.
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    position = position % mPictures.length;
                    selectDot(position);
                    mCurrentPos = position;
                }
            });
            // Starts at a multiple of the picture count near the middle, so picture 0 shows first.
            // With 5 pictures, MAX/2 is 1073741823 with remainder 3, giving start index
            // 1073741820, which maps to picture 0.
            int index = MAX / 2;
            int diff = MAX / 2 % mPictures.length;
            index = index - diff;
            mViewPager.setCurrentItem(index);
        } else mAdapter.notifyDataSetChanged();

        // Reapplies the position after a refresh, since the picture count may have changed while
        // the page index did not.
        mCurrentPos = mViewPager.getCurrentItem() % mPictures.length;
        selectDot(mViewPager.getCurrentItem() % mPictures.length);
        if (mAutoScrollTask != null)
            mAutoScrollTask.start();//开启
    }

    /**
     * Resets every dot to normal, then marks only the one for index. The container must hold a dot
     * for each picture.
     */
    private void selectDot(int index) {
        for (int i = 0; i < mPictures.length; i++) {
            ImageView child = (ImageView) mContainerIndicator.getChildAt(i);
            child.setImageResource(R.drawable.point_normal);
        }
        ImageView child = (ImageView) mContainerIndicator.getChildAt(index % mPictures.length);
        child.setImageResource(R.drawable.point_selected);
    }

    class PicturesPagerAdapter extends PagerAdapter {

        private static final String TAG = "PagerAdapter";

        @Override
        public int getCount() {
            // No pages exist until refreshHolderView has supplied pictures.
            return mPictures != null ? MAX : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // 刷新后重建页面，用上新的图片和链接
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // 代表容器里空间的索引值；
            int indexPosition = position % mPictures.length;
            ImageView imageView = new ImageView(UIUtils.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The error drawable is the background, so it shows wherever no image is drawn over
            // it, including for an empty URL.
            imageView.setBackgroundResource(R.drawable.ic_banner_error);
            if (!TextUtils.isEmpty(mPictures[indexPosition]))
                Picasso.with(container.getContext()).load(mPictures[indexPosition]).into(imageView);
            // Links are read when a page is built. Pages built before setOnclickLink get no click
            // handler until a refresh rebuilds them.
            if (mLinks != null) {

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String banner_link= "";
                        // Opens the link for the currently selected picture. An index outside
                        // mLinks gives an empty link and no action, and mTitle needs an entry at
                        // every index used here.
                        if (mCurrentPos >= 0 && mCurrentPos < mLinks.length){
                            banner_link = mLinks[mCurrentPos];
                        }
                        if (!TextUtils.isEmpty(banner_link)){
                            LogUtils.v(HomePictureHolder.TAG,"点击的 pos = "+mCurrentPos+",mLinks" + mLinks[mCurrentPos]);
                            LogUtils.v(HomePictureHolder.TAG,"title " + mTitle[mCurrentPos]);
                            Intent intent = new Intent(container.getContext(),WebActivity.class);
                            intent.putExtra("banner_link", banner_link);
                            intent.putExtra("banner_title", mTitle[mCurrentPos]);
                            container.getContext().startActivity(intent);
                        }
                    }
                });
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public void clear() {
        // The page-change listeners are removed and the auto-scroll stops.
        if (mViewPager != null){
            mViewPager.clearOnPageChangeListeners();
        }
        if (mAutoScrollTask != null)
            mAutoScrollTask.stop();
    }
}
