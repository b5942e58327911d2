/*
 * Drives the home screen. onStart shows the loading view, may show a once-a-day random-count
 * banner, loads the banner when a saved flag asks for it, and requests the first page of the down
 * menu. refreshListView and loadMore send the same page request, each with its own success and
 * empty handlers. Every request is queued under TAG, so onStop cancels them all together. Day
 * tracking for the random text lives in the saved keys "bool_random" and "last_in_day".
 */
package ixretec.applicaiton.presenter;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import ixretec.applicaiton.App;
import ixretec.applicaiton.R;
import ixretec.applicaiton.activity.WebActivity;
import ixretec.applicaiton.base.BasePresenter;
import ixretec.applicaiton.bean.BannerBean;
import ixretec.applicaiton.bean.Constants;
import ixretec.applicaiton.bean.DownMenuBean;
import ixretec.applicaiton.utils.DateUtils;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.PreUtils;
import ixretec.applicaiton.utils.StringUtils;
import ixretec.applicaiton.view.HomeVu;
import ixretec.applicaiton.view.Vu;
import ixretec.applicaiton.volley.GsonPostRequest;

public class HomePresenter extends BasePresenter<Vu, HomeVu> {
    private static final String TAG = "HomePresenter";
    private final String BANNER_URI = "mainPageService/getBanner";

    private static final String SHOW_BANNER = "1";
    private final String DOWN_MENU_URI = "mainPageService/getDownMenus";
    /**
     * Page requested by onStart; refresh and load more take their page from the caller instead.
     */
    private int mCurrentPage = 1;

    @Override
    public void onStart() {
        // The banner is fetched only when this saved value is exactly "1"; any other value skips
        // it.
        String isShowBanner = PreUtils.getString(mViewImpl.getContext(), "isShowHomeBanner");
        mPageViewHolder.showLoading();
        // isShowRandom also updates the saved day, so calling it counts as this day's visit.
        if (isShowRandom()) {
            showRandom();
        }
        if (SHOW_BANNER.equals(isShowBanner)) {
            getBanner();
        }
        getDownMenu(mCurrentPage);
    }

    /**
     * 设置随机数
     */
    private void showRandom() {
        final TextView tv = (TextView) mViewImpl.getViewById(R.id.random_number_tv);
        tv.setVisibility(View.VISIBLE);
        String randomNumber = PreUtils.getString(mViewImpl.getContext(), "RANDOM_AMOUNT");
        // The stored amount is formatted by StringUtils.addComma before it is put into the red
        // HTML span.
        randomNumber = StringUtils.addComma(randomNumber);
        tv.setText(Html.fromHtml("今天已从<font color='#ff0000'>" + randomNumber +
                "</font>件商品中分析出销量排行榜"));

        // The text hides itself after 3000 ms; the Runnable keeps the final TextView reference.
        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * 判断是不是当天第一次进入
     * 如果是就展示,如果不是就不展示了
     *
     * @return 返回ture代表可以展示随机内容，返回false代表不需要展示
     */
    private boolean isShowRandom() {
        //获取上次保存的bool
        boolean historyFirstIn =
                PreUtils.getBoolean(mViewImpl.getContext(), "bool_random");

        //获取上次进入的是哪一天
        String lastEncounterDay = PreUtils.getString(mViewImpl.getContext(), "last_in_day");
        // A saved day equal to the sentinel means no day was ever stored: record today and show
        // the text.
        if ("pre_string_def".equals(lastEncounterDay)) {

            //代表第一次登陆
            PreUtils.putBoolean(mViewImpl.getContext(), "bool_random", true);
            PreUtils.putString(mViewImpl.getContext(), "last_in_day", "" + DateUtils.getDay());

            return true;
        } else {
            String today = "" + DateUtils.getDay();
            // Same day as the last visit: never show again. For example, saved "12" and getDay
            // giving 12 returns false, and bool_random is cleared if it was still true.
            if (today.equals(lastEncounterDay)) {
                //今天已经进入过，不再展示

                if (historyFirstIn) {
                    PreUtils.putBoolean(mViewImpl.getContext(), "bool_random", false);
                    return false;
                } else {
                    return false;
                }
            } else {
                //今天是这个软件下次登陆的时间
                //保存今天播放过随机数
                PreUtils.putBoolean(mViewImpl.getContext(), "bool_random", true);
                // A new day: store it, so the next call on the same day takes the branch above and
                // returns false.
                PreUtils.putString(mViewImpl.getContext(), "last_in_day", "" + DateUtils.getDay());
                return true;
            }
        }
    }

    /**
     * 从服务器得到展示的数据，包括RecyclerView需要的，和刷新需要的
     */
    private void getDownMenu(int page) {
        // Any network failure swaps the page for the error view.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPageViewHolder.showError();
            }
        };
        // The page number is formatted into the JSON body, e.g. page 3 gives {"page":3}.
        String params = "{\"page\":%1d}";
        String body = String.format(params, page);
        LogUtils.v(TAG, "请求体：" + body);
        GsonPostRequest<DownMenuBean> downMenuRequest = new GsonPostRequest<DownMenuBean
                >(Constants.base_server_url + DOWN_MENU_URI, body, DownMenuBean.class,
                errorListener) {
            @Override
            public void onSuccess(DownMenuBean downMenuBean) {
                // The loading view is replaced by the content container before the list data is
                // handed to the view.
                mPageViewHolder.showContainer(null);
                mIView.showDownMenu(downMenuBean, downMenuBean.page);

            }

            @Override
            public void onEmpty(VolleyError error) {

            }
        };
        // Tagged with TAG so onStop can cancel it.
        App.getInstance().addRequest(downMenuRequest, TAG);
    }

    private void getBanner() {
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e(TAG, "出错了,error" + error);

            }
        };
        GsonPostRequest<BannerBean> bannerBeanGsonPostRequest = new GsonPostRequest<BannerBean>
                (Constants.base_server_url + BANNER_URI, BannerBean.class, errorListener) {
            @Override
            public void onSuccess(final BannerBean result) {
                // A null list is taken as size 0, which later yields empty arrays rather than a
                // null access.
                int size = 0;
                if (result.lst != null) {
                    size = result.lst.size();
                }
                // Exactly one banner uses a single clickable ImageView; zero or two or more go to
                // the pager below.
                if (size == 1) {
                    ImageView iv = (ImageView) mViewImpl.getViewById(R.id.banner_iv);
                    iv.setVisibility(View.VISIBLE);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The link is read at click time; a bad entry is caught and logged
                                // instead of crashing the click.
                                String banner_link = result.lst.get(0).banner_link;
                                Intent intent = new Intent(mViewImpl.getContext(), WebActivity
                                        .class);
                                intent.putExtra("banner_link", banner_link);
                                mViewImpl.getContext().startActivity(intent);
                            } catch (Exception e) {
                                LogUtils.e(TAG, "banner的参数出现问题,result = " + String.valueOf
                                        (result));
                            }
                        }
                    });
                    try {
                        // Picasso shows ic_banner_error when the image fails to load.
                        Picasso.with(mViewImpl.getContext()).load(result.lst.get(0).banner_imageUrl)
                                .error(R.drawable.ic_banner_error).into(iv);
                    } catch (Exception e) {
                        LogUtils.e(TAG, "banner的参数出现问题,result = " + result);
                    }
                    // Return here so the single banner is not also sent to the pager.
                    return;
                }

                /* result.lst = null;代表没有内容
                * result.lst.size() 代表有内容的长度*/

                String[] imageUrls = new String[size];
                // Three parallel arrays with the same index per entry, e.g. three entries give
                // arrays of length 3, where index 1 holds the second banner's image, link and
                // title.
                String[] bannerLinks = new String[size];
                String[] titles = new String[size];
                for (int i = 0; i < size; i++) {
                    BannerBean.LstEntity entity = result.lst.get(i);
                    imageUrls[i] = entity.banner_imageUrl;
                    bannerLinks[i] = entity.banner_link;
                    titles[i] = entity.banner_title;
                }
                // Also reached with size 0, passing three empty arrays.
                mIView.showViewPage(imageUrls, bannerLinks, titles);


            }

            @Override
            public void onEmpty(VolleyError error) {

            }
        };
        App.getInstance().addRequest(bannerBeanGsonPostRequest, TAG);
    }

    /**
     * 刷新，加载更多，需要用到的数据
     */
    public void refreshListView(int page) {
        String params = "{\"page\":%1d}";
        // The body has the same shape as in getDownMenu, so refresh hits the same endpoint with a
        // caller-chosen page.
        String body = String.format(params, page);
        LogUtils.v(TAG, "刷新头部：page = " + page);
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPageViewHolder.showError();
            }
        };
        GsonPostRequest<DownMenuBean> refreshRequest = new GsonPostRequest<DownMenuBean>
                (Constants.base_server_url + DOWN_MENU_URI, body, DownMenuBean.class,
                        errorListener) {
                    @Override
                    public void onSuccess(DownMenuBean result) {
                        // The result's own page value is passed on, with 0 as the final argument
                        // on success.
                        mIView.showRefresh(result, result.page, 0);
                    }

                    @Override
                    public void onEmpty(VolleyError error) {
                        // An empty result is signalled with null and -1 for both numbers, so the
                        // view can tell it apart from a success.
                        mIView.showRefresh(null, -1, -1);
                    }
                };
        App.getInstance().addRequest(refreshRequest, TAG);
    }

    public void loadMore(int page) {
        String params = "{\"page\":%1d}";
        String body = String.format(params, page);
        LogUtils.v(TAG, "刷新尾部：page = " + page);
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPageViewHolder.showError();
            }
        };
        GsonPostRequest<DownMenuBean> loadMoreRequest = new GsonPostRequest<DownMenuBean>
                (Constants.base_server_url + DOWN_MENU_URI, body, DownMenuBean.class,
                        errorListener) {
                    @Override
                    public void onSuccess(DownMenuBean downMenuBean) {
                        // Same contract as refresh: the result's page and 0 on success.
                        mIView.showLoadMore(downMenuBean, downMenuBean.page, 0);
                    }

                    @Override
                    public void onEmpty(VolleyError error) {
                        // An empty result gives null and -1 for both numbers, as in refresh.
                        mIView.showLoadMore(null, -1, -1);
                    }
                };
        App.getInstance().addRequest(loadMoreRequest, TAG);

    }

    @Override
    public void onStop() {
        // Cancels every request queued under TAG by this presenter, so no callback touches the
        // view after it stops.
        App.getInstance().cancelAllRequests(TAG);
    }
}
