/*
 * Shows a paged list of menu entries fetched from a server, with pull-to-refresh and a
 * self-loading footer row. refresh posts page 1 and replaces the rows. When the adapter binds its
 * footer while mCurrentState is LOAD_FINISH, loadMore posts the next page and showLoadMore appends
 * it. The network callbacks and the adapter share mCurrentState, mCurrentpage and mIsRefreshing,
 * and a running refresh blocks load-more. Every request is tagged with the fragment's string form
 * so refresh and onDestroy can cancel it. Row taps open HotActivity for a menu or
 * GoodsDetailActivity for one of its first three goods.
 */
package ixretec.applicaiton.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ixretec.applicaiton.App;
import ixretec.applicaiton.R;
import ixretec.applicaiton.activity.GoodsDetailActivity;
import ixretec.applicaiton.activity.HotActivity;
import ixretec.applicaiton.activity.NewHomeActivity;
import ixretec.applicaiton.base.BaseViewHolder;
import ixretec.applicaiton.base.SuperBaseAdapter;
import ixretec.applicaiton.bean.Constants;
import ixretec.applicaiton.bean.DetailBean;
import ixretec.applicaiton.bean.DownMenuBean;
import ixretec.applicaiton.bean.MenuBodyBean;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.NetUtils;
import ixretec.applicaiton.utils.ToastUtils;
import ixretec.applicaiton.utils.UIUtils;
import ixretec.applicaiton.volley.GsonPostRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FeaturesFragment extends Fragment implements NewHomeActivity.IInitData, NewHomeActivity.IScrollToTop {
    private static final String TAG = "FeaturesFragment";
    private static final String DOWN_MENU_URI = "mainPageService/getDownMenus";
    /**
     * Footer states: LOAD_END hides the footer and stops paging, LOAD_FINISH lets the next footer
     * bind request the next page, LOAD_RUNNING means a request is in flight.
     */
    private static final int LOAD_END = -1;
    private static final int LOAD_FINISH = 0;
    private static final int LOAD_RUNNING = 1;
    /**
     * Page size. A response with fewer rows than this is taken as the last page.
     */
    private static final int mPageSum = 10;

    public int mCurrentState = LOAD_FINISH;
    /**
     * Highest page already shown. The footer asks for this plus one.
     */
    public int mCurrentpage = 1;

    @Bind(R.id.layout_ptr)
    PtrFrameLayout mPtrLayout;
    @Bind(R.id.home_listView)
    ListView mListView;

    private BaseViewHolder mPageViewHolder;
    private SuperBaseAdapter<DownMenuBean.LstEntity> mAdapter;

    private List<DownMenuBean.LstEntity> mData = new ArrayList<>();
    /**
     * True from the start of refresh until its success, empty or error callback runs. loadMore and
     * a second refresh do nothing meanwhile.
     */
    private boolean mIsRefreshing;
    /**
     * Set only when onCreate has already started a refresh, so initData does not start a second
     * one.
     */
    private boolean mInitialized = false;

    /**
     * Called by the host activity. It refreshes unless onCreate already did, and mIsRefreshing
     * still guards against overlap.
     */
    @Override
    public void initData() {
        if (!mInitialized) {
            refresh();
        }
    }

    @Override
    public void scrollToTop() {
        // mListView stays null until onCreateView binds it.
        if (mListView != null)
            mListView.smoothScrollToPosition(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        // Loads at once only when the host is a NewHomeActivity that reports support. Otherwise
        // loading waits for initData.
        if (getActivity() instanceof NewHomeActivity && ((NewHomeActivity) getActivity()).isAppSupport()) {
            mInitialized = true;
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same tag that addRequest receives, so all of this fragment's pending requests
        // are dropped.
        App.cancelAllRequests("" + this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.to_home_page_holder, container, false);
        ButterKnife.bind(this, content);
        return content;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view gets its own holder. The loading page shows until the first list arrives;
        // a recreated view shows the rows already loaded.
        mPageViewHolder = new BaseViewHolder(view) {
            @Override
            public void showContainer(Object data) {
                goneAllView();
                mHolderContainer.setVisibility(View.VISIBLE);
            }
        };
        mPageViewHolder.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, the error page only shows a toast. With one, it refreshes and
                // switches back to the loading page.
                if (!NetUtils.checkNetWork(getContext()))
                    ToastUtils.showError(getContext(), "请检查当前网络状态\n并打开网络链接");
                else {
                    refresh();
                    mPageViewHolder.showLoading();
                }
            }
        });
        if (mData.isEmpty()) {
            mPageViewHolder.showLoading();
        } else {
            mPageViewHolder.showContainer(null);
        }
        initPtrLayout();

        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);
        mListView.setDividerHeight(0);

        // The adapter and mData live as long as the fragment. A recreated view therefore reuses
        // the loaded rows and the page counters.
        if (mAdapter == null) {
            mAdapter = new FeaturesAdapter(R.layout.item_home_listview, mData);
        }
        mListView.setAdapter(mAdapter);
    }

    private void initPtrLayout() {
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }


    public void loadMore(int page) {
        // Does nothing while a refresh is running. For page 3 the posted body is {"page":3}.
        if (!mIsRefreshing) {
            String body = String.format("{\"page\":%d}", page);
            LogUtils.d(TAG, "loadMore body = " + body);
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The footer hides and the same page is asked again the next time it shows.
                    mCurrentState = LOAD_FINISH;
                    goneLoad();
                }
            };
            GsonPostRequest<DownMenuBean> request = new GsonPostRequest<DownMenuBean>(Constants.base_server_url + DOWN_MENU_URI, body, DownMenuBean.class, error) {
                @Override
                public void onSuccess(DownMenuBean result) {
                    // a short page means there is nothing more to load
                    if (result.lst.size() < mPageSum) {
                        // With mPageSum 10, a page of 7 rows ends paging. Exactly 10 keeps paging
                        // open, so one more request follows even when that page was the last.
                        showLoadMore(result, result.page, LOAD_END);
                    } else {
                        showLoadMore(result, result.page, LOAD_FINISH);
                    }
                }

                @Override
                public void onEmpty(VolleyError volleyError) {
                    // Passing LOAD_END as the page leaves mCurrentpage unchanged and ends paging.
                    showLoadMore(null, LOAD_END, LOAD_END);
                }
            };
            App.addRequest(request, "" + this);
        }
    }

    /**
     * Appends only when the response page is higher than mCurrentpage, so a page that arrives
     * twice is not added twice. For example, with a current page of 2, response page 3 appends and
     * sets 3, while a second response for page 2 adds nothing. The state is set in every case, and
     * the footer is hidden unless the new state is LOAD_RUNNING.
     */
    public void showLoadMore(DownMenuBean result, int page, int loadState) {
        LogUtils.v("page=====", "显示的 page = " + page);
        if (result != null && mCurrentpage < page) {
            mAdapter.addAll(result.lst);
        }
        if (page != LOAD_END && mCurrentpage < page) {
            mCurrentpage = page;
        }
        mCurrentState = loadState;
        LogUtils.v("page=====", "mCurrentpage =  " + mCurrentpage);
        if (LOAD_END == loadState || loadState == LOAD_FINISH)
            goneLoad();
    }

    /**
     * getView() is null once the view is destroyed, and the footer may not be attached to the
     * list. The resulting exception is swallowed, so a late callback only skips hiding.
     */
    private void goneLoad() {
        try {
            getView().findViewById(R.id.load_more_container).setVisibility(View.GONE);
            LogUtils.v("anim=====", "动画消失，" + getView().findViewById(R.id.load_more_container).getVisibility());
        } catch (Exception e) {

        }
    }

    /**
     * Used by refresh. A null result keeps the current rows and resets the state to LOAD_FINISH so
     * the footer can load again, and page is then only logged. Otherwise the rows are appended,
     * mCurrentpage becomes the response page, and the same short-page rule as loadMore sets the
     * state.
     */
    public void showDownMenu(DownMenuBean result, int page) {
        LogUtils.v("page=====", "显示的 page = " + page);
        if (result == null) {
            mCurrentState = LOAD_FINISH;
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.addAll(result.lst);
            mCurrentpage = page;
            if (result.lst.size() < mPageSum) {
                mCurrentState = LOAD_END;
            } else {
                mCurrentState = LOAD_FINISH;
            }
            if (LOAD_END == mCurrentState || mCurrentState == LOAD_FINISH)
                goneLoad();
        }
    }

    /**
     * Cancels pending requests first, including any load-more, so an older page cannot arrive
     * after page 1 has replaced the list.
     */
    private void refresh() {
        if (!mIsRefreshing) {
            try {
                App.cancelAllRequests("" + this);
                // LOAD_RUNNING stops the footer from calling loadMore while this request is out.
                mCurrentState = LOAD_RUNNING;
                mIsRefreshing = true;
                Response.ErrorListener error = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error page appears only when no rows are shown. Rows already on
                        // screen stay, and paging reopens through showDownMenu.
                        if (mData.isEmpty() && mPageViewHolder != null)
                            mPageViewHolder.showError();
                        if (mData.size() > 0) {
                            showDownMenu(null, LOAD_END);
                        }
                        // Ends the pull-to-refresh indicator, as the success and empty callbacks
                        // also do.
                        mPtrLayout.refreshComplete();
                        mIsRefreshing = false;
                    }
                };
                String body = String.format("{\"page\":%d}", 1);
                LogUtils.v(TAG, "refresh 请求体：" + body);
                GsonPostRequest<DownMenuBean> request = new GsonPostRequest<DownMenuBean>(Constants.base_server_url + DOWN_MENU_URI, body, DownMenuBean.class, error) {
                    @Override
                    public void onSuccess(DownMenuBean result) {
                        // The first successful load switches from the loading page to the list.
                        if (mData.isEmpty()) {
                            mPageViewHolder.showContainer(null);
                        }
                        // mData is emptied before showDownMenu appends page 1 through the adapter,
                        // so a refresh replaces the list rather than extending it. mCurrentpage is
                        // then reset to the response page.
                        mData.clear();
                        showDownMenu(result, result.page);
                        mPtrLayout.refreshComplete();
                        mIsRefreshing = false;
                    }

                    @Override
                    public void onEmpty(VolleyError response) {
                        // The empty page appears only when nothing is shown yet. Otherwise the old
                        // rows stay and paging reopens.
                        if (mData.isEmpty() && mPageViewHolder != null)
                            mPageViewHolder.showEmpty();
                        if (mData.size() > 0) {
                            showDownMenu(null, LOAD_END);
                        }
                        mPtrLayout.refreshComplete();
                        mIsRefreshing = false;
                    }
                };
                App.addRequest(request, "" + this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one footer row after the data rows, with its own view type. Binding that footer is what
     * drives paging.
     */
    private class FeaturesAdapter extends SuperBaseAdapter<DownMenuBean.LstEntity> {
        public FeaturesAdapter(int LayoutResId, List<DownMenuBean.LstEntity> Data) {
            super(LayoutResId, Data);
        }

        // one extra row at the end for the load-more footer
        @Override
        public int getCount() {
            // For example, 10 rows give a count of 11, and position 10 is the footer.
            return super.getCount() + 1;
        }

        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == getCount() - 1 ? VIEW_TYPE_LOAD_MORE : getNormalViewType(position);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // The footer's frame animation is restarted with stop then start each time it is
                // inflated or shown again. loadMoreAnim keeps the latest one.
                if (getItemViewType(position) == VIEW_TYPE_LOAD_MORE) {
                    view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_load_more, parent, false);
                    ImageView imageView = (ImageView) view.findViewById(R.id.anim_image);
                    imageView.setBackgroundResource(R.drawable.loading_anim);
                    loadMoreAnim = (AnimationDrawable) imageView.getBackground();
                    loadMoreAnim.stop();
                    loadMoreAnim.start();
                } else {
                    // Row views hold a ViewHolder in their tag, which is read back at each bind.
                    view = LayoutInflater.from(UIUtils.getContext()).inflate(mLayoutResId, null);
                    ViewHolder holder = new ViewHolder(view);
                    view.setTag(holder);
                }
            } else {
                view = convertView;
            }

            if (getItemViewType(position) == VIEW_TYPE_LOAD_MORE) {
                // The state becomes LOAD_RUNNING before loadMore, so later binds of the footer
                // while the request is out do not send the same page again.
                if (mCurrentState == LOAD_FINISH) {
                    mCurrentState = LOAD_RUNNING;
                    view.setVisibility(View.VISIBLE);
                    if (loadMoreAnim != null) {
                        loadMoreAnim.stop();
                        loadMoreAnim.start();
                    }
                    loadMore(mCurrentpage + 1);
                }
                // LOAD_END hides the footer. While LOAD_RUNNING it is left as it is.
                if (LOAD_END == mCurrentState)
                    view.setVisibility(View.GONE);
            } else {
                try {
                    // Rows are read from mData by position, not through the adapter. A row that
                    // fails to bind is logged and left as is.
                    DownMenuBean.LstEntity itemData = mData.get(position);
                    mCurrentItemHoldler = (ViewHolder) view.getTag();
                    convertData(mCurrentItemHoldler, itemData, position);
                    initEvent(mCurrentItemHoldler, itemData, position);
                } catch (Exception e) {
                    LogUtils.v(TAG, e.toString());
                }
            }


            return view;
        }

        @Override
        public void convertData(ViewHolder itemHolder, DownMenuBean.LstEntity item, int position) {
            try {
                // The title drops the first five characters of hotList_goodsName and adds "#", so
                // "abcdeXYZ" becomes "#XYZ". A shorter name throws, and the catch then skips the
                // rest of this block. getView sets mCurrentItemHoldler just before this call.
                bindText(R.id.item_tv_title, "#" + item.hotList_goodsName.substring(5, item.hotList_goodsName.length()).trim());
                ImageView iv = (ImageView) itemHolder.getById(R.id.item_iv_banner);
                bindImg(iv, item.hotList_sloganBg);
                bindText(R.id.item_tv_desc, item.hotList_slogan.trim());
                bindText(R.id.item_tv_update, "今天已更新 " + item.hotList_updateCount + " 件好货");
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Hidden first because a recycled row can still show the previous item's goods.
            View view = itemHolder.getById(R.id.home_three_photo);
            view.setVisibility(View.GONE);

            if (item != null && item.hotList_topGoodsArr != null && item.hotList_topGoodsArr.size() > 0) {
                itemHolder.getById(R.id.home_three_photo).setVisibility(View.VISIBLE);
                LinearLayout itemContainerLL = (LinearLayout) itemHolder.getById(R.id.home_three_photo);
                // All slots turn INVISIBLE, then the first three goods at most are shown.
                // INVISIBLE keeps each slot's space, so with two goods slots 1 and 2 fill and slot
                // 3 stays empty in place. Child i must match entry i of the id arrays below.
                for (int i = 0; i < itemContainerLL.getChildCount(); i++) {
                    itemContainerLL.getChildAt(i).setVisibility(View.INVISIBLE);
                }
                int[] goodsNameArr = {R.id.item_tv_info1, R.id.item_tv_info2, R.id.item_tv_info3};
                int[] priceArr = {R.id.item_tv_price1, R.id.item_tv_price2, R.id.item_tv_price3};
                int[] imgArr = {R.id.item_iv_home1, R.id.item_iv_home2, R.id.item_iv_home3};
                for (int i = 0; i < item.hotList_topGoodsArr.size() && i < 3; i++) {
                    itemContainerLL.getChildAt(i).setVisibility(View.VISIBLE);

                    bindText(goodsNameArr[i], TextUtils.isEmpty(item.hotList_topGoodsArr.get(i).goods_name) ? "" : item.hotList_topGoodsArr.get(i).goods_name.trim());
                    bindText(priceArr[i], item.hotList_topGoodsArr.get(i).goods_currentCost);
                    ImageView iv1 = (ImageView) itemHolder.getById(imgArr[i]);
                    bindImg(iv1, item.hotList_topGoodsArr.get(i).goods_imageUrl);
                }
            }
        }

        /**
         * Runs after convertData in getView and relies on the slot visibility set there. Only
         * visible slots get a goods click handler.
         */
        @Override
        protected void initEvent(ViewHolder holder, DownMenuBean.LstEntity itemData, int position) {
            View bannerView = holder.getById(R.id.menu_banner);
            bannerView.setTag(itemData);
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DownMenuBean.LstEntity data = (DownMenuBean.LstEntity) v.getTag();
                        toHotActivity(v, data);
                    } catch (Exception e) {

                    }
                }
            });

            View checkMore = holder.getById(R.id.check_more_ll);
            checkMore.setTag(itemData);
            checkMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DownMenuBean.LstEntity data = (DownMenuBean.LstEntity) v.getTag();
                        toHotActivity(v, data);
                    } catch (Exception e) {

                    }
                }
            });

            if (holder.getById(R.id.home_three_photo).getVisibility() == View.VISIBLE) {
                LinearLayout photoContainerLL = (LinearLayout) holder.getById(R.id.home_three_photo);
                final int[] imgArr = {R.id.item_iv_home1, R.id.item_iv_home2, R.id.item_iv_home3};
                for (int i = 0; i < photoContainerLL.getChildCount(); i++) {
                    if (photoContainerLL.getChildAt(i).getVisibility() == View.VISIBLE) {
                        ImageView iv = (ImageView) holder.getById(imgArr[i]);
                        final DetailBean bean = new DetailBean();
                        bean.goodsid = itemData.hotList_topGoodsArr.get(i).goods_id;
                        bean.malId = itemData.hotList_id;
                        bean.goods_createTime = itemData.hotList_topGoodsArr.get(i).goods_createTime;
                        bean.goods_type = itemData.hotList_topGoodsArr.get(i).goods_type;
                        bean.goods_platformId = itemData.hotList_topGoodsArr.get(i).goods_platformId;
                        // Keys passed to setTag(int, Object) must be resource ids, so the slot's
                        // image id doubles as the key for the row item. The plain tag holds the
                        // DetailBean.
                        iv.setTag(imgArr[i], itemData);
                        iv.setTag(bean);
                        final int finalI = i;

                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                    DetailBean entity = (DetailBean) v.getTag();
                                    DownMenuBean.LstEntity itemData = (DownMenuBean.LstEntity) v.getTag(imgArr[finalI]);
                                    // For type "a", platformId "2" and goodsId "9", body is
                                    // {"type":"a","platformId":"2","goodsId":"9"}. commentBody
                                    // below leaves platformId and goodsId unquoted and adds
                                    // "page":1.
                                    String body = String.format("{\"type\":\"%s\",\"platformId\":\"%s\",\"goodsId\":\"%s\"}",
                                            entity.goods_type, entity.goods_platformId, entity.goodsid);
                                    intent.putExtra("goodsId", entity.goodsid);
                                    intent.putExtra("mallId", entity.malId);
                                    intent.putExtra("body", body);
                                    intent.putExtra("from", "FeaturesFragment");

                                    // The menu id goes out as JSON from a MenuBodyBean with an
                                    // empty goods_ids list, in the same form toHotActivity sends.
                                    MenuBodyBean menuBodyBean = new MenuBodyBean();
                                    menuBodyBean.menu_id = itemData.hotList_id;
                                    menuBodyBean.goods_ids = new ArrayList<>();
                                    Gson gson = new Gson();
                                    String s = gson.toJson(menuBodyBean);
                                    intent.putExtra("MenuBodyBean", s);

                                    String commentBody = String.format("{\"type\":\"%s\",\"platformId\":%s,\"goodsId\":%s,\"page\":%d}",
                                            entity.goods_type, entity.goods_platformId, entity.goodsid, 1);
                                    intent.putExtra("commentBody", commentBody);
                                    getActivity().startActivity(intent);
                                } catch (Exception e) {

                                }

                            }
                        });

                    }

                }
            }

        }

        /**
         * Reads the menu id from the view tag and the title from itemData. initEvent sets both to
         * the same row item. The title drops the first five characters without the "#" or
         * trimming, and a shorter name throws into the caller's empty catch.
         */
        private void toHotActivity(View v, DownMenuBean.LstEntity itemData) {
            Object tag = v.getTag();
            if (tag != null) {
                DownMenuBean.LstEntity tagBean = (DownMenuBean.LstEntity) tag;
                MenuBodyBean menuBodyBean = new MenuBodyBean();
                menuBodyBean.menu_id = tagBean.hotList_id;
                menuBodyBean.goods_ids = new ArrayList<>();
                Gson gson = new Gson();
                String s = gson.toJson(menuBodyBean);
                Intent intent = new Intent(getActivity(), HotActivity.class);
                intent.putExtra("MenuBodyBean", s);
                intent.putExtra("menu_id", menuBodyBean.menu_id);
                intent.putExtra("Title", itemData.hotList_goodsName.substring(5, itemData.hotList_goodsName.length()));
                getActivity().startActivity(intent);
            }
        }
    }
}
