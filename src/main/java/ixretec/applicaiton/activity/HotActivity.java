/*
 * Shows a pull-to-refresh list of goods for one menu, whose title and id come from the launching
 * intent. HotPresenter loads data and calls back into the HotVu methods here, which feed the
 * adapter and set mCurrentState. The adapter reads that field when it draws its trailing footer
 * row, to decide whether to request the next page. Tapping a row opens GoodsDetailActivity for a
 * result, and a matching result marks that row read so it redraws grey. The share button sends a
 * link built from a saved domain, the menu id and the title.
 */
package ixretec.applicaiton.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import ixretec.applicaiton.R;
import ixretec.applicaiton.base.BaseActivity;
import ixretec.applicaiton.base.BaseViewHolder;
import ixretec.applicaiton.base.SuperBaseAdapter;
import ixretec.applicaiton.bean.CommentBean;
import ixretec.applicaiton.bean.MenuInfoBean;
import ixretec.applicaiton.presenter.HotPresenter;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.NetUtils;
import ixretec.applicaiton.utils.PreUtils;
import ixretec.applicaiton.utils.StringUtils;
import ixretec.applicaiton.utils.TimeUtils;
import ixretec.applicaiton.utils.ToastUtils;
import ixretec.applicaiton.utils.UIUtils;
import ixretec.applicaiton.view.CircleTransform;
import ixretec.applicaiton.view.HotVu;
import ixretec.applicaiton.view.ShareDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is both the screen and the presenter's view interface, so the presenter's callbacks
 * land on the show* methods below.
 */
public class HotActivity extends BaseActivity<HotPresenter, HotVu> implements HotVu {
    private static final String TAG = "HotActivity";
    @Bind(R.id.hot_title)
    TextView titleTv;
    @Bind(R.id.layout_ptr)
    PtrFrameLayout mPtrLayout;
    @Bind(R.id.home_listView)
    ListView mListView;

    @OnClick(R.id.common_head_left)
    public void onClickBack() {
        // Goes through the overridden finish below, which dismisses any open share dialog first.
        finish();
        LogUtils.v(TAG, "this is finish()");
    }

    @OnClick(R.id.common_head_right)
    public void onClickShare() {
        // A new dialog is created on every tap; the field keeps only the latest one so finish can
        // dismiss it.
        mShareDialog = new ShareDialog(this);
        String stationDomain = PreUtils.getString(this, "mStationDomain");
        String shareUrl = "";
        try {
            // Menu id and title are URL-encoded as UTF-8 so spaces, ampersands or non-ASCII
            // characters cannot break the query string; the title comes from the static
            // MenuInfoBean.Title, not from mTitle.
            shareUrl = stationDomain + "top/list?id=" + URLEncoder.encode(mMenuId + "", "utf-8") + "&title=" + URLEncoder.encode(MenuInfoBean.Title + "", "utf-8") + "&share=true";
        } catch (Exception e) {

        }
        LogUtils.v(TAG, "STATION_DOMAIN = " + shareUrl);

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(MenuInfoBean.Title + "");
        sp.setText("我在爆款达人发现了个不错的爆款精选集，快来看看吧！爆款达人-全网超值爆款导购");

        sp.setImageUrl("http://m.shop.example/shop/static/images/256.png");
        sp.setTitleUrl(shareUrl); // 标题的超链接
        sp.setUrl(shareUrl);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_launcher);
        sp.setImageData(bitmap);
        mShareDialog.setSp(sp);
        mShareDialog.show();
    }

    /**
     * Shared paging state: the presenter's callbacks write it and the footer row reads it;
     * starting at LOAD_FINISH lets the first time the footer is drawn request the next page.
     */
    public int mCurrentState = SuperBaseAdapter.LOAD_FINISH;
    private String mTitle;
    private SuperBaseAdapter<MenuInfoBean.LstEntity> mAdapter;
    /**
     * Read from the menu_id extra, -1 when absent; used in the share link and passed to the detail
     * screen as mallId.
     */
    private int mMenuId;
    /**
     * The list handed to the adapter at construction; showRefresh clears it and getItemViewType
     * compares positions against its size.
     */
    private List<MenuInfoBean.LstEntity> mdata = new ArrayList<>();
    private BaseViewHolder mPageViewHolder;
    private ShareDialog mShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        // Extras are read before init because init writes mTitle into the title view, and
        // initEvent runs after init because it needs mPageViewHolder, which init creates.
        mTitle = getIntent().getStringExtra("Title");
        mMenuId = getIntent().getIntExtra("menu_id", -1);
        init();
        initEvent();
    }


    private void initEvent() {
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                // Pulling the list down asks the presenter to refresh; the new rows come back
                // through showRefresh.
                mPresenter.refresh();
            }
        });
        mPageViewHolder.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retry restarts the initial load only when a network is available; otherwise it
                // just shows an error toast.
                if (!NetUtils.checkNetWork(HotActivity.this)) {

                    ToastUtils.showError(HotActivity.this, "请检查当前网络状态\n并打开网络链接");
                } else {
                    mPresenter.onStart();
                }
            }
        });

    }

    public void init() {

        // The layout is bound first because the lines below immediately use titleTv and mListView,
        // which live in this layout.
        bindView(R.layout.activity_hot);
        findViewById(R.id.common_head_right).setVisibility(View.VISIBLE);
        titleTv.setText(mTitle);

        View holder = findViewById(R.id.hot_holder);
        // Page-level state view over the hot_holder area; showContainer hides every other state
        // view before revealing the content container.
        mPageViewHolder = new BaseViewHolder(holder) {
            @Override
            public void showContainer(Object data) {
                goneAllView();
                mHolderContainer.setVisibility(View.VISIBLE);
            }
        };

        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);
        mListView.setDividerHeight(0); //重点就是他，listview与header，footer的分割线


        // The header is added before setAdapter, which older ListView versions require; its row
        // comes before the adapter's own positions.
        View header = LayoutInflater.from(this).inflate(R.layout.item_hot_header, null);
        mListView.addHeaderView(header);


        mAdapter = new HotAdapter(R.layout.item_hot_listview, mdata);

        mListView.setAdapter(mAdapter);


        mPresenter = new HotPresenter();
        mPresenter.attachVu(this, this);
        mPresenter.setViewHolder(mPageViewHolder);
        mPresenter.setIntent(getIntent());
        mPresenter.onStart();
    }

    @Override
    public void showMenuInfo(List<MenuInfoBean.LstEntity> data, int page, int loadState) {
        mCurrentState = loadState;
        mAdapter.addToHead(data);
    }

    @Override
    public void showLoadMore(List<MenuInfoBean.LstEntity> data, int page, int loadState) {
        LogUtils.d(TAG, "showLoadMore loadState = " + loadState);
        mCurrentState = loadState;
        // A null list means no new items, so only a redraw is requested; that redraw re-renders
        // the footer under the new state, e.g. LOAD_END swaps the spinner for the no-more text.
        if (data == null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.addAll(data);
        }

    }

    @Override
    public void showHistory(MenuInfoBean result) {
        mAdapter.addAll(result.lst);
    }

    @Override
    public void showRefresh(List<MenuInfoBean.LstEntity> data, int loadState) {
        LogUtils.d(TAG, "showRefresh loadState = " + loadState);
        mCurrentState = loadState;
        // New data replaces the old: the adapter's list is cleared, then refilled; a null list
        // keeps the current rows and only redraws them for the new state.
        if (data != null) {
            mdata.clear();
            mAdapter.addAll(data);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Adapter whose final position is a load-more footer after the goods rows.
     */
    private class HotAdapter extends SuperBaseAdapter<MenuInfoBean.LstEntity> {
        public HotAdapter(int layoutResId, List<MenuInfoBean.LstEntity> data) {
            super(layoutResId, data);
        }

        @Override
        public int getCount() {
            // One extra slot for the footer: with 10 goods, getCount is 11 and position 10 is the
            // footer.
            return mData.size() + 1;
        }

        @Override
        public int getViewTypeCount() {
            // Adds the footer type so ListView recycles footer and goods views separately and a
            // convertView always matches its position's type.
            return super.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == mdata.size() ? VIEW_TYPE_LOAD_MORE : getNormalViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            if (view == null) {
                if (getItemViewType(position) == VIEW_TYPE_LOAD_MORE) {
                    view = LayoutInflater.from(HotActivity.this.getContext()).inflate(R.layout.footer_hot_more, parent, false);
                    ViewHolder holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_hot_listview, parent, false);

                    ViewHolder viewHolder = new ViewHolder(view);
                    view.setTag(viewHolder);
                    try {
                        MenuInfoBean.LstEntity itemData = mdata.get(position);
                        viewHolder.setData(itemData);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (getItemViewType(position) == VIEW_TYPE_LOAD_MORE) {
                LogUtils.v(TAG, "pos =" + position + ", 属于加载更多的item = " + mCurrentState);
                ViewHolder holder = (ViewHolder) view.getTag();
                // At LOAD_END the footer shows only the no-more text; in any other state it shows
                // the loading animation.
                if (LOAD_END == mCurrentState) {
                    holder.getById(R.id.layout_load_more).setVisibility(View.INVISIBLE);
                    holder.getById(R.id.tv_no_more).setVisibility(View.VISIBLE);
                } else {
                    holder.getById(R.id.layout_load_more).setVisibility(View.VISIBLE);
                    holder.getById(R.id.tv_no_more).setVisibility(View.INVISIBLE);

                    // The state moves to LOAD_RUNNING before loadMore is called, so further footer
                    // draws during the request start no second request; the presenter's next
                    // showLoadMore sets the state again.
                    if (mCurrentState == LOAD_FINISH) {
                        mCurrentState = LOAD_RUNNING;
                        ImageView imageView = (ImageView) holder.getById(R.id.anim_image);

                        imageView.setBackgroundResource(R.drawable.loading_anim);

                        loadMoreAnim = (AnimationDrawable) imageView.getBackground();

                        // stop before start restarts the frame animation from its first frame,
                        // since start has no effect on an AnimationDrawable that is already
                        // running.
                        loadMoreAnim.stop();
                        loadMoreAnim.start();
                        mPresenter.loadMore();
                    }
                }
            } else {
                try {
                    // Goods rows are rebound on every call, new or recycled, so no row keeps the
                    // previous item's data.
                    MenuInfoBean.LstEntity itemData = (MenuInfoBean.LstEntity) getItem(position);

                    mCurrentItemHoldler = (ViewHolder) view.getTag(); //修正mCurrentItemHoldler与正常资讯条目一致
                    convertData(mCurrentItemHoldler, itemData, position);
                    initEvent(mCurrentItemHoldler, itemData, position);

                    LogUtils.v(TAG, ",pos =" + position + ",正常条目 item ");
                } catch (Exception e) {

                }
            }
            return view;
        }

        @Override
        public void convertData(ViewHolder itemHolder, MenuInfoBean.LstEntity item, int position) {
            String dateStr = TimeUtils.getDate(item.goods_createTime);
            String countStr = StringUtils.addComma(item.goods_saleCount + "");
            // A zero monthly figure becomes an empty string, which drops the cumulative-sales
            // segment: 0 gives "", while 37 gives "37" and adds the segment.
            String saleCount = item.goods_salefor_recmounth == 0 ? "" : item.goods_salefor_recmounth + "";

            TextView tv = (TextView) itemHolder.getById(R.id.item_hot_date);
            // The default colour is set before the isRead branch because a recycled view may still
            // carry the grey of a previously read item.
            tv.setTextColor(Color.parseColor("#666666"));

            if (item.isRead) {
                tv.setTextColor(Color.parseColor("#FF999999"));

                if ("null".equals(saleCount)) {
                    saleCount = "";
                }

                // Date, then sold count, then cumulative sales if present; an empty or "0" count
                // is always rendered as a highlighted 0.
                bindTextWithGone(R.id.item_hot_date,
                        Html.fromHtml(
                                (TextUtils.isEmpty(dateStr) ? "" : dateStr)
                                        +
                                        (
                                                TextUtils.isEmpty(countStr) || "0".equals(countStr) ?
                                                        ("卖出<font color='#ff6ea6'>" + 0 + "</font>件") :
                                                        ("卖出" + countStr + "件")
                                        )
                                        +
                                        (TextUtils.isEmpty(saleCount) ? "" : (",累积销量" + StringUtils.addComma(saleCount) + "件"))
                        )
                );
            } else {

                // Unread rows also drop a literal "0.0%" figure, which the read branch keeps.
                if ("null".equals(saleCount) || "0.0%".equals(saleCount)) {
                    saleCount = "";
                }

                bindTextWithGone(R.id.item_hot_date,
                        Html.fromHtml(
                                (TextUtils.isEmpty(dateStr) ? "" : dateStr)
                                        +
                                        (
                                                TextUtils.isEmpty(countStr) || "0".equals(countStr) ?
                                                        ("卖出<font color='#ff6ea6'>" + 0 + "</font>件") :
                                                        ("卖出<font color='#ff6ea6'>" + countStr + "</font>件")

                                        )
                                        +
                                        (TextUtils.isEmpty(saleCount) ? "" : (",累计销量<font color='#ff6ea6'>" + StringUtils.addComma(saleCount) + "</font>件"))
                        )
                );
            }

            bindImg((ImageView) itemHolder.getById(R.id.item_hot_iv_good), item.goods_imageUrl);

            TextView desc = (TextView) itemHolder.getById(R.id.item_hot_tv_desc);
            desc.setTextColor(Color.parseColor("#333333"));

            if (item.isRead) {
                desc.setTextColor(Color.parseColor("#FF999999"));
                bindText(R.id.item_hot_tv_desc, TextUtils.isEmpty(item.goods_name) ? "" : item.goods_name.trim());
            } else {
                bindText(R.id.item_hot_tv_desc, TextUtils.isEmpty(item.goods_name) ? "" : item.goods_name.trim());
            }

            bindText(R.id.item_hot_tv_new_price, item.goods_currentCost);
            bindTextWithDel(R.id.item_hot_tv_old_price, item.goods_primeCost);
            // MANUAL goods get a coloured quick-buy tag after the platform name; other types show
            // the platform alone.
            if ("MANUAL".equals(item.goods_type)) {
                bindTextWithGone(R.id.item_hot_shop, Html.fromHtml(item.goods_platform + "&nbsp;&nbsp;<font color='" + HotActivity.this.getContext().getResources().getColor(R.color.main_light) + "'>#快速购买</font>"));
            } else
                bindText(R.id.item_hot_shop, item.goods_platform);

            bindText(R.id.item_hot_comment, item.goods_commentCount + "");

            // Hidden first and shown only when an editor comment exists, so a recycled row never
            // shows a previous item's editor block.
            itemHolder.getById(R.id.editor_container).setVisibility(View.GONE);

            if (!TextUtils.isEmpty(item.goods_editorComment)) {
                itemHolder.getById(R.id.editor_container).setVisibility(View.VISIBLE);
                bindImg(R.id.editor_head, item.goods_editorAvator, new CircleTransform());
                bindText(R.id.tv_editor_name, item.goods_editorName);
                bindText(R.id.editor_comment, item.goods_editorComment.trim());
            }
        }

        @Override
        protected void initEvent(ViewHolder holder, MenuInfoBean.LstEntity itemData, int position) {
            // The listener reads the item and position from tags set on each bind, so a recycled
            // view always opens the item it currently shows; the keyed tag reuses the view's own
            // id.
            View clickView = holder.getById(R.id.hot_click_ll);
            clickView.setTag(itemData);
            clickView.setTag(R.id.hot_click_ll, position);

            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag != null) {
                        try {
                            MenuInfoBean.LstEntity entity = (MenuInfoBean.LstEntity) v.getTag();

                            CommentBean.savePlatform = entity.goods_platform; //保存平台名

                            Intent intent = new Intent(HotActivity.this, GoodsDetailActivity.class);

                            // Two request bodies: body quotes every field, while commentBody
                            // leaves platformId and goodsId unquoted and fixes page at 1, so those
                            // ids must be numeric for it to parse as JSON.
                            String body = String.format("{\"type\":\"%s\",\"platformId\":\"%s\",\"goodsId\":\"%s\"}",
                                    entity.goods_type,
                                    entity.goods_platformId,
                                    entity.goods_id);
                            intent.putExtra("body", body);

                            String commentBody = String.format("{\"type\":\"%s\",\"platformId\":%s,\"goodsId\":%s,\"page\":%d}",
                                    entity.goods_type, entity.goods_platformId, entity.goods_id, 1);

                            intent.putExtra("commentBody", commentBody);
                            intent.putExtra("goodsId", entity.goods_id);

                            intent.putExtra("mallId", mMenuId);

                            String goods_editorComment = entity.goods_editorComment;
                            LogUtils.v(TAG, "send " + goods_editorComment);
                            if (!TextUtils.isEmpty(goods_editorComment)) {
                                String goods_createTime = TimeUtils.getDateWithYear(entity.goods_createTime);
                                String goods_editorName = entity.goods_editorName;
                                intent.putExtra("goods_createTime", goods_createTime);
                                intent.putExtra("head", entity.goods_editorAvator);
                                intent.putExtra("goods_editorComment", goods_editorComment);
                                intent.putExtra("goods_editorName", goods_editorName);

                                LogUtils.v(TAG, "点击前：" + entity.goods_editorAvator);
                            }

                            // The clicked position is kept so onActivityResult can mark that item
                            // read.
                            mClickPos = (int) v.getTag(R.id.hot_click_ll);

                            LogUtils.v(TAG, "==============" + entity.goods_createTime);
                            intent.putExtra("good_time", entity.goods_createTime);
                            intent.putExtra(GoodsDetailActivity.POSITION, mClickPos);

                            startActivityForResult(intent, mRequestCode);
                        } catch (Exception e) {
                            // Any failure while building the intent shows a generic error toast
                            // instead of opening the detail screen.
                            ToastUtils.showError(HotActivity.this, null);

                        }
                    }
                }
            });
        }
    }

    /**
     * Request code for the detail screen; onActivityResult reacts only to results carrying it.
     */
    public static int mRequestCode = 100;
    /**
     * Position of the last opened row; -1 until a row has been clicked.
     */
    private int mClickPos = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail screen returning GoodsDetailActivity.mResultCode marks the row read; the
        // redraw then lets convertData apply the grey colours.
        if (requestCode == mRequestCode) {
            if (resultCode == GoodsDetailActivity.mResultCode) {
                if (mClickPos != -1) {
                    LogUtils.v(TAG, "改写该item 为灰色");
                    MenuInfoBean.LstEntity lstEntity = (MenuInfoBean.LstEntity) mAdapter.getItem(mClickPos);
                    lstEntity.isRead = true;
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Timestamps of every header tap, in order.
     */
    private List<Long> mDoubleData = new ArrayList<>();

    @OnClick(R.id.comment_hot_header)
    public void onClickHeader(View v) {
        // Each tap is compared with the one before it: taps at 1000 ms and 1300 ms are 300 ms
        // apart, under 500, so the list scrolls to the top.
        mDoubleData.add(System.currentTimeMillis());

        // 双击标题栏回到顶部
        if (mDoubleData.size() >= 2 && (mDoubleData.get(mDoubleData.size() - 1) - mDoubleData.get(mDoubleData.size() - 2) < 500)) {
            mListView.smoothScrollToPosition(0);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The share dialog is dismissed before the activity finishes so its window does not
        // outlive the activity.
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
        super.finish();
    }
}
