/*
 * Shows the comments for one product in a pull-to-refresh ListView, optionally topped by
 * count/ratio and label headers built from static CommentBean fields, with bottom bars that link
 * to the product's source platform. onCreate reads intent extras (request body, ids and a
 * GoodsDetailBean.LstEntity), then init builds the views and starts GoodCommentPresenter. The
 * presenter reports back through showComment, which appends the next page, and showRefresh, which
 * replaces the list. The public mCurrentState field is shared: presenter callbacks set it, and the
 * inner CommentAdapter reads it to draw a footer row that either ends the list or triggers the
 * next page load. Each purchase click first sends a buying-response POST whose result is only
 * logged.
 */
package ixretec.applicaiton.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ixretec.applicaiton.App;
import ixretec.applicaiton.R;
import ixretec.applicaiton.base.BaseActivity;
import ixretec.applicaiton.base.SuperBaseAdapter;
import ixretec.applicaiton.bean.CommentBean;
import ixretec.applicaiton.bean.Constants;
import ixretec.applicaiton.bean.GoodsDetailBean;
import ixretec.applicaiton.bean.ShareBean;
import ixretec.applicaiton.dialog.QuickConfirmDialog;
import ixretec.applicaiton.presenter.GoodCommentPresenter;
import ixretec.applicaiton.utils.DpUtils;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.PayUtils;
import ixretec.applicaiton.utils.TimeUtils;
import ixretec.applicaiton.utils.ToastUtils;
import ixretec.applicaiton.utils.UIUtils;
import ixretec.applicaiton.view.FlowLayout;
import ixretec.applicaiton.view.GoodCommentVu;
import ixretec.applicaiton.view.ShareDialog;
import ixretec.applicaiton.volley.GsonPostRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GoodCommentActivity extends BaseActivity<GoodCommentPresenter, GoodCommentVu> implements GoodCommentVu {
    /**
     * Path appended to Constants.base_server_url for the POST sent by requestBuyingResponse.
     */
    private static final String BUYING_RESPONSE_URI = "mainPageService/getBuyingResponse";
    private static final String TAG = "GoodCommentActivity";
    @Bind(R.id.bottom_good_resource)
    TextView mResourceTv;
    @Bind(R.id.bottom_go_resource)
    TextView mTOResourceTv;
    @Bind(R.id.home_listView)
    ListView mListView;
    @Bind(R.id.layout_ptr)
    PtrFrameLayout mPtrLayout;
    @Bind(R.id.layout_goods_resource)
    View mGoodsResLayout;
    @Bind(R.id.layout_quick_buy)
    View mQuickBuyLayout;
    @Bind(R.id.tv_quick_resource)
    TextView mQuickResTv;
    private SuperBaseAdapter<CommentBean.LstEntity.CommentLstEntity> mAdapter;
    /**
     * Last page number reported by the presenter. It starts at 1 so the first footer-triggered
     * load asks for page 2.
     */
    private int mCurrentPage = 1;
    /**
     * List handed to the adapter's constructor. It is seeded from CommentBean.saveCommentLst in
     * init and emptied by showRefresh before a refreshed page goes in.
     */
    private List<CommentBean.LstEntity.CommentLstEntity> mData = new ArrayList<>();
    private String commentBody;
    private String mGoodsId;//商品id
    private String mMalId;//商城id
    /**
     * Load state shared with CommentAdapter: presenter callbacks overwrite it, and the footer
     * reads it to choose its row, setting LOAD_RUNNING while a page is fetched. Starting at
     * LOAD_FINISH lets the first footer drawn start a load.
     */
    public int mCurrentState = SuperBaseAdapter.LOAD_FINISH;
    //模拟双击屏幕事件
    private List<Long> mDoubleData = new ArrayList<>();
    //底部跳转信息
    private String mId;
    /**
     * Product detail from the intent. Its goods_type picks the bottom bar, and its goods_payUrl
     * and yz_buying_url are the purchase targets, so onCreate and the click handlers all expect it
     * to be present.
     */
    private GoodsDetailBean.LstEntity mDetailEntity;

    @OnClick(R.id.good_head)
    public void onClickHeader(View view) {
        // Every tap time is kept and only the last two are compared. Taps at 1000 ms and 1400 ms
        // give a delta of 400, which is under 500, so the list scrolls back to the first row.
        mDoubleData.add(System.currentTimeMillis());
        if (mDoubleData.size() >= 2) {
            long delta = mDoubleData.get(mDoubleData.size() - 1) - mDoubleData.get(mDoubleData.size() - 2);
            if (delta < 500)
                mListView.smoothScrollToPosition(0);
        }
    }

    @OnClick(R.id.common_head_left)
    public void onClickBack(View view) {
        finish();
    }

    @OnClick(R.id.common_head_right)
    public void onClickShare(View view) {
        // The dialog's image, data and name come from static ShareBean fields, not from this
        // activity's intent extras.
        ShareDialog d = new ShareDialog(this);
        d.setImageUrl(ShareBean.goodPayUrl);
        d.setImageData(ShareBean.goodDataUrl);
        d.setGoodsName(ShareBean.goodName);
        d.show();
    }

    /**
     * Queues a POST with the given JSON body under TAG and returns at once. Success, empty and
     * error outcomes are only logged, so navigation does not wait for the server.
     */
    private void requestBuyingResponse(String commentBody) {
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.v(TAG, "当前的状态onError");

            }
        };
        GsonPostRequest<GoodsDetailBean> request = new GsonPostRequest<GoodsDetailBean>(Constants.base_server_url + BUYING_RESPONSE_URI, commentBody, GoodsDetailBean.class, error) {
            @Override
            public void onSuccess(GoodsDetailBean result) {
                LogUtils.v(TAG, "当前的状态onSuccess");
            }

            @Override
            public void onEmpty(VolleyError error) {
                LogUtils.v(TAG, "当前的状态onEmpty");
            }
        };
        App.addRequest(request, TAG);
    }

    /**
     * 右下角“去哪里购买”点击事件
     *
     * @param view
     */
    @OnClick({R.id.bottom_go_resource, R.id.tv_quick_resource, R.id.btn_quick_buy})
    public void onClickPay(View view) {
        LogUtils.d("Test", "onClickPay");
        // The body is built by hand: goodsId is quoted, while time and mallId are not. For
        // example, goodsId 42, time 123 and mallId 7 give {"goodsId":"42","time":123,"mallId":7},
        // and a null id prints as null.
        String commentBody = String.format("{\"goodsId\":\"%1$s\",\"time\":%2$s,\"mallId\":%3$s}", mGoodsId, System.currentTimeMillis(), mMalId);
        requestBuyingResponse(commentBody);
        // Only the quick-buy button asks for confirmation first; the other two bound views go
        // straight to the platform page. The logging request above is sent in every case, before
        // any confirmation.
        if (view != null && view.getId() == R.id.btn_quick_buy) {
            final QuickConfirmDialog d = new QuickConfirmDialog(getContext());
            d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The dialog reports its choice only through getResultCode after dismissal.
                    // Any code other than RESULT_OK opens nothing.
                    if (d.getResultCode() == QuickConfirmDialog.RESULT_OK) {
                        if (TextUtils.isEmpty(mDetailEntity.yz_buying_url)) {
                            ToastUtils.showError(GoodCommentActivity.this,null);
                        } else {
                            PayUtils.quickBuy(GoodCommentActivity.this, mDetailEntity.yz_buying_url);
                        }
                    }
                }
            });
            d.show();
        } else {
            //跳转至url或者itemDetail界面
            if (("淘宝".equals(CommentBean.savePlatform) || "天猫".equals(CommentBean.savePlatform))
                    && !TextUtils.isEmpty(mId)) {
                // The item page is opened by mId only when the platform matches one of the two
                // names tested above and mId is non-empty.
                LogUtils.v(TAG, "进入天猫/淘宝 ，mId = " + mId);
                PayUtils.showItemDetailPageId(this, mId);
            } else {
                // Any other platform, or an empty mId, falls back to goods_payUrl. An empty url
                // shows only an error toast.
                if (TextUtils.isEmpty(mDetailEntity.goods_payUrl)) {
                    ToastUtils.showError(GoodCommentActivity.this,null);
                } else {
                    PayUtils.showCommentPage(this, mDetailEntity.goods_payUrl);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All extras are read before init, because init and the log line below use mDetailEntity
        // and the presenter receives the same intent.
        commentBody = getIntent().getStringExtra("commentBody");
        mGoodsId = getIntent().getStringExtra("goodsId");
        mMalId = getIntent().getStringExtra("mallId");
        mId = getIntent().getStringExtra("mId");
        mDetailEntity = getIntent().getParcelableExtra("detailEntity");
        // This dereferences mDetailEntity, so the activity needs a detailEntity extra to start.
        LogUtils.v(TAG, "onCreate mGoodsId = " + mGoodsId + ", mallId = " + mMalId + ", mGoodsPayUrl = " + mDetailEntity.goods_payUrl);
        init();
        // initEvent follows init because it uses mPtrLayout, which is only usable after bindView
        // inside init.
        initEvent();
    }

    private void initEvent() {
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always reloads page 1 with the original body. The presenter answers
                // through showRefresh, which ends the pull animation.
                mPresenter.refresh(commentBody, 1);
            }
        });
    }

    private void init() {
        // Runs before any view field is touched below.
        bindView(R.layout.activity_good_comment);
        mPresenter = new GoodCommentPresenter();
        mPresenter.attachVu(this, this);
        mPresenter.setIntent(getIntent());
        mPresenter.onStart();
        // The count/ratio header is added only when at least one of the two values exists, and
        // each missing part becomes an empty string. A count of 25 with no ratio shows just 25 in
        // #ff6ea6 followed by its unit.
        if (CommentBean.saveCommentNumber != 0 || !TextUtils.isEmpty(CommentBean.savePositiveRatio)) {
            View view_header = LayoutInflater.from(this).inflate(R.layout.item_comment_count, null);
            //标签的位置也需要手动添加
            //没有标签和无评论可能会导致headerView为空（顶部没有标签）
            String countHtml = "";
            String ratioHtml = "";
            if (CommentBean.saveCommentNumber == 0) {
                countHtml = "";
            } else {
                countHtml = "<font color='#ff6ea6'> " + CommentBean.saveCommentNumber + "</font>条 ";
            }
            if (TextUtils.isEmpty(CommentBean.savePositiveRatio)) {
                ratioHtml = "";
            } else {
                ratioHtml = " 好评率<font color= '#ff6ea6'>" + CommentBean.savePositiveRatio + "</font>";
            }
            ((TextView) view_header.findViewById(R.id.good_comment_tv)).setText(Html.fromHtml("<&nbsp>" + countHtml + ratioHtml));
            // Both headers are added before setAdapter is called further down.
            mListView.addHeaderView(view_header);
        }

        // The label header is independent of the count header, so zero, one or both headers may
        // sit above the comments.
        if (CommentBean.saveLabel != null && CommentBean.saveLabel.size() > 0) {
            //有标签
            FrameLayout view_label = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.item_flow_layout, null);
            FlowLayout f = (FlowLayout) view_label.findViewById(R.id.label_flow_layout);
            for (int i = 0; i < CommentBean.saveLabel.size(); i++) {
                TextView tv = new TextView(this);
                ViewGroup.MarginLayoutParams pa = new ViewGroup.MarginLayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each label gets 12 dp left and bottom margins, converted to pixels so the
                // spacing matches across screen densities. FlowLayout then arranges the labels.
                pa.leftMargin = DpUtils.viewDp2Px(12);
                pa.bottomMargin = DpUtils.viewDp2Px(12);
                tv.setLayoutParams(pa);
                tv.setTextSize(14);
                tv.setTextColor(Color.parseColor("#d08157"));
                tv.setBackgroundResource(R.drawable.shape_good_label);
                tv.setText(CommentBean.saveLabel.get(i));
                f.addView(tv);
            }
            mListView.addHeaderView(view_label);
        }
        // Comments kept in CommentBean.saveCommentLst become the first page. When that is null,
        // the list starts with only the footer row.
        if (CommentBean.saveCommentLst != null)
            mData.addAll(CommentBean.saveCommentLst);

        mAdapter = new CommentAdapter(R.layout.item_good_comment_listview, mData);
        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);
        mListView.setDividerHeight(0);
        mListView.setAdapter(mAdapter);
        // All bottom texts name CommentBean.savePlatform; which bar shows is decided by goods_type
        // below.
        mResourceTv.setText("商品来源：" + CommentBean.savePlatform);
        mTOResourceTv.setText("去" + CommentBean.savePlatform + "购买");
        mQuickBuyLayout.setVisibility(View.VISIBLE);
        mGoodsResLayout.setVisibility(View.INVISIBLE);
        mQuickResTv.setText("去" + CommentBean.savePlatform + "看看");
        // Only goods_type MANUAL shows the quick-buy bar. Any other value, including null, shows
        // the goods-resource bar, so exactly one bar is visible after init.
        boolean isQuick = "MANUAL".equals(mDetailEntity.goods_type);
        mGoodsResLayout.setVisibility(isQuick ? View.INVISIBLE : View.VISIBLE);
        mQuickBuyLayout.setVisibility(isQuick ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showComment(CommentBean result, int loadState) {
        // State is stored first so the redrawn footer reflects it even when no data came back.
        mCurrentState = loadState;
        // A null result or list only redraws, which lets a LOAD_END state turn the footer into the
        // no-more row.
        if (result == null || result.lst == null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        // New comments are appended, and mCurrentPage takes the server's page number, which
        // decides whether the footer asks for more.
        mAdapter.addAll(result.lst.commentLst);
        mCurrentPage = result.page;
    }

    @Override
    public void showRefresh(CommentBean result, int loadState) {
        mCurrentState = loadState;
        // refreshComplete is called on both paths, so the pull header retracts whether or not data
        // arrived.
        if (result == null || result.lst == null || result.lst.commentLst == null) {
            mAdapter.notifyDataSetChanged();
            mPtrLayout.refreshComplete();
            return;
        }
        // mData, the list given to the adapter, is emptied before addToHead inserts the refreshed
        // page.
        mData.clear();
        mAdapter.addToHead(result.lst.commentLst);
        mCurrentPage = result.page;
        mPtrLayout.refreshComplete();
    }

    /**
     * Adds one footer row after the comments. That row either links to the platform's full comment
     * list or shows a loading animation and starts fetching the next page when drawn.
     */
    private class CommentAdapter extends SuperBaseAdapter<CommentBean.LstEntity.CommentLstEntity> {

        public CommentAdapter(int layoutResId, List<CommentBean.LstEntity.CommentLstEntity> data) {
            super(layoutResId, data);
        }

        /**
         * Third view type, next to the base class's normal and load-more types. getViewTypeCount
         * returns 3 because ListView requires every type to lie between 0 and that count minus 1.
         */
        private static final int VIEW_TYPE_NO_MORE = 2;

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getCount() {
            //额外增加一条作为末尾条目
            return super.getCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The extra row is the last position: with 5 comments getCount is 6, so position 5 is
            // the footer. Its type depends on mCurrentState, with LOAD_END giving the no-more row.
            int lastItem = getCount() - 1;
            if (position == lastItem) {
                if (mCurrentState == LOAD_END) {
                    return VIEW_TYPE_NO_MORE;
                }
                return VIEW_TYPE_LOAD_MORE;
            }
            return VIEW_TYPE_NORMAL;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            int viewType = getItemViewType(position);
            // Views are inflated only when ListView has none to recycle. Since recycling is per
            // view type, a reused convertView already matches viewType and carries its ViewHolder
            // tag.
            if (view == null) {
                if (VIEW_TYPE_NO_MORE == viewType) {
                    view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_good_detail_more, parent, false);
                } else if (viewType == VIEW_TYPE_LOAD_MORE) {
                    //加载更多条目
                    view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_comment_load_more, parent, false);
                } else {
                    //正常条目
                    view = LayoutInflater.from(GoodCommentActivity.this).inflate(R.layout.item_good_comment_listview, parent, false);
                }
                if (view != null) {
                    ViewHolder viewHolder = new ViewHolder(view);
                    view.setTag(viewHolder);
                }
            }

            // The footer link sends the same logging request and follows the same platform choice
            // as onClickPay, without the quick-buy confirmation. Its listener is set again on each
            // draw, replacing the previous one.
            if (VIEW_TYPE_NO_MORE == viewType) {
                //到达最后一条
                TextView moreTv = (TextView) ((ViewHolder) view.getTag()).getById(R.id.check_more);
                moreTv.setText("去" + CommentBean.savePlatform + "查看所有评论");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String commentBody = String.format("{\"goodsId\":\"%1$s\",\"time\":%2$s,\"mallId\":%3$s}", mGoodsId, System.currentTimeMillis(), mMalId);
                        requestBuyingResponse(commentBody);

                        //跳转至url或者itemDetail界面
                        if (("淘宝".equals(CommentBean.savePlatform) || "天猫".equals(CommentBean.savePlatform))
                                && !TextUtils.isEmpty(mId)) {
                            LogUtils.v(TAG,"淘宝商品id 跳转 ：" + mId);
                            PayUtils.showItemDetailPageId(GoodCommentActivity.this, mId);
                        } else {
                            if (TextUtils.isEmpty(mDetailEntity.goods_payUrl)) {
                                ToastUtils.showError(GoodCommentActivity.this,null);
                            } else {
                                PayUtils.showCommentPage(GoodCommentActivity.this, mDetailEntity.goods_payUrl);
                            }
                        }
                    }

                });
            } else if (viewType == VIEW_TYPE_LOAD_MORE) {
                // Loading starts only from LOAD_FINISH. Switching to LOAD_RUNNING at once keeps
                // later redraws of the footer from sending the request again before the presenter
                // answers.
                if (mCurrentState == LOAD_FINISH) {
                    ImageView animImage = (ImageView) ((ViewHolder) view.getTag()).getById(R.id.anim_image);
                    animImage.setBackgroundResource(R.drawable.loading_anim);
                    loadMoreAnim = (AnimationDrawable) animImage.getBackground();
                    loadMoreAnim.stop();
                    loadMoreAnim.start();
                    mCurrentState = LOAD_RUNNING;
                    // The page-2 body is made by swapping the literal text "page":1 in the
                    // original body. If that text is absent, the body is sent unchanged.
                    String commentBody = new String(GoodCommentActivity.this.commentBody).replace("\"page\":1", "\"page\":2");
                    // Only page 2 is ever requested. From mCurrentPage 1 the next page is 2 and
                    // loadMore runs, but once showComment has set mCurrentPage to 2, the footer
                    // switches to LOAD_RUNNING without sending a request.
                    int requestPage = mCurrentPage + 1;
                    if (2 == requestPage) {
                        mPresenter.loadMore(commentBody, requestPage);
                    }
                }
            } else {
                LogUtils.v(TAG, "正常条目：" + "pos = " + position + "，sum = " + getCount());
                // The holder is stored in the base adapter's shared field before convertData and
                // initEvent use it.
                mCurrentItemHoldler = (ViewHolder) view.getTag();
                convertData(mCurrentItemHoldler, (CommentBean.LstEntity.CommentLstEntity) getItem(position), position);
                initEvent(mCurrentItemHoldler, (CommentBean.LstEntity.CommentLstEntity) getItem(position), position);
            }
            return view;
        }

        @Override
        public void convertData(ViewHolder itemHolder, CommentBean.LstEntity.CommentLstEntity item, int position) {
            bindText(R.id.good_comment_name_tv, item.userName);
            bindText(R.id.good_comment_date_tv, TimeUtils.getDateWithYearInDot(item.createTime));
            bindText(R.id.good_comment_detail, item.content.trim());
            // Eight image slots in two rows. Both rows start hidden so a recycled row does not
            // show another comment's pictures, and a null imageArr leaves them hidden.
            final int[] photos = new int[]{R.id.good_iv_1, R.id.good_iv_2, R.id.good_iv_3, R.id.good_iv_4, R.id.good_iv_5, R.id.good_iv_6, R.id.good_iv_7, R.id.good_iv_8};
            itemHolder.getById(R.id.good_comment_1).setVisibility(View.GONE);
            itemHolder.getById(R.id.good_comment_2).setVisibility(View.GONE);
            // With at most 4 images only the first row is shown. An empty list still shows that
            // row, with all four slots hidden.
            if (item.imageArr != null && item.imageArr.size() <= 4) {
                itemHolder.getById(R.id.good_comment_1).setVisibility(View.VISIBLE);
                //<=4
                for (int i = 0; i < 4; i++) {
                    itemHolder.getById(photos[i]).setVisibility(View.GONE);
                }
                // paths holds every image url and each view's tag holds its index. A click
                // therefore opens PhotoActivity at that picture, with the whole set passed along.
                final String[] paths = new String[item.imageArr.size()];
                item.imageArr.toArray(paths);
                for (int i = 0; i < item.imageArr.size(); i++) {
                    ImageView iv = (ImageView) itemHolder.getById(photos[i]);
                    bindImg(iv, item.imageArr.get(i));
                    iv.setTag(i);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = (int) v.getTag();
                            //跳转到大图
                            Intent intent = new Intent(GoodCommentActivity.this, PhotoActivity.class);
                            intent.putExtra("path", paths[pos]);
                            intent.putExtra("pos", pos);
                            intent.putExtra("paths", paths);
                            startActivity(intent);
                        }
                    });
                }
            }

            // With more than 4 images both rows are shown and up to 8 slots are filled. With 6
            // images, slots 0 to 5 show and 6 and 7 stay hidden; a ninth url is not shown but is
            // still passed in paths.
            if (item.imageArr != null && item.imageArr.size() > 4) {
                //>4
                itemHolder.getById(R.id.good_comment_1).setVisibility(View.VISIBLE);
                itemHolder.getById(R.id.good_comment_2).setVisibility(View.VISIBLE);
                for (int i = 0; i < 8; i++) {
                    itemHolder.getById(photos[i]).setVisibility(View.GONE);
                }
                final String[] paths = new String[item.imageArr.size()];
                item.imageArr.toArray(paths);
                for (int i = 0; i < item.imageArr.size() && i < 8; i++) {
                    ImageView iv = (ImageView) itemHolder.getById(photos[i]);
                    bindImg(iv, item.imageArr.get(i));
                    iv.setTag(i);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = (int) v.getTag();
                            //跳转到大图
                            Intent intent = new Intent(GoodCommentActivity.this, PhotoActivity.class);
                            intent.putExtra("path", paths[pos]);
                            intent.putExtra("pos", pos);
                            intent.putExtra("paths", paths);
                            startActivity(intent);
                        }
                    });
                }
            }
        }

        /**
         * Rows need no extra events here; image clicks are wired in convertData.
         */
        @Override
        protected void initEvent(ViewHolder h, CommentBean.LstEntity.CommentLstEntity d, int position) {

        }
    }
}
