/*
 * Shows one home tab as a pull-to-refresh list of goods, loaded page by page from the server, with
 * a banner and a row of three promotion images as list headers on tab position 0. onCreate reads
 * the arguments and, when a NewHomeActivity host reports support, loads at once; otherwise the
 * host calls initData later. refresh requests page 1, the banner and the promotion images, and the
 * adapter's footer row requests each further page when it is drawn. The request callbacks and the
 * adapter share mIsRefreshing, mCurrentState, mCurrentPage and mManualCount to decide between
 * replacing and appending rows and which row layout each position gets. Tapping a goods row marks
 * it read and opens GoodsDetailActivity, and onActivityResult redraws the list so read rows turn
 * grey.
 */
package ixretec.applicaiton.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import ixretec.applicaiton.App;
import ixretec.applicaiton.R;
import ixretec.applicaiton.activity.GoodsDetailActivity;
import ixretec.applicaiton.activity.NewHomeActivity;
import ixretec.applicaiton.activity.WebActivity;
import ixretec.applicaiton.activity.VipActivity;
import ixretec.applicaiton.bean.BannerBean;
import ixretec.applicaiton.bean.CommentBean;
import ixretec.applicaiton.bean.Constants;
import ixretec.applicaiton.bean.PortBean;
import ixretec.applicaiton.bean.TabFragmentBean;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.PreUtils;
import ixretec.applicaiton.utils.TimeUtils;
import ixretec.applicaiton.utils.UIUtils;
import ixretec.applicaiton.view.CircleTransform;
import ixretec.applicaiton.view.HomePictureHolder;
import ixretec.applicaiton.volley.GsonPostRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFragment extends Fragment implements NewHomeActivity.IInitData,
        NewHomeActivity.IScrollToTop {

    private static final String TAG = "MyFragment";
    /**
     * Argument keys written by newInstance and read back in onCreate (menu id, position) and
     * onCreateView (layout resource id).
     */
    private static final String VIEW_ID = "VIEW_ID";
    private static final String MENU_ID = "MENU_ID";
    private static final String POSITION = "POSITION";
    /**
     * Server paths appended to Constants.base_server_url; the banner path is used only by
     * getBanner, and each port path by its own request method.
     */
    private static final String BANNER_URI = "mainPageService/getBanner";
    public static final String LEFT_PORT_URI = "mainPageService/getLeftport";//左边Port链接
    /**
     * Posted by loadMore with a body that carries only the page number.
     */
    public static final String GOOD_LIST_MENU_TYPE_URI = "hotHomeService/getHomeGoodsList";

    public static final String RIGHT_TOP_PORT_URI = "mainPageService/getRightTopport";//右边上方Port链接
    public static final String RIGHT_DOWN_PORT_URI = "mainPageService/getRightDownport";//右边下方Port链

    /**
     * Goods rows of the list; the adapter's row count and row types are worked out from its size,
     * and a non-empty page-1 result clears it before the new rows are added.
     */
    private List<TabFragmentBean.LstEntity> mDataSet = new ArrayList<>();
    /**
     * Filled by MyFragment$$ViewBinder when ButterKnife.bind runs in onCreateView; initPtrLayout
     * needs it set.
     */
    @Bind(R.id.layout_ptr)
    PtrFrameLayout mPtrLayout;

    /**
     * Last page confirmed by a successful response, starting at 1; the footer asks for
     * mCurrentPage + 1, and only while it is 1 do responses switch the whole screen to content,
     * error or empty.
     */
    public int mCurrentPage = 1;
    /**
     * Read from the arguments in onCreate; passed to loadMore and sent to the detail screen as
     * "mallId".
     */
    public int mMenuId;

    public SuperBaseAdapter<TabFragmentBean.LstEntity> mAdapter;
    public ListView mListView;
    /**
     * Switches the inflated layout between its loading, error, empty and content views.
     */
    private BaseViewHolder mContentHolder;

    /**
     * True from refresh until a page-1 response arrives. It blocks overlapping refreshes and tells
     * the shared callbacks that the result replaces the list instead of being appended.
     */
    private boolean mIsRefreshing;
    /**
     * Footer state read by the adapter: LOAD_FINISH lets the footer start the next page and move
     * to LOAD_RUNNING, LOAD_END shows the "no more" view, and each response sets it back.
     */
    private int mCurrentState = SuperBaseAdapter.LOAD_FINISH;
    private HomePictureHolder mBannerHolder;
    /**
     * Last PortBean received for each promotion image, keyed by that image's view id.
     */
    private Map<Integer, PortBean> mPhotoMap = new HashMap<>();
    private View mTopPhoto;
    /**
     * Tab position from the arguments; only position 0 gets list headers and promotion-image
     * requests.
     */
    private int mPos = 0;
    private View mBannerView;
    /**
     * Starts true and is changed only when the "isShowHomeBanner" preference holds a non-empty
     * value.
     */
    private boolean mIsBannerEnabled = true;
    /**
     * Size of the last page-1 result. Rows before this index use the header-style layout, the row
     * at this index is the "more" divider, and later rows are normal items.
     */
    private int mManualCount = 0;

    /**
     * The values go into the fragment's arguments, which the platform keeps when it recreates the
     * fragment, so onCreate and onCreateView can read them back.
     */
    public static MyFragment newInstance(int viewId, int menuId, int pos) {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putInt(VIEW_ID, viewId);
        args.putInt(MENU_ID, menuId);
        args.putInt(POSITION, pos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Taken from the host's isAppSupport() in onCreate; when true, loading starts in onCreate and
     * initData does nothing.
     */
    private boolean mInitialized = false;
    private String mIsBannerValue = "";

    /**
     * Entry point for a host that did not report support at creation. It needs onCreateView to
     * have run first, because on position 0 initListHeader adds headers to mListView.
     */
    @Override
    public void initData() {
        if (mInitialized) {
            //do nothing
        } else {
            mIsBannerValue = PreUtils.getString(getContext(), "isShowHomeBanner", "");

            // An empty preference keeps the current setting; any stored value other than "1", for
            // example "0", turns the banner off.
            if (!TextUtils.isEmpty(mIsBannerValue)) {
                mIsBannerEnabled = "1".equals(mIsBannerValue);
            }

            initListHeader();
            refresh();
        }
    }

    @Override
    public void scrollToTop() {
        // mListView is null between onDestroyView and the next onCreateView, so the call is
        // ignored then.
        if (mListView != null) {
            mListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is read without a null check, so the fragment has to be created through
        // newInstance.
        mMenuId = getArguments().getInt(MENU_ID);
        mPos = getArguments().getInt(POSITION);

        // Only a NewHomeActivity host can mark the fragment initialized; any other host leaves it
        // waiting for initData.
        if (getActivity() instanceof NewHomeActivity) {
            mInitialized = ((NewHomeActivity) getActivity()).isAppSupport();

            if (mInitialized) {
                mIsBannerValue = PreUtils.getString(getContext(), "isShowHomeBanner", "");

                if (!TextUtils.isEmpty(mIsBannerValue)) {
                    mIsBannerEnabled = "1".equals(mIsBannerValue);
                }
                // This runs before onCreateView, so mListView is still null: the list, port and
                // banner requests go out, but the header step in refresh is skipped, and
                // onCreateView adds the headers instead.
                refresh();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout resource id, inflated as the fragment's whole view.
        int viewId = getArguments().getInt(VIEW_ID);

        LogUtils.v(TAG, "开始创建fragment的view， mMenuId = " + mMenuId + ",mDataSet" +
                ".size() = " + mDataSet.size());
        View inflateView = inflater.inflate(viewId, container, false);
        // Must come before initPtrLayout, which uses mPtrLayout.
        ButterKnife.bind(this, inflateView);
        initPtrLayout();
        mListView = (ListView) inflateView.findViewById(R.id.fragment_list_view);
        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);
        mListView.setDividerHeight(0);

        // When onCreate has already started loading, no header was added then because there was no
        // list; they are added here before setAdapter, which older ListView versions require.
        if (mInitialized) {
            initListHeader();
        }

        // The adapter gets mDataSet, and its row counts read mDataSet directly.
        mAdapter = new HotListAdapter(R.layout.item_new_home_list, mDataSet);
        mListView.setAdapter(mAdapter);

        // Hides every other state view and shows the content container; the data argument is not
        // used.
        mContentHolder = new BaseViewHolder(inflateView) {
            @Override
            public void showContainer(Object data) {
                goneAllView();
                mHolderContainer.setVisibility(View.VISIBLE);
            }
        };

        // Retry from the error view shows the loading view again and restarts from page 1.
        mContentHolder.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentHolder.showLoading();
                refresh();
            }
        });
        // Stays on loading until the first loadMore response calls showContainer, showError or
        // showEmpty.
        mContentHolder.showLoading();

        return inflateView;
    }

    /**
     * Only position 0 gets headers: the banner when enabled, then the promotion row. Both views
     * are inflated once and reused, but each call adds them to the list again.
     */
    void initListHeader() {
        if (mPos == 0) {
            if (mIsBannerEnabled) {
                if (mBannerView == null) {
                    mBannerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_main_banner, null, false);
                }
                String[] bannerUrls = new String[]{""};

                // A new holder is made on each call and bound to the reused banner view; getBanner
                // fills whichever holder is current when its response arrives.
                mBannerHolder = new HomePictureHolder();
                mBannerHolder.initHolderView(mBannerView);
                mBannerHolder.refreshHolderView(bannerUrls);

                mListView.addHeaderView(mBannerView);
            }

            if (mTopPhoto == null) {
                mTopPhoto = LayoutInflater.from(getContext()).inflate(R.layout.my_tab_top, null, false);
            }
            mListView.addHeaderView(mTopPhoto);
        }
    }

    private void initPtrLayout() {
        // A pull gesture restarts loading from page 1; refresh ignores it while a refresh is still
        // running.
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    /**
     * Restarts from page 1 and requests the banner and, on position 0, the promotion images.
     * mIsRefreshing is cleared only by the page-1 response callbacks in loadMore.
     */
    private void refresh() {
        if (!mIsRefreshing) {
            // Cancels list and port requests still queued under this fragment's tag, so a slower
            // next-page response cannot land after the new page 1. Banner requests use a different
            // tag and are not cancelled here.
            App.getInstance().cancelAllRequests(this + "");

            mIsRefreshing = true;
            // Marks loading as running so a visible footer does not start another page while page
            // 1 is loading.
            mCurrentState = SuperBaseAdapter.LOAD_RUNNING;

            loadMore(mMenuId, 1);

            if (mPos == 0) {
                requestPort();//请求推广端口
            }

            if (mIsBannerEnabled) {
                // The banner was turned on after headers were built without it: the promotion row
                // is removed so that initListHeader adds the banner first and the promotion row
                // below it.
                if (mBannerView == null && mListView != null) {
                    if (mTopPhoto != null) {
                        mListView.removeHeaderView(mTopPhoto);
                    }

                    initListHeader();
                }
                getBanner();
            } else {
                // Banner turned off: a banner header added earlier is removed from the list.
                if (mBannerView != null) {
                    mListView.removeHeaderView(mBannerView);
                }
            }

        }
    }

    /**
     * Lays out a run of header-style goods rows, a "more" divider, normal goods rows and a
     * load-more footer at the end, all worked out from mDataSet size and mManualCount.
     */
    private class HotListAdapter extends SuperBaseAdapter<TabFragmentBean.LstEntity> {

        public HotListAdapter(int layoutResId, List<TabFragmentBean.LstEntity> data) {
            super(layoutResId, data);
        }

        @Override
        public int getCount() {
            // With nothing loaded (size 0, mManualCount 0) the count is 1, just the footer. After
            // a 10-item page 1 it is 11; after page 2 adds 10 more it is 22, that is 20 goods, the
            // divider and the footer.
            if (mDataSet.size() <= mManualCount) {
                return mDataSet.size() + 1;//最后加一行加载更多
            }

            return mDataSet.size() + 2;//加一行更多，最后加一行加载更多
        }

        @Override
        public int getViewTypeCount() {
            // One type each for the footer, normal rows, header-style rows and the divider.
            return 4;
        }

        /**
         * Example with mManualCount 3 and 5 items: positions 0 to 2 are VIEW_TYPE_THREE, 3 is
         * VIEW_TYPE_FOUR, 4 and 5 are VIEW_TYPE_NORMAL and 6 is the footer. While every item is
         * still from page 1, all item rows are VIEW_TYPE_THREE.
         */
        @Override
        public int getItemViewType(int position) {
            int type = VIEW_TYPE_THREE;

            if (mDataSet.size() <= mManualCount) {
                if (position >= mDataSet.size()) {
                    type = VIEW_TYPE_LOAD_MORE;
                }
            } else if (position >= mManualCount) {
                if (position == mManualCount) {
                    type = VIEW_TYPE_FOUR;
                } else if (position == mDataSet.size() + 1) {
                    type = VIEW_TYPE_LOAD_MORE;
                } else {
                    type = VIEW_TYPE_NORMAL;
                }
            }
            return type;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;

            LogUtils.v(TAG, "pos = " + position + ", convertView = " + convertView);

            int type = getItemViewType(position);

            // A recycled view from ListView always has the same type, so a ViewHolder is made and
            // stored as the tag only when a new view is inflated.
            if (view == null) {
                switch (type) {
                    case VIEW_TYPE_LOAD_MORE://Footer
                        view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.footer_today_list, null);
                        break;

                    case VIEW_TYPE_NORMAL:
                        view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_new_home_list, null);
                        break;

                    case VIEW_TYPE_THREE:
                        view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_new_home_header, null);
                        break;

                    case VIEW_TYPE_FOUR:
                        view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_new_home_more, null);
                        break;
                }

                if (view != null) {
                    ViewHolder holder = new ViewHolder(view);
                    view.setTag(holder);
                }
            }

            switch (type) {
                case VIEW_TYPE_LOAD_MORE://Footer

                    // Set visible again on each bind because the empty-list branch below can leave
                    // the footer hidden.
                    view.setVisibility(View.VISIBLE);
                    ViewHolder holder = (ViewHolder) view.getTag();
                    View noMoreLayout = holder.getById(R.id.layout_no_more);
                    View loadMoreLayout = holder.getById(R.id.layout_load_more);

                    //滑动到底部了，加载数据失败。。
                    if (LOAD_END == mCurrentState) {
                        // With rows loaded, the "no more" view replaces the spinner; with none,
                        // the whole footer is hidden.
                        if (mData.size() > 0) {
                            noMoreLayout.setVisibility(View.VISIBLE);
                            loadMoreLayout.setVisibility(View.INVISIBLE);
                        } else {
                            view.setVisibility(View.INVISIBLE);
                        }

                        LogUtils.v(TAG, "加载至底部了。。。。。pos = " + position + "绑定数据" +
                                ",size = " + mDataSet.size());

                        //加载中。。。。。
                    } else if (mCurrentState == LOAD_FINISH) {
                        // Drawing the footer in LOAD_FINISH means the user reached the bottom. The
                        // state moves to LOAD_RUNNING before the request, so later draws of the
                        // footer start no second request until a response resets it.
                        noMoreLayout.setVisibility(View.INVISIBLE);
                        loadMoreLayout.setVisibility(View.VISIBLE);

                        ImageView loadIv = (ImageView) holder.getById(R.id.anim_image);
                        loadMoreAnim = (AnimationDrawable) loadIv.getDrawable();
                        if (!loadMoreAnim.isRunning()) {
                            loadMoreAnim.start();
                        }
                        mCurrentState = LOAD_RUNNING;
                        LogUtils.v(TAG, "创建加载动画,并加载中。。。。。pos = " + position);
                        // mCurrentPage advances only when a response returns a higher page, so a
                        // failed page is asked for again with the same number.
                        loadMore(mMenuId, mCurrentPage + 1);
                    }
                    break;

                case VIEW_TYPE_NORMAL:
                    // Normal rows come after the divider row, so the item index is position - 1,
                    // for example position 4 with mManualCount 3 reads item 3.
                    TabFragmentBean.LstEntity itemData = (TabFragmentBean.LstEntity) getItem(position - 1);
                    mCurrentItemHoldler = (ViewHolder) view.getTag();
                    convertData(mCurrentItemHoldler, itemData, position);
                    initEvent(mCurrentItemHoldler, itemData, position);

                    break;

                case VIEW_TYPE_THREE:
                    ViewHolder viewHolder1 = (ViewHolder) view.getTag();
                    // Header-style rows come before the divider, so the position is the mDataSet
                    // index itself.
                    TabFragmentBean.LstEntity item = mDataSet.get(position);
                    TextView quickTv = (TextView) viewHolder1.getById(R.id.tv_quick_buy);
                    quickTv.setVisibility("MANUAL".equals(item.goods_type) ? View.VISIBLE : View.INVISIBLE);

                    View title = viewHolder1.getById(R.id.layout_title);
                    // The section title is shown only above the first row.
                    title.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

                    ImageView img = (ImageView) viewHolder1.getById(R.id.head_img);
                    Picasso.with(parent.getContext())
                            .load(mDataSet.get(position).goods_imageUrl)
                            .error(R.drawable.ic_good_error)
                            .into(img);

                    TextView tvComment = (TextView) viewHolder1.getById(R.id.all_comment_count);
                    tvComment.setText(mDataSet.get(position).goods_baseStatistics);

                    TextView tvPlatform = (TextView) viewHolder1.getById(R.id.good_platform);
                    tvPlatform.setText("来源：" + mDataSet.get(position).goods_platform);

                    TextView tvTitle = (TextView) viewHolder1.getById(R.id.good_title);
                    tvTitle.setTextColor(Color.parseColor("#4d4d4d"));
                    // Grey marks an item the user has already opened; isRead is set in
                    // toGoodsDetailActivity.
                    if (mDataSet.get(position).isRead) {
                        tvTitle.setTextColor(Color.parseColor("#FF999999"));
                    }
                    tvTitle.setText(mDataSet.get(position).goods_name.trim());

                    TextView tvNewPrice = (TextView) viewHolder1.getById(R.id.new_price);

                    String goodCost = mDataSet.get(position).goods_currentCost;

                    // Drops the first character when the price contains the sign, for example
                    // "￥19.9" becomes "19.9".
                    if (goodCost.contains("￥")) {
                        goodCost = mDataSet.get(position).goods_currentCost.substring(1, mDataSet.get(position).goods_currentCost.length());
                    }

                    tvNewPrice.setText(goodCost);

                    TextView tvOld = (TextView) viewHolder1.getById(R.id.old_price);
                    // The old price is hidden only when it is exactly "￥0.0"; otherwise it is
                    // shown with a strike-through.
                    if ("￥0.0".equals(mDataSet.get(position).goods_primeCost)
                            && viewHolder1.getById(R.id.old_price) != null) {
                        tvOld.setVisibility(View.GONE);
                    } else {
                        tvOld.setVisibility(View.VISIBLE);
                        tvOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 设置中间划线
                        tvOld.setText(mDataSet.get(position).goods_primeCost);
                    }

                    // Hidden first because a recycled row may still show another item's editor
                    // comment.
                    if (viewHolder1.getById(R.id.editor_container) != null) {
                        viewHolder1.getById(R.id.editor_container).setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(mDataSet.get(position).goods_editorComment)) {
                        viewHolder1.getById(R.id.editor_container).setVisibility(View.VISIBLE);
                        ImageView editorAvatar = (ImageView) viewHolder1.getById(R.id.editor_head);
                        TextView editorName = (TextView) viewHolder1.getById(R.id.tv_editor_name);
                        TextView editorComment = (TextView) viewHolder1.getById(R.id.editor_comment);

                        bindImg(editorAvatar, mDataSet.get(position).goods_editorAvator, R.drawable.ic_good_error, new CircleTransform());
                        editorName.setText("" + mDataSet.get(position).goods_editorName);
                        editorComment.setText("" + mDataSet.get(position).goods_editorComment.trim());
                    }

                    // The item is kept as a keyed tag, and the click handler reads it from the
                    // view it is given.
                    viewHolder1.getById(R.id.new_home_header_container)
                            .setTag(R.id.new_home_header_container, mDataSet.get(position));
                    viewHolder1.getById(R.id.new_home_header_container)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Object tag = v.getTag(R.id.new_home_header_container);
                                    if (tag != null) {
                                        // Any exception while opening the detail screen is
                                        // dropped, and the list stays as it is.
                                        try {
                                            toGoodsDetailActivity((TabFragmentBean.LstEntity) tag, position);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            });

                    break;
            }
            return view;
        }

        @Override
        public void convertData(ViewHolder itemHolder, TabFragmentBean.LstEntity item, int position) {
            bindTextWithGone(R.id.day_sale_count, item.goods_baseStatistics);
            bindImg(R.id.item_home_iv_good, item.goods_imageUrl);
            TextView tvTitle = (TextView) itemHolder.getById(R.id.item_home_tv_desc);
            tvTitle.setTextColor(Color.parseColor("#333333"));
            if (item.isRead) {
                tvTitle.setTextColor(Color.parseColor("#FF999999"));
            }
            bindText(R.id.item_home_tv_desc, item.goods_name.trim());

            TextView resourceTv = (TextView) itemHolder.getById(R.id.tv_good_resource);
            // MANUAL goods get a quick-buy label in the theme colour; all others show their source
            // platform in grey.
            if ("MANUAL".equals(item.goods_type)) {
                resourceTv.setText("#快速购买");
                resourceTv.setTextColor(getResources().getColor(R.color.main_light));
            } else {
                resourceTv.setText("来源：" + item.goods_platform);
                resourceTv.setTextColor(0xffafafaf);
            }
            String goodCost = item.goods_currentCost;

            if (goodCost.contains("￥")) {
                goodCost = item.goods_currentCost.substring(1, item.goods_currentCost.length());
            }

            bindText(R.id.new_price, goodCost);

            String goodOldCost = item.goods_primeCost;
            bindTextWithDel(R.id.old_price, goodOldCost);
            // bindTextWithDel sets the struck-through old price first, and it is then hidden when
            // the value is exactly "￥0.0".
            if ("￥0.0".equals(goodOldCost)) {
                if (itemHolder.getById(R.id.old_price) != null) {
                    itemHolder.getById(R.id.old_price).setVisibility(View.GONE);
                }
            }
            // Reset for recycled rows and shown again only when this item has an editor comment.
            if (itemHolder.getById(R.id.editor_container) != null) {
                itemHolder.getById(R.id.editor_container).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.goods_editorComment)) {
                itemHolder.getById(R.id.editor_container).setVisibility(View.VISIBLE);

                bindImg(R.id.editor_head, item.goods_editorAvator, new CircleTransform());
                bindText(R.id.tv_editor_name, item.goods_editorName);
                bindText(R.id.editor_comment, item.goods_editorComment.trim());
            }
            // The discount label is always hidden on normal rows.
            itemHolder.getById(R.id.tv_zhe_kou).setVisibility(View.GONE);
        }

        @Override
        protected void initEvent(final ViewHolder holder, TabFragmentBean.LstEntity itemData, final int position) {
            holder.getById(R.id.item_new_home_container).setTag(R.id.item_new_home_container, itemData);
            holder.getById(R.id.item_new_home_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag(R.id.item_new_home_container);
                    if (tag != null) {
                        try {
                            TabFragmentBean.LstEntity entity = (TabFragmentBean.LstEntity) tag;
                            toGoodsDetailActivity(entity, position - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds two JSON strings by String.format. With type T, platformId 5 and goodsId 42, body is
     * {"type":"T","platformId":"5","goodsId":"42"} and commentBody is
     * {"type":"T","platformId":5,"goodsId":42,"page":1}, with the ids quoted only in body. Any
     * exception is dropped and no screen opens.
     */
    private void toGoodsDetailActivity(TabFragmentBean.LstEntity entity, int position) {
        try {
            // Stores the platform in a static field on CommentBean before the detail screen opens.
            CommentBean.savePlatform = entity.goods_platform;

            Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
            String body = String.format("{\"type\":\"%s\",\"platformId\":\"%s\",\"goodsId\":\"%s\"}",
                    entity.goods_type, entity.goods_platformId,
                    entity.goods_id);
            intent.putExtra("body", body);

            String commentBody = String.format("{\"type\":\"%s\",\"platformId\":%s," +
                            "\"goodsId\":%s,\"page\":%d}",
                    entity.goods_type, entity.goods_platformId,
                    entity.goods_id, 1);

            intent.putExtra("commentBody", commentBody);
            intent.putExtra("goodsId", entity.goods_id);
            intent.putExtra("mallId", mMenuId);

            String goods_editorComment = entity.goods_editorComment;

            LogUtils.v(TAG, "send " + goods_editorComment);
            // Editor extras are added only for items with an editor comment; a goods_createTime
            // that does not parse as a number leaves the formatted time empty.
            if (!TextUtils.isEmpty(goods_editorComment)) {
                String goods_createTime = "";
                try {
                    goods_createTime = TimeUtils.getDateWithYear(Long.valueOf(entity.goods_createTime));
                } catch (NumberFormatException e) {
                    LogUtils.v(TAG, e.getMessage());
                }
                String goods_editorName = entity.goods_editorName;
                intent.putExtra("goods_createTime", goods_createTime);
                intent.putExtra("head", entity.goods_editorAvator);
                intent.putExtra("goods_editorComment", goods_editorComment);
                intent.putExtra("goods_editorName", goods_editorName);
                LogUtils.v(TAG, "点击前：" + entity.goods_editorAvator);
            }

            LogUtils.v(TAG, "==============" + entity.goods_createTime);
            // Stays -1 when goods_createTime does not parse as a number.
            long good_time = -1;
            try {
                good_time = Long.valueOf(entity.goods_createTime);
            } catch (NumberFormatException e) {
                LogUtils.v(TAG, e.getMessage());
            }
            intent.putExtra("good_time", good_time);
            ((TabFragmentBean.LstEntity) mAdapter.getItem(position)).isRead = true;
            // Started from the host activity with its request code; the item was marked read just
            // before, and onActivityResult below checks that code before redrawing.
            getActivity().startActivityForResult(intent, NewHomeActivity.mRequestCode);
        } catch (Exception e) {
        }
    }

    /**
     * Sends one page request under this fragment's tag. All three callbacks test mIsRefreshing to
     * tell a page-1 refresh from a footer load. menuId is not put into the request body.
     */
    private void loadMore(int menuId, int page) {
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed refresh goes back to LOAD_FINISH so the footer can try again; a failed
                // later page moves to LOAD_END, which stops further automatic requests.
                if (mIsRefreshing) {
                    mCurrentState = SuperBaseAdapter.LOAD_FINISH;
                } else {
                    mCurrentState = SuperBaseAdapter.LOAD_END;
                }

                if (mListView != null) {
                    // parent_anim is looked up inside the list, so it is found only while the
                    // footer row is on screen.
                    if (mListView.findViewById(R.id.parent_anim) != null) {
                        View parent = mListView.findViewById(R.id.parent_anim);
                        View noMoreLayout = parent
                                .findViewById(R.id.layout_no_more);
                        View loadMoreLayout = parent
                                .findViewById(R.id.layout_load_more);
                        if (mDataSet.size() > 0) {
                            noMoreLayout.setVisibility(View.VISIBLE);
                            loadMoreLayout.setVisibility(View.INVISIBLE);
                        } else {
                            parent.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // The whole screen switches to the error view only while mCurrentPage is still 1;
                // later failures affect only the footer.
                if (mCurrentPage == 1) {
                    mContentHolder.showError();
                }

                if (mIsRefreshing) {
                    mIsRefreshing = false;
                    // Ends the pull-to-refresh animation once a refresh is over.
                    mPtrLayout.refreshComplete();
                }
            }
        };

        // For example, page 2 gives {"page":2}.
        String requestBody = "{\"page\":" + page + "}";
        GsonPostRequest<TabFragmentBean> request = new GsonPostRequest<TabFragmentBean>(
                Constants.base_server_url + GOOD_LIST_MENU_TYPE_URI, requestBody, TabFragmentBean.class, error) {
            @Override
            public void onSuccess(TabFragmentBean result) {
                mCurrentState = SuperBaseAdapter.LOAD_FINISH;

                if (mListView != null) {
                    if (mListView.findViewById(R.id.parent_anim) != null) {
                        mListView.findViewById(R.id.parent_anim).setVisibility(
                                View.GONE);
                    }
                }

                if (result != null && result.lst != null) {
                    // On a refresh, the old rows are replaced only when the new page is non-empty,
                    // so an empty page 1 keeps them. mManualCount still takes the page-1 size, for
                    // example 0.
                    if (mIsRefreshing) {
                        if (!result.lst.isEmpty()) {
                            mDataSet.clear();
                        }
                        mManualCount = result.lst.size();
                    }

                    mAdapter.addAll(result.lst);

                } else {
                    // A missing result or list counts as the end of the data.
                    mCurrentState = SuperBaseAdapter.LOAD_END;
                }

                if (mCurrentPage == 1) {
                    mContentHolder.showContainer(null);
                }

                // A later page can only raise mCurrentPage, but a refresh sets it to the page
                // returned, for example back from 3 to 1.
                if (result.page > mCurrentPage) {
                    mCurrentPage = result.page;
                }

                if (mIsRefreshing) {
                    mIsRefreshing = false;
                    mCurrentPage = result.page;
                    mPtrLayout.refreshComplete();
                }
            }

            @Override
            public void onEmpty(VolleyError error) {
                // Handles empty responses like failures, except that page 1 shows the empty view
                // instead of the error view.
                if (mIsRefreshing) {
                    mCurrentState = SuperBaseAdapter.LOAD_FINISH;
                } else {
                    mCurrentState = SuperBaseAdapter.LOAD_END;
                }

                if (mListView != null) {
                    if (mListView.findViewById(R.id.parent_anim) != null) {
                        View parent = mListView.findViewById(R.id.parent_anim);
                        View noMoreLayout = parent
                                .findViewById(R.id.layout_no_more);
                        View loadMoreLayout = parent
                                .findViewById(R.id.layout_load_more);
                        if (mDataSet.size() > 0) {
                            noMoreLayout.setVisibility(View.VISIBLE);
                            loadMoreLayout.setVisibility(View.INVISIBLE);
                        } else {
                            parent.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                if (mCurrentPage == 1) {
                    mContentHolder.showEmpty();
                }

                if (mIsRefreshing) {
                    mIsRefreshing = false;
                    mPtrLayout.refreshComplete();
                }
            }
        };
        // The tag lets refresh and onDestroy cancel this request.
        App.getInstance().addRequest(request, this + "");
    }

    /**
     * Three separate requests, one for each promotion image in mTopPhoto; each fills only its own
     * image.
     */
    private void requestPort() {
        requestLeftPort();
        requestRightTopPort();
        requestRightDownPort();
    }

    /**
     * Failures and empty responses are ignored, and the banner keeps whatever it showed before.
     */
    private void getBanner() {
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };

        GsonPostRequest<BannerBean> request = new GsonPostRequest<BannerBean>(
                Constants.base_server_url + BANNER_URI, BannerBean.class, error) {
            @Override
            public void onSuccess(BannerBean result) {

                List<BannerBean.LstEntity> lst = result.lst;
                int size = 0;
                if (result.lst != null) {
                    size = result.lst.size();
                }
                // The three arrays are parallel: index i holds the image, link and title of the
                // same banner.
                if (size != 0) {

                    String[] bannerUrls = new String[size];
                    String[] bannerLink = new String[size];
                    String[] bannerTitle = new String[size];

                    for (int i = 0; i < size; i++) {
                        BannerBean.LstEntity lstEntity = lst.get(i);
                        bannerUrls[i] = lstEntity.banner_imageUrl;
                        bannerLink[i] = lstEntity.banner_link;
                        bannerTitle[i] = lstEntity.banner_title;
                    }

                    // mBannerHolder is still null when the response arrives before initListHeader
                    // has run, for example after onCreate's early refresh, and the result is then
                    // dropped.
                    if (mBannerHolder != null) {
                        mBannerHolder.setOnclickLink(bannerLink, bannerTitle);
                        mBannerHolder.refreshHolderView(bannerUrls);
                    }

                }
            }

            @Override
            public void onEmpty(VolleyError error) {

            }
        };
        // This tag is not this fragment's tag, so cancelAllRequests(this + "") does not cancel
        // banner requests.
        App.getInstance().addRequest(request, "MyFragment");
    }

    /**
     * The lower-right image always opens VipActivity; the link in the response is not used.
     */
    private void requestRightDownPort() {
        Response.ErrorListener error = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        GsonPostRequest<PortBean> request = new GsonPostRequest<PortBean>(
                Constants.base_server_url + RIGHT_DOWN_PORT_URI, PortBean.class, error) {

            @Override
            public void onSuccess(PortBean result) {
                // The try covers a null mTopPhoto, which drops the result when it arrives before
                // the promotion row has been inflated.
                try {
                    LogUtils.v(TAG, result.toString());
                    ImageView img = (ImageView) mTopPhoto
                            .findViewById(R.id.right_down_img);
                    mPhotoMap.put(R.id.right_down_img, result);

                    Picasso.with(getContext()).load(result.imgUrl).into(img);
                    img.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(getContext(),
                                    VipActivity.class);
                            getContext().startActivity(intent);
                        }
                    });
                } catch (Exception e) {

                }

            }

            @Override
            public void onEmpty(VolleyError error) {

            }
        };
        App.getInstance().addRequest(request, this + "");
    }

    /**
     * Fills the upper-right image. A tap opens WebActivity on linkUrl with "?from=APP#android"
     * added, so X becomes X?from=APP#android.
     */
    private void requestRightTopPort() {

        Response.ErrorListener error = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };

        GsonPostRequest<PortBean> request = new GsonPostRequest<PortBean>(
                Constants.base_server_url + RIGHT_TOP_PORT_URI, PortBean.class, error) {

            @Override
            public void onSuccess(PortBean result) {
                LogUtils.v(TAG, result.toString());
                try {
                    ImageView img = (ImageView) mTopPhoto
                            .findViewById(R.id.right_top_img);
                    mPhotoMap.put(R.id.right_top_img, result);
                    Picasso.with(getContext()).load(result.imgUrl).into(img);
                    // The bean is stored on the image so the click handler reads the link of the
                    // response that filled it.
                    img.setTag(result);
                    img.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            try {
                                PortBean tag = (PortBean) v.getTag();
                                Intent intent = new Intent(getContext(),
                                        WebActivity.class);
                                intent.putExtra("banner_link", tag.linkUrl + "?from=APP#android");
                                intent.putExtra("banner_title", "转发抽爆款");
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e) {

                }

            }

            @Override
            public void onEmpty(VolleyError error) {

            }
        };
        App.getInstance().addRequest(request, this + "");
    }

    /**
     * Fills the left image the same way as the upper-right one, with a different page title.
     */
    private void requestLeftPort() {

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };

        GsonPostRequest<PortBean> request = new GsonPostRequest<PortBean>(
                Constants.base_server_url + LEFT_PORT_URI, PortBean.class, error) {

            @Override
            public void onSuccess(PortBean result) {

                try {
                    ImageView img = (ImageView) mTopPhoto.findViewById(R.id.left_img);
                    mPhotoMap.put(R.id.left_img, result);
                    LogUtils.v(TAG, result.toString());
                    Picasso.with(getContext()).load(result.imgUrl).into(img);

                    img.setTag(result);

                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                PortBean tag = (PortBean) v.getTag();
                                Intent intent = new Intent(getContext(),
                                        WebActivity.class);
                                intent.putExtra("banner_link", tag.linkUrl + "?from=APP#android");
                                intent.putExtra("banner_title", "高能爆款开箱实测");
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    });

                } catch (Exception e) {
                }
            }

            @Override
            public void onEmpty(VolleyError error) {

            }
        };
        App.getInstance().addRequest(request, this + "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Request callbacks and scrollToTop test mListView, so their view work is skipped once the
        // view is gone; the header views are kept for reuse if the view is created again.
        mListView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels this fragment's list and port requests and stops the banner's auto-scroll.
        App.getInstance().cancelAllRequests(this + "");
        if (mBannerHolder != null) {
            mBannerHolder.clear();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("Test", "MyFragment, onActivityResult requestCode = " + requestCode + ", resultCode = "
                + resultCode);
        // Redraws only when the detail screen returns its own result code for the host's request
        // code, so rows opened since the last draw show as read.
        if (requestCode == NewHomeActivity.mRequestCode && resultCode == GoodsDetailActivity.mResultCode) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
