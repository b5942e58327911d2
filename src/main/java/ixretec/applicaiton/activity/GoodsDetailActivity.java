/*
 * Product detail screen that loads a goods item from three server endpoints and sends the user on
 * to buy it. onCreate reads the goods id, mall id, creation time and two JSON request bodies from
 * the intent, shows a loading view, then starts the comment, detail and statistics POST requests
 * together, all tagged with this activity so they can be cancelled as a group. The detail response
 * hides the loading view, fills the price, image and platform views, records the item in the local
 * database, and copies sharing data into ShareBean's static fields. The comment and statistics
 * responses fill their own sections whenever they arrive. The pay buttons report the click to the
 * server and then open a quick-buy dialog, the platform's own detail page, or the goods pay URL.
 */
package ixretec.applicaiton.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import ixretec.applicaiton.App;
import ixretec.applicaiton.R;
import ixretec.applicaiton.base.BaseActivity;
import ixretec.applicaiton.bean.CommentBean;
import ixretec.applicaiton.bean.Constants;
import ixretec.applicaiton.bean.GoodsDetailBean;
import ixretec.applicaiton.bean.GoodsStatisticsBean;
import ixretec.applicaiton.bean.ShareBean;
import ixretec.applicaiton.db.MyDbHelper;
import ixretec.applicaiton.dialog.QuickConfirmDialog;
import ixretec.applicaiton.utils.DpUtils;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.NetUtils;
import ixretec.applicaiton.utils.PayUtils;
import ixretec.applicaiton.utils.StringUtils;
import ixretec.applicaiton.utils.TimeUtils;
import ixretec.applicaiton.utils.ToastUtils;
import ixretec.applicaiton.view.CircleTransform;
import ixretec.applicaiton.view.FlowLayout;
import ixretec.applicaiton.view.HomePictureHolder;
import ixretec.applicaiton.view.ShareDialog;
import ixretec.applicaiton.volley.GsonPostRequest;
import ixretec.applicaiton.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends BaseActivity {

    /**
     * Endpoint paths are appended to Constants.base_server_url, and each one is sent as a POST
     * with a JSON body through GsonPostRequest.
     */
    public static final String TAG = "GoodsDetailActivity";
    private static final String GOOD_INFO_URI = "hotGoodsService/getGoodsInfo";
    private static final String GOOD_COMMENT_URI = "hotGoodsService/getComment";
    private static final String GOOD_PARAM_URI = "hotGoodsService/getGoodsParam";
    private static final String BUYING_RESPONSE_URI ="mainPageService/getBuyingResponse";

    /**
     * Intent extra key for the item's creation time; together with the goods id it decides whether
     * the item is already stored in the local database.
     */
    public static final String GOOD_TIME = "good_time";

    public static String POSITION = "position";
    /**
     * Passed to setResult in finish; it is static and public, so a change made anywhere applies to
     * every instance of this screen.
     */
    public static int mResultCode = 110;
    /**
     * These fields are filled by GoodsDetailActivity$$ViewBinder.bind during bindView and cleared
     * by its unbind.
     */
    @Bind(R.id.goods_image_view)
    ImageView mGoodImg;
    @Bind(R.id.goods_name)
    TextView mGoodName;
    @Bind(R.id.goods_view_page)
    View mViewPage;
    @Bind(R.id.good_tv_new_price)
    TextView mGoodNewTv;
    @Bind(R.id.good_tv_old_price)
    TextView mGoodOldTv;
    @Bind(R.id.tv_sale_count)
    TextView mStaticSaleCountTv;
    @Bind(R.id.tv_sale_date)
    TextView mStaticSaleDateTv;
    @Bind(R.id.tv_sale_price)
    TextView mStaticSalePriceTv;
    @Bind(R.id.tv_comment_count)
    TextView mStaticCommentCountTv;
    @Bind(R.id.tv_good_well)
    TextView mStaticGoodWellTv;
    @Bind(R.id.good_editor)
    View mEditorView;
    @Bind(R.id.editor_comment)
    TextView mEditorCommentTv;
    @Bind(R.id.editor_head)
    ImageView mEditorHeadIv;
    @Bind(R.id.editor_name)
    TextView mEditorNameTv;
    @Bind(R.id.editor_comment_time)
    TextView mEditorTime;
    @Bind(R.id.label_flow_layout)
    FlowLayout mLabelLayout;
    @Bind(R.id.good_comment_tv)
    TextView mCommentSumTv;
    @Bind(R.id.good_comment_ll)
    LinearLayout mGoodCommentLL;
    @Bind(R.id.good_scrollview)
    ObservableScrollView mScrollView;
    @Bind(R.id.detail_header)
    View mHeadView;
    @Bind(R.id.tv_quick)
    TextView mQuickTv;
    @Bind(R.id.bottom_good_resource)
    TextView mResourceTv;
    @Bind(R.id.bottom_go_resource)
    TextView mTOResourceTv;
    @Bind(R.id.good_detail_bottom)
    View goodSourceView;
    @Bind(R.id.layout_quick_buy)
    View mQuickBuyLayout;
    @Bind(R.id.tv_quick_resource)
    TextView mQuickResTv;
    @Bind(R.id.page_loading)
    View mLoadingView;
    @Bind(R.id.page_error)
    View mErrorView;

    /**
     * Created only when the detail has two or more images; onDestroy clears it.
     */
    private HomePictureHolder mHomePictureHolder;
    private ShareDialog mShareDialog;

    /**
     * Set to true once a comment response holds at least one comment.
     */
    private boolean mHaveComment;
    /**
     * JSON body from the intent; the detail and statistics requests both use it, including when
     * the user taps retry.
     */
    private String body;
    /**
     * URL of the first product image from the detail response, given to the share dialog and to
     * ShareBean.
     */
    private String imageDataUrl;
    /**
     * Starts as StringUtils.getId(mGoodsId) and is replaced by goods_num when the detail arrives;
     * it selects the page opened on the two named platforms.
     */
    private String mId;
    private String mPlatform;
    /**
     * Starts as an empty entity rather than null, so share and pay can read its fields before the
     * detail response has arrived.
     */
    private GoodsDetailBean.LstEntity mDetailEntity = new GoodsDetailBean.LstEntity();

    private TextView checkMoreComment;
    private String mGoodsId;
    private String mMalId;
    private String mCommentBody;
    /**
     * Each flag is set only in its request's onSuccess, so retry re-sends only the requests that
     * have not yet succeeded and does not add comment rows a second time.
     */
    private boolean mIsCommentRequested = false;
    private boolean mIsStatisticsRequested = false;
    /**
     * Taken from the loading image's background on the first showLoading and reused after that;
     * hideLoading stops it.
     */
    private AnimationDrawable animation;
    /**
     * -1 when the intent has no GOOD_TIME extra.
     */
    private long mGoodCreateTime;

    @OnClick(R.id.common_head_left)
    public void onClickBack(View view) {
        // finish is overridden below, so going back also closes the share dialog and sets the
        // result code.
        finish();
    }

    @OnClick(R.id.common_head_right)
    public void onClickShare(View view) {
        // Sharing is blocked while the loading or error view is visible, because mDetailEntity and
        // imageDataUrl may still hold their defaults.
        if (mLoadingView.getVisibility() == View.VISIBLE || mErrorView.getVisibility() == View.VISIBLE)
            return;
        // A new dialog is built on each tap; only the latest is kept in the field, so it is the
        // only one finish dismisses.
        mShareDialog = new ShareDialog(this);
        LogUtils.v(TAG, "setImageUrl = " + mDetailEntity.goods_payUrl);
        LogUtils.v(TAG, "setImageData = " + imageDataUrl);

        LogUtils.v(TAG, "setGoodsName = " + mDetailEntity.goods_name);

        mShareDialog.setImageUrl(mDetailEntity.goods_payUrl);
        mShareDialog.setImageData(imageDataUrl);
        mShareDialog.setGoodsName(mDetailEntity.goods_name);

        mShareDialog.show();

    }

    @OnClick(R.id.good_comment_click)
    public void onClickMoreComment(View view) {
        toGoodCommentActivity(-1);
    }

    /**
     * Sends a report of the buy click and ignores the result: success, empty and error responses
     * are only logged. It shares this activity's tag, so onDestroy or a retry cancels it too.
     */
    private void requestBuyingResponse(String body){
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.v(TAG, "requestBuyingResponse onError");

            }
        };
        GsonPostRequest<GoodsDetailBean> request = new GsonPostRequest<GoodsDetailBean>(
                Constants.base_server_url + BUYING_RESPONSE_URI, body, GoodsDetailBean.class, error) {
            @Override
            public void onSuccess(GoodsDetailBean response) {
                LogUtils.v(TAG, "requestBuyingResponse onSuccess");

            }

            @Override
            public void onEmpty(VolleyError error) {
                LogUtils.v(TAG, "requestBuyingResponse onEmpty");

            }
        };
        App.addRequest(request, "" + this);
    }
    /**
     * Every pay tap first sends the buying report, then chooses where to go by the tapped view's
     * id and by mPlatform.
     */
    @OnClick({R.id.bottom_go_resource, R.id.tv_quick_resource, R.id.btn_quick_buy})
    public void onClickPay(View v) {
        LogUtils.v(TAG, "平台：" + mPlatform);

        try {
            // Example: goodsId "abc", time 1700, mallId "-1" gives
            // {"goodsId":"abc","time":1700,"mallId":-1}. The time and mallId values are left
            // unquoted, so they go out as JSON numbers.
            String body = "{\"goodsId\":\"%1$s\",\"time\":%2$s,\"mallId\":%3$s}";
            body = String.format(body, mGoodsId, System.currentTimeMillis(), mMalId);
            requestBuyingResponse(body);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only btn_quick_buy opens the confirmation dialog; bottom_go_resource and
        // tv_quick_resource take the platform branch.
        if (v != null && v.getId() == R.id.btn_quick_buy) {
            final QuickConfirmDialog quickConfirm = new QuickConfirmDialog(getContext());
            // The choice is read when the dialog is dismissed, so every way of closing it passes
            // through this check, and only RESULT_OK goes on to yz_buying_url.
            quickConfirm.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (quickConfirm.getResultCode() == QuickConfirmDialog.RESULT_OK) {
                        if (TextUtils.isEmpty(mDetailEntity.yz_buying_url)){
                            ToastUtils.showError(GoodsDetailActivity.this,null);
                        }else {
                            PayUtils.quickBuy(GoodsDetailActivity.this, mDetailEntity.yz_buying_url);
                        }
                    }
                }
            });
            quickConfirm.show();
        } else {
            // 如果是天猫商城的商品则使用淘宝详情页打开
            if ("天猫".equals(mPlatform) || "淘宝".equals(mPlatform)) {
                // If the detail response left mId empty, the id is derived again from mGoodsId.
                if (TextUtils.isEmpty(mId)) {
                    LogUtils.v(TAG, "进入天猫/淘宝 ，mId = " + StringUtils.getId(mGoodsId));
                    PayUtils.showItemDetailPageId(GoodsDetailActivity.this, StringUtils.getId(mGoodsId));
                } else {
                    LogUtils.v(TAG, "进入天猫/淘宝 ，mId = " + mId);
                    PayUtils.showItemDetailPageId(GoodsDetailActivity.this, mId);
                }
            } else {
                // Any other platform, including a null mPlatform before the detail loads, opens
                // goods_payUrl, or shows an error toast when that URL is empty.
                if (TextUtils.isEmpty(mDetailEntity.goods_payUrl)){
                    ToastUtils.showError(GoodsDetailActivity.this,null);
                }else {
                    PayUtils.showCommentPage(GoodsDetailActivity.this, mDetailEntity.goods_payUrl);
                }
            }
        }
    }

    /**
     * Returns true when the package manager finds the package, with the GET_UNINSTALLED_PACKAGES
     * flag also matching packages that were removed but kept their data. A null or empty name
     * returns false without a lookup, and any exception, such as an unknown name, returns false.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Order matters here: init binds the views that initEvent and showLoading use, and the loading
     * view must be up before the three requests can hide it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);

        body = getIntent().getStringExtra("body");
        mGoodsId = getIntent().getStringExtra("goodsId");
        // The int extra is turned into a string, so a missing mallId becomes "-1".
        // requestGoodsDetail later parses it back with Integer.valueOf.
        mMalId = getIntent().getIntExtra("mallId", -1) + "";
        mGoodCreateTime = getIntent().getLongExtra(GOOD_TIME,-1);
        mId = StringUtils.getId(mGoodsId);
        mCommentBody = getIntent().getStringExtra("commentBody");
        LogUtils.v(TAG, "body = " + body);
        LogUtils.v(TAG, "===========goodsId(detailId) = " + mId + "mGoodsId = " + mGoodsId);
        init();
        initEvent();
        showLoading();
        showEditor();
        // These three requests run at the same time and may finish in any order; each success
        // handler only touches its own section of the screen.
        requestComment(mCommentBody);
        requestGoodsDetail(body);

        requestStatistics(body);

    }

    private void initEvent(){
        mScrollView.setOnViewScrollChangedListener(new ObservableScrollView.OnViewScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Fades the header in over the first 150 dp of scroll. Example: if 150 dp is 450
                // px and t is 225, alpha is (225/450)*255 = 127.5, which the cast truncates to
                // 127. Past 150 dp the header only has its white color set again.
                if (t <= DpUtils.fontDp2Px(150)) {
                    mHeadView.setBackgroundColor(Color.WHITE);
                    // 滚动 0~150dp 对应透明度 0~255
                    int alpha = (int) (((float) t / (float) DpUtils.fontDp2Px(150)) * 255);
                    mHeadView.getBackground().setAlpha(alpha);
                } else if (t > DpUtils.fontDp2Px(150)) {
                    mHeadView.setBackgroundColor(Color.WHITE);
                }
            }
        });
        // The retry button lives inside the included error layout, so it is looked up from
        // mErrorView rather than bound.
        mErrorView.findViewById(R.id.error_btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network the retry only shows a toast and leaves the error view in place.
                if (!NetUtils.checkNetWork(GoodsDetailActivity.this)) {
                    ToastUtils.showError(GoodsDetailActivity.this, "请检查当前网络状态\n并打开网络链接");
                } else {
                    // Cancelling this activity's tagged requests first means responses from
                    // earlier attempts are not delivered alongside the new ones.
                    App.cancelAllRequests("" + GoodsDetailActivity.this);
                    showLoading();
                    requestGoodsDetail(body);

                    if (!mIsStatisticsRequested){
                        requestStatistics(body);
                    }

                    if (!mIsCommentRequested){
                        requestComment(mCommentBody);
                    }
                }

            }
        });
    }
    /**
     * Hides the content, bottom bar and error view and starts the frame animation. The drawable is
     * captured only on the first call.
     */
    private void showLoading(){
        mScrollView.setVisibility(View.INVISIBLE);
        goodSourceView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);

        ImageView imageView = (ImageView) mLoadingView.findViewById(R.id.load_anim_image);
        imageView.setBackgroundResource(R.drawable.loading_anim);
        if (animation == null) {
            animation = (AnimationDrawable) imageView.getBackground();
        }
        animation.start();
    }

    /**
     * Called only when the detail request fails; errors from the comment and statistics requests
     * do not show this view.
     */
    private void showError() {
        mScrollView.setVisibility(View.INVISIBLE);
        goodSourceView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Every later step reads the bound fields, so bindView runs first.
     */
    private void init() {
        bindView(R.layout.activity_goods_detail);
        TextView centerTv = (TextView) findViewById(R.id.comment_title);
        centerTv.setText("");
        // Posting waits until the scroll view is attached and laid out, so the scroll reset and
        // the transparent header apply to the first frame shown. The null check covers onDestroy
        // clearing mHeadView before the post runs.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.smoothScrollTo(0, 0);
                if (mHeadView != null) {
                    mHeadView.setBackgroundColor(0x00000000);
                }
            }
        });

    }

    /**
     * On success the list, count, labels, ratio and platform are copied into CommentBean's static
     * fields for use outside this activity, and onDestroy clears two of them. Error and empty
     * responses only log, which leaves mIsCommentRequested false so that retry asks again.
     */
    private void requestComment(String body) {
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.v(TAG, "当前的状态onError");
            }
        };
        GsonPostRequest<CommentBean> request = new GsonPostRequest<CommentBean>(
                Constants.base_server_url + GOOD_COMMENT_URI, body, CommentBean.class, error) {
            @Override
            public void onSuccess(CommentBean response) {
                if (response.lst != null
                        && response.lst.commentLst != null
                        && response.lst.commentLst.size() > 0) {
                    mHaveComment = true;
                }
                mIsCommentRequested = true;
                if (response.lst != null){
                    // These are static, so each success overwrites whatever an earlier detail
                    // screen stored.
                    CommentBean.saveCommentLst = response.lst.commentLst;
                    CommentBean.saveCommentNumber = response.lst.commentNum;
                    CommentBean.saveLabel = response.lst.label;
                    CommentBean.savePositiveRatio = response.lst.positiveRatio;
                    CommentBean.savePlatform = response.lst.platform;
                }
                showComment(response);
            }

            @Override
            public void onEmpty(VolleyError error) {
                LogUtils.v(TAG, "当前的状态onEmpty");

            }
        };
        App.addRequest(request, "" + this);
    }

    /**
     * Appends views every time it runs: label chips, the summary text, up to five comment rows, a
     * divider and a "查看更多评价" link. It must therefore run only once per screen, which the
     * mIsCommentRequested check on retry ensures.
     */
    private void showComment(CommentBean bean) {
        findViewById(R.id.good_comment_ll).setVisibility(View.VISIBLE);
        LinearLayout.MarginLayoutParams labelParams;
        if (bean.lst != null && bean.lst.label != null) {
            for (int i = 0; i < bean.lst.label.size(); i++) {
                TextView tv = new TextView(this);
                labelParams = new LinearLayout.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margins are converted from dp, but setPadding below takes raw pixels.
                labelParams.leftMargin = DpUtils.viewDp2Px(12);
                labelParams.bottomMargin = DpUtils.viewDp2Px(12);
                tv.setLayoutParams(labelParams);
                tv.setTextSize(14);

                tv.setPadding(8, 8, 8, 8);
                tv.setTextColor(Color.parseColor("#d08157"));
                tv.setBackgroundResource(R.drawable.shape_good_label);
                tv.setText(bean.lst.label.get(i));
                mLabelLayout.addView(tv);
            }
        }
        // Example: commentNum 12 and positiveRatio "98%" give a pink 12, a gray 条, then 好评率 and a
        // pink 98%. A zero count or an empty ratio leaves that part out.
        String numberStr = "";
        String positiveStr = "";
        if (bean.lst != null){
            if (bean.lst.commentNum == 0) {
                numberStr = "";
            } else {
                numberStr = "<font color='#ff6ea6'> " + bean.lst.commentNum + "</font><font color='#999999'>条</font> ";
            }
            if (TextUtils.isEmpty(bean.lst.positiveRatio)) {
                positiveStr = "";
            }else {
                positiveStr = " <font color='#999999'>好评率</font><font color= '#ff6ea6'>" + bean.lst.positiveRatio + "</font>";
            }
        }

        String commentStr = numberStr + positiveStr;
        // An empty summary hides the text view, but the zero-count case below overrides this and
        // shows "0 条评论" with extra top padding.
        if (TextUtils.isEmpty(commentStr)){
            mCommentSumTv.setVisibility(View.GONE);
        }
        mCommentSumTv.setText(Html.fromHtml(commentStr));

        if (bean.lst!=null&&bean.lst.commentNum == 0){
            mCommentSumTv.setText(Html.fromHtml("<font color = '#ff0000'>0</font> <font color= '#999999'>条评论</font>"));
            mCommentSumTv.setVisibility(View.VISIBLE);
            mCommentSumTv.setPadding(0, 20, 0, 0);
        }

        List<CommentBean.LstEntity.CommentLstEntity> data = new ArrayList<CommentBean.LstEntity.CommentLstEntity>();
        // The loop condition both guards against null lists and caps the rows at five. Example: 12
        // comments give 5 rows, and the link's tag below is still 12.
        for (int i = 0; bean.lst != null && bean.lst.commentLst != null && i < 5 && i < bean.lst.commentLst.size(); i++) {
            data.add(bean.lst.commentLst.get(i));
        }
        for (int i = 0; i < data.size(); i++) {
            View commonView = LayoutInflater.from(this).inflate(R.layout.item_good_detail_listview, null);
            bindCommentView(data.get(i), commonView);
            mGoodCommentLL.addView(commonView);
        }
        checkMoreComment = new TextView(this);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
        params.bottomMargin = DpUtils.viewDp2Px(20);
        params.topMargin = DpUtils.viewDp2Px(20);
        checkMoreComment.setLayoutParams(params);
        checkMoreComment.setClickable(true);
        checkMoreComment.setText("查看更多评价");
        checkMoreComment.setTextSize(14);

        checkMoreComment.setTextColor(Color.parseColor("#333333"));
        checkMoreComment.setGravity(Gravity.CENTER);
        // The tag passed to the comment screen is the full list size, or -1 when there is no list.
        int size = -1;
        if (bean != null && bean.lst != null && bean.lst.commentLst!=null) {
            size = bean.lst.commentLst.size();
        }
        checkMoreComment.setTag(size);
        checkMoreComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toGoodCommentActivity((Integer) v.getTag());
            }
        });
        View view = LayoutInflater.from(this).inflate(R.layout.gray_line, null);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setPadding(10, DpUtils.viewDp2Px(15), 10, DpUtils.viewDp2Px(15));
        frameLayout.addView(checkMoreComment);
        mGoodCommentLL.addView(view);
        mGoodCommentLL.addView(frameLayout);
    }

    /**
     * size is -1 when opened from the header, or the number of loaded comments when opened from
     * the link. commentBody is read from the intent again, which gives the same value as
     * mCommentBody. An empty mId falls back to the id derived from mGoodsId.
     */
    private void toGoodCommentActivity(int size) {
        Intent intent = new Intent(this, GoodCommentActivity.class);
        intent.putExtra("commentBody", getIntent().getStringExtra("commentBody"));
        intent.putExtra("size", size);
        intent.putExtra("goodsId", mGoodsId);
        intent.putExtra("mallId", mMalId);
        intent.putExtra("mId", TextUtils.isEmpty(mId) ? StringUtils.getId(mGoodsId) : mId);
        // putExtra only accepts the entity if its type matches one of Intent's overloads, such as
        // Serializable or Parcelable.
        intent.putExtra("detailEntity", mDetailEntity);

        startActivity(intent);
    }

    /**
     * Fills one inflated comment row. content must not be null, because it is trimmed without a
     * check.
     */
    private void bindCommentView(CommentBean.LstEntity.CommentLstEntity itemData, View commentView) {
        TextView nameTv = (TextView) commentView.findViewById(R.id.good_comment_name_tv);
        nameTv.setText(itemData.userName);

        TextView dateTv = (TextView) commentView.findViewById(R.id.good_comment_date_tv);
        dateTv.setText(TimeUtils.getDateWithYearInDot(itemData.createTime));

        TextView content = (TextView) commentView.findViewById(R.id.good_comment_detail);
        content.setText(itemData.content.trim());

        // There are eight image slots. With 10 images only 8 are shown, but tapping one passes the
        // whole list of 10 to PhotoActivity.
        int[] photos = {R.id.good_iv_1, R.id.good_iv_2, R.id.good_iv_3, R.id.good_iv_4, R.id.good_iv_5, R.id.good_iv_6, R.id.good_iv_7, R.id.good_iv_8};

        if (itemData.imageArr != null && itemData.imageArr.size() > 0) {
            for (int i = 0; i < itemData.imageArr.size() && i < photos.length; i++) {
                ImageView imageView = (ImageView) commentView.findViewById(photos[i]);
                imageView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(itemData.imageArr.get(i))) {
                    Picasso.with(this).load(itemData.imageArr.get(i)).into(imageView);
                }
                // The plain tag holds the position, and the keyed tag stores the URL list under
                // the view's own id, so the click handler can read both from v alone.
                imageView.setTag(i);
                imageView.setTag(photos[i], itemData.imageArr);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (Integer) v.getTag();
                        List<String> paths = (List<String>) v.getTag(v.getId());

                        String[] pathStrs = new String[paths.size()];
                        paths.toArray(pathStrs);

                        String path = paths.get(pos);
                        Intent intent = new Intent(GoodsDetailActivity.this, PhotoActivity.class);
                        intent.putExtra("path", path);
                        intent.putExtra("paths", pathStrs);
                        intent.putExtra("pos", pos);
                        startActivity(intent);
                    }
                });
            }
        } else {
            // With no images both photo rows are hidden, and the early return means the size check
            // below never sees a null list.
            commentView.findViewById(R.id.good_comment_1).setVisibility(View.GONE);
            commentView.findViewById(R.id.good_comment_2).setVisibility(View.GONE);
            return;
        }
        // Fewer than five images hides the second row. Example: 3 images leave only good_comment_1
        // visible, while 6 images keep both rows.
        if (itemData.imageArr.size() < 5) {
            commentView.findViewById(R.id.good_comment_2).setVisibility(View.GONE);
        }
    }

    /**
     * Error and empty responses only log, and mIsStatisticsRequested stays false so that retry
     * asks again.
     */
    private void requestStatistics(String body) {
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.v(TAG, "当前的状态onError");
            }
        };
        GsonPostRequest<GoodsStatisticsBean> request = new GsonPostRequest<GoodsStatisticsBean>(
                Constants.base_server_url + GOOD_PARAM_URI, body, GoodsStatisticsBean.class, error) {
            @Override
            public void onSuccess(GoodsStatisticsBean response) {
                LogUtils.v(TAG, "当前的状态onSuccess ----");
                mIsStatisticsRequested = true;
                showStatistics(response);
            }

            @Override
            public void onEmpty(VolleyError error) {
                LogUtils.v(TAG, "当前的状态onEmpty");
            }

        };
        App.addRequest(request, "" + this);
    }

    /**
     * Leaves goodSourceView alone; showGoodsImg sets its visibility based on the goods type.
     */
    private void hideLoading(){
        mScrollView.setVisibility(View.VISIBLE);
        if (animation != null){
            animation.stop();
        }
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }


    private void requestGoodsDetail(String bodyStr) {

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.v(TAG, "requestGoodsDetail onError");
                // Only this request's failure switches the screen to the error view.
                showError();
            }

        };
        GsonPostRequest<GoodsDetailBean> request = new GsonPostRequest<GoodsDetailBean>(
                Constants.base_server_url + GOOD_INFO_URI, bodyStr, GoodsDetailBean.class, error) {
            @Override
            public void onSuccess(GoodsDetailBean response) {
                LogUtils.v(TAG, "requestGoodsDetail onSuccess");
                if (response.lst != null) {
                    // From here on, the platform page opens with the server's goods_num instead of
                    // the id derived from the intent.
                    mId = response.lst.goods_num;
                }
                // 判断数据库是否已经存入了该条数据
                if (!MyDbHelper.getInstance(GoodsDetailActivity.this).queryExist(mGoodsId,mGoodCreateTime)) {
                    // The row is inserted only when the goods id and creation time are not already
                    // stored, so reopening the same item does not add a duplicate.
                    boolean insert = MyDbHelper.getInstance(GoodsDetailActivity.this).insert(mGoodsId, Integer.valueOf(mMalId), mGoodCreateTime);
                    LogUtils.v(TAG,"插入数据 insert = " + insert+ " time = "+mGoodCreateTime);
                }
                // Called even when lst is null, so the loading view is still hidden.
                showGoodsImg(response);
                if (response.lst != null) {

                    String[] data = null;
                    if (response.lst.imageUrl != null) {
                        data = new String[response.lst.imageUrl.size()];
                        response.lst.imageUrl.toArray(data);
                        if (data.length >= 1) {
                            imageDataUrl = data[0];
                        }
                    }
                    ShareBean.goodPayUrl = response.lst.goods_payUrl;
                    ShareBean.goodDataUrl = imageDataUrl;
                    ShareBean.goodName = response.lst.goods_name;
                    ShareBean.goodId = mGoodsId;
                    ShareBean.goodMallId = response.lst.goods_platformId;
                    ShareBean.goodTitle = response.lst.goods_type;
                }
            }

            @Override
            public void onEmpty(VolleyError error) {
                // An empty response only logs, so the loading view stays up and retry is not
                // offered.
                LogUtils.v(TAG, "当前的状态onEmpty");
            }
        };
        App.addRequest(request, "" + this);
    }

    /**
     * Always hides the loading view first, then fills the views only when lst is present.
     */
    private void showGoodsImg(GoodsDetailBean bean) {
        hideLoading();
        boolean isQuick=false;
        if (bean.lst != null) {
            mDetailEntity = bean.lst;
            mResourceTv.setText("商品来源：" + bean.lst.goods_platform);
            mTOResourceTv.setText("去" + bean.lst.goods_platform + "购买");
            mPlatform = bean.lst.goods_platform;
            mQuickResTv.setText("去" + bean.lst.goods_platform + "看看");
            // goods_type "MANUAL" swaps the bottom bar for the quick-buy layout and shows mQuickTv
            // next to the price.
            isQuick = "MANUAL".equals(bean.lst.goods_type);
            goodSourceView.setVisibility(isQuick ? View.INVISIBLE : View.VISIBLE);
            mQuickBuyLayout.setVisibility(isQuick ? View.VISIBLE : View.INVISIBLE);
        }
        // Stops here when there is no data, after the loading view has been hidden, which leaves
        // the bound views blank.
        if (bean.lst == null) {
            return;
        }
        // Exactly one image uses the static ImageView; two or more go through the picture holder,
        // and no image list shows neither.
        if (bean.lst.imageUrl != null && 1 == bean.lst.imageUrl.size()) {
            mGoodImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.lst.imageUrl.get(0))) {
                Picasso.with(this).load(bean.lst.imageUrl.get(0)).into(mGoodImg);
            }
        } else if (bean.lst.imageUrl != null && !bean.lst.imageUrl.isEmpty()) {
            mViewPage.setVisibility(View.VISIBLE);
            mHomePictureHolder = new HomePictureHolder();
            mHomePictureHolder.initHolderView(mViewPage);
            String[] data = new String[bean.lst.imageUrl.size()];
            bean.lst.imageUrl.toArray(data);
            mHomePictureHolder.refreshHolderView(data);
        }
        mGoodName.setText(bean.lst.goods_name);

        // With no prime cost the old price is hidden and the new price is centered, unless the
        // item is a quick-buy one.
        if (TextUtils.isEmpty(bean.lst.goods_primeCost)) {
            mGoodOldTv.setVisibility(View.GONE);
            if (!isQuick) {
                mGoodNewTv.setGravity(Gravity.CENTER);
            }
            mGoodNewTv.setText(bean.lst.goods_currentCost);
            mQuickTv.setVisibility(isQuick ? View.VISIBLE : View.GONE);
        } else {
            mGoodNewTv.setText(bean.lst.goods_currentCost);
            mGoodOldTv.setText(bean.lst.goods_primeCost);
            // With a prime cost, the old price is struck through next to the new one.
            mGoodOldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mQuickTv.setVisibility(isQuick ? View.VISIBLE : View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGoodOldTv.getLayoutParams();
            // For quick-buy items the old price is sized to its content. Otherwise it takes width
            // 0 and the new price's weight, so the two prices share the row by weight.
            params.weight = isQuick ? 0.0f : ((LinearLayout.LayoutParams) mGoodNewTv.getLayoutParams()).weight;
            params.width = isQuick ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        }
    }


    /**
     * Returns true only when the list exists and the element at pos is non-null. An out-of-range
     * pos throws inside the try and yields false.
     */
    private boolean checkNotNull(List<GoodsStatisticsBean.GoodsStatisticsArrEntity> goods_statisticsArr, int pos) {
        boolean isNotNull = false;
        if (goods_statisticsArr != null) {
            try {
                if (goods_statisticsArr.get(pos) != null) {
                    isNotNull = true;
                }
            } catch (Exception e) {
                isNotNull = false;
            }
        }
        return isNotNull;
    }

    /**
     * Lists of three or fewer entries use the dynamic layout. Larger lists fill four fixed slots
     * in order: sales count, price, comment count and positive rate. Any exception ends the
     * remaining slots silently.
     */
    private void showStatistics(GoodsStatisticsBean bean) {
        if (bean == null || bean.goods_statisticsArr == null) {
            return;
        }
        try {
            if (bean.goods_statisticsArr.size() <= 3) {
                showJdStatistics(bean);
                return;
            }

            String str;
            // Sizes of three or fewer returned earlier, so indexes 0 to 3 are in range here and
            // checkNotNull only tests for null elements.
            if (checkNotNull(bean.goods_statisticsArr, 0)) {

                if (bean.goods_statisticsArr.get(0) != null && !TextUtils.isEmpty(bean.goods_statisticsArr.get(0).value) && !"0".equals(bean.goods_statisticsArr.get(0).value)) {
                    mStaticSaleCountTv.setText(bean.goods_statisticsArr.get(0).value);
                } else {
                    // Missing or zero values show the 暂无 placeholder in light gray instead of a
                    // number.
                    mStaticSaleCountTv.setText("暂无");
                    mStaticSaleCountTv.setTextColor(Color.parseColor("#d6d6d6"));
                }
                if (bean.goods_statisticsArr.get(0) != null) {
                    // A leading "0" is dropped from the attribute, for example "08" becomes "8". A
                    // null attribute throws and is caught by the outer catch.
                    str = bean.goods_statisticsArr.get(0).attribute.startsWith("0") ? bean.goods_statisticsArr.get(0).attribute.substring(1) : bean.goods_statisticsArr.get(0).attribute;
                    mStaticSaleDateTv.setText(str);
                }
            }
            if (checkNotNull(bean.goods_statisticsArr, 1)) {
                if (bean.goods_statisticsArr.get(1) != null && !TextUtils.isEmpty(bean.goods_statisticsArr.get(1).value)) {
                    mStaticSalePriceTv.setText(bean.goods_statisticsArr.get(1).value);
                } else {
                    mStaticSalePriceTv.setText("暂无");
                    mStaticSalePriceTv.setTextColor(Color.parseColor("#d6d6d6"));
                }
                // One exact price string ending in 0.0 is also treated as having no price.
                if ("\uffe50.0".equals(bean.goods_statisticsArr.get(1).value)) {
                    mStaticSalePriceTv.setText("暂无");
                    mStaticSalePriceTv.setTextColor(Color.parseColor("#d6d6d6"));
                }
            }
            if (checkNotNull(bean.goods_statisticsArr, 2)) {
                if (bean.goods_statisticsArr.get(2) != null && !TextUtils.isEmpty(bean.goods_statisticsArr.get(2).value) && !"0".equals(bean.goods_statisticsArr.get(2).value)) {
                    mStaticCommentCountTv.setText(bean.goods_statisticsArr.get(2).value);
                } else {
                    mStaticCommentCountTv.setText("暂无");
                    mStaticCommentCountTv.setTextColor(Color.parseColor("#d6d6d6"));
                }
            }
            if (checkNotNull(bean.goods_statisticsArr, 3)) {
                // For the positive rate, "0", "0%" and "0.0%" all count as no data.
                if (bean.goods_statisticsArr.get(3) != null && !TextUtils.isEmpty(bean.goods_statisticsArr.get(3).value) && !"0.0%".equals(bean.goods_statisticsArr.get(3).value) && !"0%".equals(bean.goods_statisticsArr.get(3).value) && !"0".equals(bean.goods_statisticsArr.get(3).value)) {
                    mStaticGoodWellTv.setText(bean.goods_statisticsArr.get(3).value);
                } else {
                    mStaticGoodWellTv.setText("暂无");
                    mStaticGoodWellTv.setTextColor(Color.parseColor("#d6d6d6"));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the contents of statics_line_1 with one weighted cell per entry and hides the
     * second line. Icons are chosen by index 0 to 2. Any exception leaves the row as it was at
     * that point.
     */
    private void showJdStatistics(GoodsStatisticsBean bean) {

        try {
            findViewById(R.id.statics_line_2).setVisibility(View.GONE);
            LinearLayout llStatics = (LinearLayout) findViewById(R.id.statics_line_1);
            // Clearing the row first keeps cells from piling up if this runs again.
            llStatics.removeAllViews();
            for (int i = 0; i < bean.goods_statisticsArr.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_jd_goods_statics, null);
                ((TextView) view.findViewById(R.id.tv_comment_count_desc)).setText(bean.goods_statisticsArr.get(i).attribute);
                ((TextView) view.findViewById(R.id.tv_comment_count)).setText(bean.goods_statisticsArr.get(i).value);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                // 根据坐标不同，显示不同的图标
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.ic_jd_comment);
                } else if (i == 1) {
                    view.setBackgroundResource(R.drawable.ic_comment);
                } else if (i == 2) {
                    view.setBackgroundResource(R.drawable.ic_well);
                }
                llStatics.addView(view, -1, params);
                // A 1 dp gray divider follows each cell except the third. Example: three entries
                // give cell, divider, cell, divider, cell, and then the spacer below.
                if (i != 2) {

                    final ImageView line = new ImageView(this);
                    line.setBackgroundColor(Color.parseColor("#e6e6e6"));
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DpUtils.viewDp2Px(1), ViewGroup.LayoutParams.MATCH_PARENT);
                    params1.bottomMargin = DpUtils.viewDp2Px(14);
                    llStatics.addView(line, -1, params1);
                }
                // After the third cell a 12 dp spacer is added, using the layout params set on it
                // directly.
                if (i == 2) {
                    final ImageView line1 = new ImageView(this);
                    line1.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(DpUtils.viewDp2Px(12), ViewGroup.LayoutParams.MATCH_PARENT);
                    line1.setLayoutParams(params3);
                    llStatics.addView(line1, -1);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * The editor card is shown only when the intent has a non-empty goods_editorComment. The name
     * and time come straight from the extras. The avatar is loaded as a circle, with
     * ic_editor_head shown if loading fails.
     */
    private void showEditor() {
        String goods_editorComment = getIntent().getStringExtra("goods_editorComment");
        LogUtils.v(TAG, "编辑点评的信息," + goods_editorComment);
        if (!TextUtils.isEmpty(goods_editorComment)) {

            String goods_createTime = getIntent().getStringExtra("goods_createTime");
            String goods_editorAvator = getIntent().getStringExtra("head");
            String goods_editorName = getIntent().getStringExtra("goods_editorName");
            LogUtils.v(TAG, "点击后：" + goods_editorAvator);
            mEditorView.setVisibility(View.VISIBLE);
            mEditorCommentTv.setText(goods_editorComment.trim());
            mEditorNameTv.setText(goods_editorName);
            mEditorTime.setText(goods_createTime);
            if (!TextUtils.isEmpty(goods_editorAvator)) {
                Picasso.with(this).load(goods_editorAvator).error(R.drawable.ic_editor_head).transform(new CircleTransform()).into(mEditorHeadIv);
                // The background is cleared only when an avatar URL exists.
                mEditorHeadIv.setBackgroundColor(0x00000000);

            }
        } else {
            mEditorView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling this activity's tagged requests keeps late callbacks from touching the views
        // of a destroyed screen.
        App.cancelAllRequests("" + this);
        // Only the list and the labels are cleared; the static count, ratio and platform keep
        // their last values.
        CommentBean.saveCommentLst = null;
        CommentBean.saveLabel =null;
        if (mHomePictureHolder != null) {
            mHomePictureHolder.clear();
        }
        mHomePictureHolder = null;
        mHeadView = null;


        ShareSDK.stopSDK(this);
    }

    @Override
    public void finish() {
        // The share dialog is closed before the activity ends, and mResultCode is then returned to
        // the caller.
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
        setResult(mResultCode);
        LogUtils.v(TAG,"返回结果 resultcode = " + mResultCode);

        super.finish();
    }
}
