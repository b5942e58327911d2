/*
 * Home screen that shows a banner pager as the list header and a paged list of menu entries, each
 * with up to three top goods. HomePresenter fetches the data and calls back through the HomeVu
 * methods at the end of the class: showViewPage fills the banner, showDownMenu and showLoadMore
 * append rows, and showRefresh prepends them after a pull-to-refresh. The list drives paging
 * itself: the adapter adds one extra footer row. When that row is drawn while mCurrentState is
 * LOAD_FINISH, it switches to LOAD_RUNNING and asks the presenter for the next page; the callbacks
 * then set the state back, or to LOAD_END to hide the footer. Refresh and load-more both advance
 * the shared mCurrentpage counter.
 */
package ixretec.applicaiton.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;

import ixretec.applicaiton.R;
import ixretec.applicaiton.base.BaseActivity;
import ixretec.applicaiton.base.BaseViewHolder;
import ixretec.applicaiton.base.SuperBaseAdapter;
import ixretec.applicaiton.bean.DetailBean;
import ixretec.applicaiton.bean.DownMenuBean;
import ixretec.applicaiton.bean.MenuBodyBean;
import ixretec.applicaiton.presenter.HomePresenter;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.UIUtils;
import ixretec.applicaiton.view.HomePictureHolder;
import ixretec.applicaiton.view.HomeVu;
import ixretec.applicaiton.view.PushToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity<HomePresenter, HomeVu> implements HomeVu {
    private static final String TAG = "HomeActivity";
    /**
     * The banner view inside the list header; it is handed to mPictureHolder and made visible once
     * banner data arrives.
     */
    View mViewPage;

    //图片框的公用类
    private HomePictureHolder mPictureHolder = new HomePictureHolder();
    private List<DownMenuBean.LstEntity> mData = new ArrayList<>();
    private ListView mListView;
    private SuperBaseAdapter<DownMenuBean.LstEntity> mAdapter;

    /**
     * Last page number requested or reported back; it is incremented before each load-more or
     * refresh request, and overwritten by the page the presenter returns unless that page is -1.
     */
    private int mCurrentpage = 1;
    private int mPageCount = 10;
    public int mCurrentState = LOAD_FINISH; //加载更多开始执行的状态，如果是-1本次数据加载完毕，不需要加载更多。
    /**
     * showDownMenu treats a page with fewer entries than this as the last one.
     */
    public int mPageSum = 10;//请求刷新上拉请求的模块数目
    /**
     * Paging states: LOAD_END hides the footer, LOAD_FINISH lets the next draw of the footer
     * request a page, LOAD_RUNNING blocks further requests until a callback resets it.
     */
    public static final int LOAD_END = -1;
    public static final int LOAD_FINISH = 0;
    public static final int LOAD_RUNNING = 1;
    /**
     * Placeholder holder for the whole screen; the presenter receives it through setViewHolder,
     * and showContainer hides its other views and shows mHolderContainer.
     */
    private BaseViewHolder mPageViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initEvent();
    }

    private void initEvent() {
        PushToRefreshView refreshView = (PushToRefreshView) findViewById(R.id.push_to_refresh_view);
        refreshView.setOnRefreshListener(new PushToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(PushToRefreshView view) {
                // Pre-increments the page counter that load-more also uses, so a refresh after
                // page 3 asks for page 4.
                mPresenter.refreshListView(++mCurrentpage);
            }
        });
    }

    private void init() {
        bindView(R.layout.activity_home);
        final View holder = findViewById(R.id.home_holder);
        mPageViewHolder = new BaseViewHolder(holder) {
            @Override
            public void showContainer(Object data) {
                goneAllView();
                mHolderContainer.setVisibility(View.VISIBLE);
            }
        };

        // Inflated without a parent, so the header takes its layout params from the ListView once
        // added.
        LinearLayout header = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_home_header, null);

        mViewPage = header.findViewById(R.id.home_viewpage);
        mListView = (ListView) findViewById(R.id.home_listView);
        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);
        mListView.setDividerHeight(0);

        mAdapter = new SuperBaseAdapter<DownMenuBean.LstEntity>(R.layout.item_home_listview, mData) {
            @Override
            public int getCount() {
                // One extra position for the load-more footer: with 10 entries getCount returns
                // 11, and position 10 is the footer.
                return super.getCount() + 1;
            }

            @Override
            public int getViewTypeCount() {
                // A separate view type keeps the ListView from passing a footer view to a normal
                // row as convertView, or the reverse.
                return super.getViewTypeCount() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                return position == getCount() - 1 ? VIEW_TYPE_LOAD_MORE : getNormalViewType(position);
                //只有在最后一个位置，才显示带进度条的加载更多，其余都是正常条目。
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = null;
                // Recycled views already match the requested type, so only new ones are inflated;
                // normal rows store their ViewHolder as the tag for reuse.
                if (convertView == null) {
                    if (getItemViewType(position) == VIEW_TYPE_LOAD_MORE) {
                        view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_load_more, null);
                        ImageView imageView = (ImageView) view.findViewById(R.id.anim_image);
                        imageView.setBackgroundResource(R.drawable.loading_anim);
                        // The footer's loading animation is kept in loadMoreAnim so later draws
                        // can restart it; stopping before starting restarts it from the first
                        // frame.
                        loadMoreAnim = (AnimationDrawable) imageView.getBackground();
                        loadMoreAnim.stop();
                        loadMoreAnim.start();
                    } else {
                        view = LayoutInflater.from(UIUtils.getContext()).inflate(mLayoutResId, null);
                        ViewHolder holder = new ViewHolder(view);
                        view.setTag(holder);
                    }
                } else {
                    view = convertView;
                }
                if (getItemViewType(position) == VIEW_TYPE_LOAD_MORE) {
                    // Switching to LOAD_RUNNING before the request means that further draws of the
                    // footer, which the ListView may repeat, send no second request until a
                    // callback resets the state.
                    if (mCurrentState == HomeActivity.LOAD_FINISH) {
                        //如果完成了就把状态更新成running 然后发起网络请求
                        LogUtils.v(TAG, getItemViewType(position) + ",pos =" + position + ",加载更多条目由+++++++,currentpage =  " + mCurrentpage);
                        mCurrentState = HomeActivity.LOAD_RUNNING;
                        if (loadMoreAnim != null) {
                            loadMoreAnim.stop();
                            loadMoreAnim.start();
                        }
                        // Asks for the page after the last one recorded; with mCurrentpage at 1
                        // this requests page 2.
                        mPresenter.loadMore(++mCurrentpage);
                    }
                    if (HomeActivity.LOAD_END == mCurrentState) {
                        // Once paging has ended the footer row is hidden rather than removed, so
                        // getCount still counts it.
                        view.setVisibility(View.GONE);
                    }
                } else {
                    final DownMenuBean.LstEntity itemData = (DownMenuBean.LstEntity) getItem(position);
                    // Set before convertData, whose bindText calls pass only view ids and no
                    // holder.
                    mCurrentItemHoldler = (ViewHolder) view.getTag();
                    convertData(mCurrentItemHoldler, itemData, position);
                    initEvent(mCurrentItemHoldler, itemData, position);
                    LogUtils.v(TAG, getItemViewType(position) + ",pos =" + position + ",正常条目");
                }
                return view;
            }

            @Override
            public void convertData(ViewHolder itemHolder, DownMenuBean.LstEntity item, int position) {
                // The title drops the first five characters of hotList_goodsName and prefixes "#",
                // so "abcdeSummer" shows "#Summer"; a name shorter than five characters throws
                // StringIndexOutOfBoundsException.
                bindText(R.id.item_tv_title, "#" + item.hotList_goodsName.substring(5, item.hotList_goodsName.length()));
                LogUtils.v(TAG, "hotList_goodsName=======" + item.hotList_goodsName);
                final ImageView iv = (ImageView) itemHolder.getById(R.id.item_iv_banner);
                bindText(R.id.item_tv_desc, item.hotList_slogan);
                bindText(R.id.item_tv_update, "今天已更新 " + item.hotList_updateCount + " 件好货");
                bindImg(iv, item.hotList_sloganBg);
                // checkForNull guards each of the three top-goods slots, so a list shorter than
                // three fills only the slots it has; the others are hidden, so a recycled row shows
                // and opens none of an earlier item's goods.
                LinearLayout slotsLL = (LinearLayout) itemHolder.getById(R.id.home_three_photo);
                for (int i = 0; i < slotsLL.getChildCount(); i++) {
                    slotsLL.getChildAt(i).setVisibility(checkForNull(item.hotList_topGoodsArr, i) != null ? View.VISIBLE : View.INVISIBLE);
                }
                if (checkForNull(item.hotList_topGoodsArr, 0) != null) {
                    // TextUtils.isEmpty also catches null, so a missing name shows as an empty
                    // string; any other name is trimmed.
                    bindText(R.id.item_tv_info1, TextUtils.isEmpty(item.hotList_topGoodsArr.get(0).goods_name) ? ""
                            : item.hotList_topGoodsArr.get(0).goods_name.trim());
                    bindText(R.id.item_tv_price1, item.hotList_topGoodsArr.get(0).goods_currentCost);
                    final ImageView iv1 = (ImageView) itemHolder.getById(R.id.item_iv_home1);
                    bindImg(iv1, item.hotList_topGoodsArr.get(0).goods_imageUrl);
                }
                if (checkForNull(item.hotList_topGoodsArr, 1) != null) {
                    bindText(R.id.item_tv_info2, TextUtils.isEmpty(item.hotList_topGoodsArr.get(1).goods_name) ? ""
                            : item.hotList_topGoodsArr.get(1).goods_name.trim());
                    bindText(R.id.item_tv_price2, item.hotList_topGoodsArr.get(1).goods_currentCost);
                    final ImageView iv2 = (ImageView) itemHolder.getById(R.id.item_iv_home2);
                    bindImg(iv2, item.hotList_topGoodsArr.get(1).goods_imageUrl);
                }
                if (checkForNull(item.hotList_topGoodsArr, 2) != null) {
                    bindText(R.id.item_tv_info3, TextUtils.isEmpty(item.hotList_topGoodsArr.get(2).goods_name) ? ""
                            : item.hotList_topGoodsArr.get(2).goods_name.trim());
                    bindText(R.id.item_tv_price3, item.hotList_topGoodsArr.get(2).goods_currentCost);
                    final ImageView iv3 = (ImageView) itemHolder.getById(R.id.item_iv_home3);
                    bindImg(iv3, item.hotList_topGoodsArr.get(2).goods_imageUrl);
                }
            }

            @Override
            protected void initEvent(final ViewHolder holder, final DownMenuBean.LstEntity itemData, int position) {

                // The banner and the check-more row both carry the row's entry as their tag, which
                // toHotActivity reads on click.
                View bannerView = holder.getById(R.id.menu_banner);
                bannerView.setTag(itemData);
                bannerView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DownMenuBean.LstEntity entity = itemData;
                        toHotActivity(v, entity);
                    }
                });

                View checkMore = holder.getById(R.id.check_more_ll);
                checkMore.setTag(itemData);
                checkMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownMenuBean.LstEntity entity = itemData;
                        toHotActivity(v, entity);

                    }
                });

                // For each filled slot, the image's tag is replaced with a DetailBean for the
                // current entry, and the click reads that tag, so a recycled row opens the goods
                // it now shows. Only slot 0 also copies goods_createTime.
                if (checkForNull(itemData.hotList_topGoodsArr, 0) != null) {
                    final ImageView iv1 = (ImageView) holder.getById(R.id.item_iv_home1);
                    DetailBean bean = new DetailBean();
                    bean.goodsid = itemData.hotList_topGoodsArr.get(0).goods_id;
                    // The menu id hotList_id is carried as malId and sent as the mallId extra.
                    bean.malId = itemData.hotList_id;
                    bean.goods_createTime = itemData.hotList_topGoodsArr.get(0).goods_createTime;
                    iv1.setTag(bean);

                    iv1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeActivity.this, GoodsDetailActivity.class);
                            DetailBean entity = (DetailBean) v.getTag();

                            // Builds the detail request body by hand: goodsid is quoted, while
                            // time and malId are inserted as they are; goodsid g1 and malId 7 give
                            // {"goodsid":"g1","time":<now in ms>,"malId":7}.
                            String body = String.format("{\"goodsid\":\"%1$s\",\"time\":%2$s,\"malId\":%3$s}",
                                    entity.goodsid, System.currentTimeMillis(), entity.malId);
                            intent.putExtra("goodsId", entity.goodsid);
                            intent.putExtra("mallId", entity.malId);
                            intent.putExtra("body", body);
                            intent.putExtra("from", "HomeActivity");

                            // The menu id is also passed as Gson-serialized MenuBodyBean JSON with
                            // an empty goods_ids list.
                            MenuBodyBean menuBodyBean = new MenuBodyBean();
                            menuBodyBean.menu_id = itemData.hotList_id;
                            menuBodyBean.goods_ids = new ArrayList<>();
                            Gson gson = new Gson();
                            String s = gson.toJson(menuBodyBean);
                            intent.putExtra("MenuBodyBean", s);

                            // The comment body asks for the first page of comments on this goods.
                            String commentBody = String.format("{\"goodsid\":\"%1$s\",\"time\":%2$s,\"page\":%3$s}",
                                    entity.goodsid, System.currentTimeMillis(), 1);
                            intent.putExtra("commentBody", commentBody);

                            startActivity(intent);
                        }
                    });
                }

                // Slot 1 builds the same intent from its own DetailBean, whose goods_createTime is
                // left unset.
                if (checkForNull(itemData.hotList_topGoodsArr, 1) != null) {
                    final ImageView iv2 = (ImageView) holder.getById(R.id.item_iv_home2);
                    DetailBean bean = new DetailBean();
                    bean.goodsid = itemData.hotList_topGoodsArr.get(1).goods_id;
                    bean.malId = itemData.hotList_id;
                    iv2.setTag(bean);

                    iv2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeActivity.this, GoodsDetailActivity.class);
                            DetailBean entity = (DetailBean) v.getTag();

                            String body = String.format("{\"goodsid\":\"%1$s\",\"time\":%2$s,\"malId\":%3$s}",
                                    entity.goodsid, System.currentTimeMillis(), entity.malId);
                            intent.putExtra("goodsId", entity.goodsid);
                            intent.putExtra("mallId", entity.malId);
                            intent.putExtra("body", body);
                            intent.putExtra("from", "HomeActivity");

                            MenuBodyBean menuBodyBean = new MenuBodyBean();
                            menuBodyBean.menu_id = itemData.hotList_id;
                            menuBodyBean.goods_ids = new ArrayList<>();
                            Gson gson = new Gson();
                            String s = gson.toJson(menuBodyBean);
                            intent.putExtra("MenuBodyBean", s);

                            String commentBody = String.format("{\"goodsid\":\"%1$s\",\"time\":%2$s,\"page\":%3$s}",
                                    entity.goodsid, System.currentTimeMillis(), 1);
                            intent.putExtra("commentBody", commentBody);

                            startActivity(intent);
                        }
                    });
                }

                if (checkForNull(itemData.hotList_topGoodsArr, 2) != null) {
                    final ImageView iv3 = (ImageView) holder.getById(R.id.item_iv_home3);
                    DetailBean bean = new DetailBean();
                    bean.goodsid = itemData.hotList_topGoodsArr.get(2).goods_id;
                    bean.malId = itemData.hotList_id;
                    iv3.setTag(bean);

                    iv3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeActivity.this, GoodsDetailActivity.class);
                            DetailBean entity = (DetailBean) v.getTag();

                            String body = String.format("{\"goodsid\":\"%1$s\",\"time\":%2$s,\"malId\":%3$s}",
                                    entity.goodsid, System.currentTimeMillis(), entity.malId);
                            intent.putExtra("goodsId", entity.goodsid);
                            intent.putExtra("mallId", entity.malId);
                            intent.putExtra("body", body);
                            intent.putExtra("from", "HomeActivity");

                            MenuBodyBean menuBodyBean = new MenuBodyBean();
                            menuBodyBean.menu_id = itemData.hotList_id;
                            menuBodyBean.goods_ids = new ArrayList<>();
                            Gson gson = new Gson();
                            String s = gson.toJson(menuBodyBean);
                            intent.putExtra("MenuBodyBean", s);

                            String commentBody = String.format("{\"goodsid\":\"%1$s\",\"time\":%2$s,\"page\":%3$s}",
                                    entity.goodsid, System.currentTimeMillis(), 1);
                            intent.putExtra("commentBody", commentBody);

                            startActivity(intent);
                        }
                    });
                }
            }



            private void toHotActivity(final View v, final DownMenuBean.LstEntity itemData) {
                // menu_id comes from the view's tag, while the title comes from itemData;
                // initEvent sets both from the same entry, and nothing happens if the tag is
                // missing.
                final Object tag = v.getTag();
                if (tag != null) {
                    DownMenuBean.LstEntity tagBean = (DownMenuBean.LstEntity) tag;

                    MenuBodyBean menuBodyBean = new MenuBodyBean();
                    menuBodyBean.menu_id = tagBean.hotList_id;
                    menuBodyBean.goods_ids = new ArrayList<>();
                    Gson gson = new Gson();
                    String s = gson.toJson(menuBodyBean);

                    Intent intent = new Intent(HomeActivity.this, HotActivity.class);
                    intent.putExtra("MenuBodyBean", s);
                    intent.putExtra("menu_id", menuBodyBean.menu_id);
                    // Uses the same five-character trim as the row title, so HotActivity's title
                    // matches the row without the "#".
                    intent.putExtra("Title", itemData.hotList_goodsName.substring(5, itemData.hotList_goodsName.length()));
                    startActivity(intent);
                }
            }
        };

        // The header is added before setAdapter, which older ListView versions require; the
        // adapter's own positions stay free of the header because ListView wraps it.
        mListView.addHeaderView(header);
        mListView.setAdapter(mAdapter);

        // The presenter is created only here, after the adapter is set, so the refresh listener
        // set in initEvent afterwards and the load-more footer both find it.
        mPresenter = new HomePresenter();
        mPresenter.attachVu(this, this);
        mPresenter.setViewHolder(mPageViewHolder);
        mPresenter.onStart();
        // Gives mPictureHolder the banner view it fills when showViewPage arrives.
        mPictureHolder.initHolderView(mViewPage);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stops the banner's auto-scroll, which would keep this screen alive
        mPictureHolder.clear();
    }

    @Override
    public void showDownMenu(DownMenuBean result, int page) {

        // Appends the entries and records the returned page. A page shorter than mPageSum ends
        // paging: 7 entries with mPageSum 10 set LOAD_END and hide the footer.
        mAdapter.addAll(result.lst);
        mCurrentpage=page;
        //返回的条目不足一页时，不再加载更多
        if (result.lst.size() < mPageSum) {
            mCurrentState=LOAD_END;
        } else {
            mCurrentState=LOAD_FINISH;
        }
    }

    @Override
    public void showRefresh(DownMenuBean result, int page,int loadState) {
        // A null result still finishes the refresh: a page of -1 keeps the current counter, the
        // presenter's loadState is applied, and the pull indicator is closed. New entries go to
        // the top of the list.
        if (result != null) {
            mAdapter.addToHead(result.lst);
        }
        if (page!=-1) {
            mCurrentpage = page;
        }
        mCurrentState=loadState;
        ((PushToRefreshView) findViewById(R.id.push_to_refresh_view)).refreshComplete();
        LogUtils.v(TAG, "刷新回来的状态 loadState = " + loadState);
    }

    @Override
    public void showViewPage(String[] dataUrl, String[] linkUrl, String[] bannerTitle) {
        // The banner view is shown only once there are images; links and titles are set together
        // from the parallel arrays.
        mViewPage.setVisibility(View.VISIBLE);
        mPictureHolder.refreshHolderView(dataUrl);
        mPictureHolder.setOnclickLink(linkUrl, bannerTitle);
    }

    @Override
    public void showLoadMore(DownMenuBean result, int page, int loadState) {
        // Follows the same rules as showRefresh, but entries go to the end and the pull indicator
        // is left alone.
        if (result != null) {
            mAdapter.addAll(result.lst);
        }if (page!=-1) {
            mCurrentpage=page;
        }
        mCurrentState=loadState;
    }
}
