/*
 * Decides on launch whether to show a three-page welcome pager or skip it: a stored preference
 * flag sends later launches to SplashActivity, while the first launch sets the flag and fetches
 * server settings into preferences. The pages come from a static ImageView list that initData
 * fills and MyPageAdapter reads. A row of dots under the pager follows the selected page through
 * the page-change listener. A drag that ends on the last page without settling opens HomeActivity.
 * initData must run before initEvent, because the listener indexes the dots that initData creates.
 */
package ixretec.applicaiton.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ixretec.applicaiton.R;
import ixretec.applicaiton.base.BaseActivity;
import ixretec.applicaiton.bean.Constants;
import ixretec.applicaiton.bean.GrayScaleBean;
import ixretec.applicaiton.network.NetCallback;
import ixretec.applicaiton.network.NetRequestQueue;
import ixretec.applicaiton.network.Request;
import ixretec.applicaiton.network.Response;
import ixretec.applicaiton.utils.DpUtils;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.PreUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstInActivity extends BaseActivity {


    private static final String TAG = "FirstInActivity";
    private ViewPager mViewPage;
    /**
     * Static so that the static MyPageAdapter can read it; it outlives each instance, which is why
     * initData and onDestroy both clear it.
     */
    private static List<ImageView> mViewPageDatas = new ArrayList<>();
    private LinearLayout mPointContainer;
    /**
     * Number of pages and dots; mResIndex must hold at least this many drawables, or initData
     * fails with an index error.
     */
    private int mPageSize = 3;
    private int[] mResIndex = new int[]{R.drawable.test_start_1, R.drawable.test_start_2, R.drawable.test_start_3};
    /**
     * Index of the page whose dot is shown as selected; isOnLastPage also compares against it.
     */
    private int mCurrentPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_in);

        mViewPage = (ViewPager) findViewById(R.id.viewpage);
        mPointContainer = (LinearLayout) findViewById(R.id.point_container);
        // finish() inside checkFirstIn only schedules the close, so initData and initEvent below
        // still run on the skip path.
        checkFirstIn();
        initData();
        initEvent();

    }


    private void checkFirstIn() {
        // Once the else branch has stored true, every later launch takes the first branch and
        // skips the pager.
        boolean isFirstIN = PreUtils.getBoolean(this, PreUtils.BOOL_FIRST_ENTER);
        if (isFirstIN) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Stored before the request is sent, so the pager is skipped next time whether or not
            // the request succeeds.
            PreUtils.putBoolean(this, PreUtils.BOOL_FIRST_ENTER, true);
            requestNetParam();
        }
    }

    private void initData() {
        // the list is static, drop pages left over from an earlier instance
        mViewPageDatas.clear();
        for (int i = 0; i < mPageSize; i++) {
            View point = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DpUtils.viewDp2Px(6), DpUtils.viewDp2Px(6));
            point.setBackgroundResource(R.drawable.point_normal);
            // Page 0 is shown first, so its dot starts selected, matching mCurrentPos = 0; only
            // later dots get a left margin, which leaves gaps between dots but none before the
            // first.
            if (i == 0) {
                point.setBackgroundResource(R.drawable.point_selected);
            } else {
                layoutParams.leftMargin = 10;
            }
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(mResIndex[i]);
            mViewPageDatas.add(imageView);
            mPointContainer.addView(point, layoutParams);
        }
        PagerAdapter adapter = new MyPageAdapter();
        mViewPage.setAdapter(adapter);
    }

    private void initEvent() {
        ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Deselects the previous dot before recording the new position; with three pages,
                // moving from 0 to 1 resets dot 0 and highlights dot 1.
                mPointContainer.getChildAt(mCurrentPos).setBackgroundResource(R.drawable.point_normal);
                mCurrentPos = position;
                mPointContainer.getChildAt(mCurrentPos).setBackgroundResource(R.drawable.point_selected);
            }

            // Last non-idle scroll state seen while on the last page, kept across calls so the
            // IDLE transition can tell how the scroll ended.
            private int mLastState = ViewPager.SCROLL_STATE_IDLE;
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // A normal swipe onto the last page runs DRAGGING, SETTLING, IDLE, and since
                // onPageSelected has already moved mCurrentPos, SETTLING is recorded and nothing
                // happens. A drag on the last page that the pager cannot move, as when pulling
                // past the end, goes from DRAGGING straight to IDLE and opens HomeActivity.
                if (isOnLastPage()) {
                    if (state != ViewPager.SCROLL_STATE_IDLE) {
                        mLastState = state;
                    }
                    //如果当前的页面有变化，且变化到idle状态，跳转到主页面。
                    if (state == ViewPager.SCROLL_STATE_IDLE && mLastState == ViewPager.SCROLL_STATE_DRAGGING) {
                        Intent intent=new Intent(FirstInActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
            private boolean isOnLastPage() {
                // With three pages this is true only when mCurrentPos is 2.
                return mPageSize == (mCurrentPos + 1);
            }
        };
        mViewPage.addOnPageChangeListener(listener);
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the listener so that scroll callbacks arriving while the activity closes start
        // nothing more.
        mViewPage.clearOnPageChangeListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the list is static, drop the pages so they do not keep this activity alive
        mViewPageDatas.clear();
    }
    /**
     * Path appended to Constants.base_server_url to form the request URL.
     */
    private final String GRAY_SCALE="mainPageService/getGrayScale";
    //进入判断需要访问网络
    private void requestNetParam() {
        Request<GrayScaleBean> request = new Request<GrayScaleBean>(Constants.base_server_url + GRAY_SCALE, TAG) {
            @Override
            public GrayScaleBean parseJson(String jsonStr) {
                return parseClass(jsonStr, GrayScaleBean.class);
            }
        };
        NetCallback<GrayScaleBean> callBack = new NetCallback.SimpleNetCallback<GrayScaleBean>() {
            @Override
            public void onSuccess(GrayScaleBean result, Response response) {
                LogUtils.v(TAG, "灰度的回掉");
                // Each server field is saved as a string preference under its own key; nothing is
                // saved on error, so any earlier values stay.
                PreUtils.putString(FirstInActivity.this, "isShowHomeBanner", result.isShowHomeBanner);
                PreUtils.putString(FirstInActivity.this, "lastest_version", result.lastestVersion);
                PreUtils.putString(FirstInActivity.this, "LOWER_VERSION", result.lowestVersion);
                PreUtils.putString(FirstInActivity.this, "RANDOM_AMOUNT", result.randomAmount);
                PreUtils.putString(FirstInActivity.this, "mStationDomain", result.mStationDomain);
            }

            @Override
            public void onError(Response response) {
            }
        };
        NetRequestQueue.getInstance().executeRequest(request, callBack);
    }

    /**
     * Static, so it holds no reference to the activity and reads the shared static list; each page
     * is the prebuilt ImageView itself.
     */
    private static class MyPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViewPageDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mViewPageDatas.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the ImageView stays in the list and is added again if the
            // page is instantiated again.
            container.removeView((View) object);
        }
    }
}
