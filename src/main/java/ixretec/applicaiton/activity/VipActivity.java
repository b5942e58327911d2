/*
 * Shows a paged product list built in code: a ListView with a banner header and a footer inside a
 * WebPageView, driven by VipPresenter. The first result goes to showVip, which replaces the rows,
 * and later pages go to showLoadMore, which appends them. The scroll listener and these two
 * callbacks share mCurrentPage and mIsLoadingMore, so only one next-page request is sent at a
 * time. The static isVip flag sets how each row's buy button looks.
 */
package ixretec.applicaiton.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ixretec.applicaiton.R;
import ixretec.applicaiton.base.BaseActivity;
import ixretec.applicaiton.base.SuperBaseAdapter;
import ixretec.applicaiton.bean.VipBean;
import ixretec.applicaiton.presenter.VipPresenter;
import ixretec.applicaiton.utils.PayUtils;
import ixretec.applicaiton.utils.StringUtils;
import ixretec.applicaiton.view.VipVu;
import ixretec.applicaiton.view.WebPageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首单专享商品列表：加载中、数据、空、出错四种状态由 WebPageView 切换，底部 parent_anim 加载下一页
 */
public class VipActivity extends BaseActivity<VipPresenter, VipVu> implements VipVu {
    private static final String TAG = "VipActivity";
    /**
     * 还能享受首单价；查到已购买过或刚买完后为 false，列表的购买按钮随之变灰
     */
    public static boolean isVip = true;
    public SuperBaseAdapter<VipBean.GoodsLstEntity> mAdapter;
    private List<VipBean.GoodsLstEntity> mData = new ArrayList<>();
    private WebPageView mWebPageView;
    private View mHeader;
    private View mFooter;
    /**
     * Page number of the last response shown; the next request asks for this plus one.
     */
    private int mCurrentPage = 1;
    /**
     * Set when a next-page request is sent and cleared only in showLoadMore.
     */
    private boolean mIsLoadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebPageView = new WebPageView(this);
        ListView listView = new ListView(this);
        listView.setDividerHeight(0);
        // Inflated with the list as parent but not attached, so the header keeps its layout
        // params; addHeaderView attaches it.
        mHeader = LayoutInflater.from(this).inflate(R.layout.item_vip_banner, listView, false);
        mFooter = LayoutInflater.from(this).inflate(R.layout.footer_today_list, listView, false);
        // Header and footer are added before setAdapter, since older Android versions throw when
        // addHeaderView comes after it.
        listView.addHeaderView(mHeader);
        listView.addFooterView(mFooter);
        mAdapter = new VipAdapter(R.layout.item_vip_list, mData);
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑到底部露出 parent_anim 时请求下一页，一次只发一个
                if (!mIsLoadingMore && !mData.isEmpty() && mFooter.getVisibility() == View.VISIBLE
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Example: with 10 rows plus header and footer, totalItemCount is 12; when
                    // firstVisibleItem 5 plus 7 visible reaches 12, page mCurrentPage + 1 is
                    // requested, and the flag blocks repeats while scrolling continues.
                    mIsLoadingMore = true;
                    mPresenter.requestLoadMoreVip(mCurrentPage + 1);
                }
            }
        });
        mWebPageView.setDataView(listView);
        mWebPageView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state again and reruns the presenter's start.
                mWebPageView.showLoad();
                mPresenter.onStart();
            }
        });
        setContentView(mWebPageView);

        // The presenter is created after setContentView, so onScroll and the retry listener, which
        // both read mPresenter, need it to be set before any scroll or click arrives.
        mPresenter = new VipPresenter();
        mPresenter.attachVu(this, this);
        mPresenter.setWebPageView(mWebPageView);
        mPresenter.onStart();
    }

    @Override
    public void showVip(VipBean vipBean) {
        mCurrentPage = vipBean.page;
        if (!TextUtils.isEmpty(vipBean.img)) {
            Picasso.with(this).load(vipBean.img).into((ImageView) mHeader.findViewById(R.id.vip_banner));
        }
        // Clearing first makes this a full replace, for example after a retry, instead of
        // appending a second copy of the first page.
        mData.clear();
        mAdapter.addAll(vipBean.goodsLst);
    }

    @Override
    public void showLoadMore(VipBean vipBean) {
        // Clearing the flag lets the next scroll to the bottom ask for the page after
        // vipBean.page.
        mIsLoadingMore = false;
        mCurrentPage = vipBean.page;
        mAdapter.addAll(vipBean.goodsLst);
    }

    private class VipAdapter extends SuperBaseAdapter<VipBean.GoodsLstEntity> {

        public VipAdapter(int layoutResId, List<VipBean.GoodsLstEntity> data) {
            super(layoutResId, data);
        }

        @Override
        public void convertData(ViewHolder helper, VipBean.GoodsLstEntity item, int pos) {
            bindImg(R.id.vip_goods_iv, item.goodsImg);
            bindText(R.id.vip_goods_title, item.goodsTitle);
            bindText(R.id.vip_first_price, "首单价" + item.firstPrice);
            bindText(R.id.vip_coupon_price, "券后" + item.couponPrice);
            bindText(R.id.vip_join_num, item.joinnum + "人已抢，剩余" + item.inventory + "件");
            TextView buyBtn = helper.getById(R.id.vip_buy_btn);
            // Read at bind time, so a change to isVip shows on each row as it is rebound.
            buyBtn.setText(isVip ? "首单抢购" : "已享首单");
            buyBtn.setEnabled(isVip);
        }

        @Override
        protected void initEvent(ViewHolder helper, final VipBean.GoodsLstEntity item, int pos) {
            helper.getById(R.id.vip_buy_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Taobao id comes from the "id" query parameter of goodsUrl and is null
                    // when the URL has none.
                    PayUtils.showVipGoodsId(VipActivity.this, StringUtils.getGoodsTaobaoId(item.goodsUrl), item.goodsId);
                }
            });
        }
    }
}
