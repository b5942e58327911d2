/*
 * Loads the goods list of one menu and its slogan header into a list screen, with pull-to-refresh
 * and paging. onStart reads the menu id and a prepared body from the intent and requests the first
 * page. refresh resends that body and replaces the list, while loadMore builds its own body that
 * asks for the page after mCurrentPage and lists every goods id seen so far. All three post to the
 * same service and tag their requests with this presenter, so refresh and detachVu can cancel
 * them. mIsRefreshing blocks both refresh and loadMore while a refresh is running.
 */
package ixretec.applicaiton.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import ixretec.applicaiton.App;
import ixretec.applicaiton.R;
import ixretec.applicaiton.activity.HotActivity;
import ixretec.applicaiton.base.BasePresenter;
import ixretec.applicaiton.base.SuperBaseAdapter;
import ixretec.applicaiton.bean.Constants;
import ixretec.applicaiton.bean.MenuBodyBean;
import ixretec.applicaiton.bean.MenuInfoBean;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.view.HotVu;
import ixretec.applicaiton.view.Vu;
import ixretec.applicaiton.volley.GsonPostRequest;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HotPresenter extends BasePresenter<Vu,HotVu> {
    private static final String TAG = "HotPresenter";
    private static final String MENU_INFO_URI = "mainPageService/getMenuInfo";
    private Intent mIntent;
    private int mMenuId ;
    /**
     * Goods ids already shown, in load order. requestMenuInfo and loadMore append to it, refresh
     * clears it first, and loadMore sends it with the next page request.
     */
    public List<String> mGoodIds = new ArrayList<String>();
    /**
     * Taken from the page field of each successful response rather than counted locally; loadMore
     * asks for this value plus one.
     */
    public int mCurrentPage = 1;
    private boolean mIsRefreshing = false;

    @Override
    public void onStart() {
        // setIntent must run before this, and a missing menu_id extra yields -1. The page argument
        // of 1 only decides how an empty response is shown.
        mPageViewHolder.showLoading();
        mMenuId = mIntent.getIntExtra("menu_id",-1);
        String menuBodyBean = mIntent.getStringExtra("MenuBodyBean");
        LogUtils.d(TAG, "onStart MenuBodyBean = " + menuBodyBean);
        requestMenuInfo(menuBodyBean, 1);
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }


    public void requestMenuInfo(String body, final int page) {

        Response.ErrorListener error=new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.v(TAG,"回调：响应错误，error = " + error);
                if (mPageViewHolder != null) {
                    mPageViewHolder.showError();
                }
                mIView.showMenuInfo(null, 0, -1);
            }
        };

        GsonPostRequest<MenuInfoBean> request = new GsonPostRequest<MenuInfoBean>
                (Constants.base_server_url + MENU_INFO_URI, body, MenuInfoBean.class, error) {
            @Override
            public void onSuccess(MenuInfoBean menuInfoBean) {
                if (mPageViewHolder != null) {
                    mPageViewHolder.showContainer(menuInfoBean);
                }
                //更新界面
                LogUtils.d("MenuInfoBean", "requestMenuInfo page = " + menuInfoBean.page);
                // If there is no tip, the quote mark is hidden; otherwise the tip becomes the
                // hot_desc text. If there is neither a background image nor a tip, the whole
                // banner_desc header is removed from the list; if there is an image URL, Picasso
                // loads it into the banner. A null dairySlogan skips all of this.
                if(menuInfoBean.dairySlogan!=null) {
                    if (TextUtils.isEmpty(menuInfoBean.dairySlogan.dairyTip)) {
                        //去掉双引号
                        mViewImpl.getViewById(R.id.slogan_quote).setVisibility(View.GONE);
                    } else {
                        ((TextView) mViewImpl.getViewById(R.id.hot_desc)).setText(menuInfoBean.dairySlogan.dairyTip);
                    }
                    if (TextUtils.isEmpty(menuInfoBean.dairySlogan.dairyBgImage)) {
                        if (TextUtils.isEmpty(menuInfoBean.dairySlogan.dairyTip)) {
                            //都没有内容，那还显示头部干嘛啊
                            ListView listView = (ListView) mViewImpl.getViewById(R.id.home_listView);
                            listView.removeHeaderView(mViewImpl.getViewById(R.id.banner_desc));
                            LogUtils.v(TAG, "头部消失了！！！！");
                        }
                    } else {
                        //显示背景
                        ImageView banner = (ImageView) mViewImpl.getViewById(R.id.item_hot_head_banner);
                        if (!TextUtils.isEmpty(menuInfoBean.dairySlogan.dairyBgImage)) {
                            Picasso.with(mViewImpl.getContext()).load(menuInfoBean.dairySlogan.dairyBgImage).into(banner);
                        }
                    }
                }
                mIView.showMenuInfo(menuInfoBean.lst, 0, 0);
                // Ids are appended without clearing, so they add to whatever mGoodIds already
                // holds.
                for (int i = 0; menuInfoBean.lst != null && i < menuInfoBean.lst.size(); i++)
                    mGoodIds.add(menuInfoBean.lst.get(i).goods_id);

                //更新店铺信息
                try {
                    // Stores the tip and menu id in static fields shared by every user of
                    // MenuInfoBean. With a null dairySlogan the first read throws, the catch
                    // absorbs it, and both fields keep their previous values.
                    MenuInfoBean.Title = menuInfoBean.dairySlogan.dairyTip;
                    MenuInfoBean.MallId = mMenuId;
                }catch(Exception e){}

                mCurrentPage = menuInfoBean.page;
            }


            @Override
            public void onEmpty(VolleyError error) {
                LogUtils.v(TAG,"回调：响应为空 ");
                // An empty page 1 with a page holder shows the empty state; any other empty
                // response reports null with -1 to the view.
                if(page==1 && mPageViewHolder!=null)
                    mPageViewHolder.showEmpty();
                else
                    mIView.showMenuInfo(null, 0, -1);
            }

        };
        App.addRequest(request, "" + this);
    }

    public void refresh() {
        // If a refresh is already running, this call returns at once; each of the three callbacks
        // clears the flag.
        if (mIsRefreshing) {
            return;
        }
        mIsRefreshing = true;
        ((HotActivity) mViewImpl).mCurrentState = SuperBaseAdapter.LOAD_RUNNING;
        // Cancels everything this presenter queued, including a pending loadMore, before resending
        // the intent's original body.
        App.cancelAllRequests("" + this);
        String menuBodyBean = mIntent.getStringExtra("MenuBodyBean");
        LogUtils.d(TAG, "MenuBodyBean = " + menuBodyBean);

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PtrFrameLayout ptrLayout = ((PtrFrameLayout) mViewImpl.getViewById(R.id.layout_ptr));
                ptrLayout.refreshComplete();
                mIView.showRefresh(null, 0);
                mIsRefreshing = false;
            }
        };
        GsonPostRequest<MenuInfoBean> request = new GsonPostRequest<MenuInfoBean>
                (Constants.base_server_url + MENU_INFO_URI, menuBodyBean, MenuInfoBean.class, error) {
            @Override
            public void onSuccess(MenuInfoBean menuInfoBean) {
                // Uses the same header handling as requestMenuInfo, but skips it entirely when the
                // banner_desc view cannot be found.
                if(menuInfoBean.dairySlogan!=null && mViewImpl.getViewById(R.id.banner_desc) != null) {
                    if (TextUtils.isEmpty(menuInfoBean.dairySlogan.dairyTip)) {
                        //去掉双引号
                        mViewImpl.getViewById(R.id.slogan_quote).setVisibility(View.GONE);
                    } else {
                        ((TextView) mViewImpl.getViewById(R.id.hot_desc)).setText(menuInfoBean.dairySlogan.dairyTip);
                    }
                    if (TextUtils.isEmpty(menuInfoBean.dairySlogan.dairyBgImage)) {
                        if (TextUtils.isEmpty(menuInfoBean.dairySlogan.dairyTip)) {
                            //都没有内容，那还显示头部干嘛啊
                            ListView listView = (ListView) mViewImpl.getViewById(R.id.home_listView);
                            listView.removeHeaderView(mViewImpl.getViewById(R.id.banner_desc));
                            LogUtils.v(TAG, "头部消失了！！！！");
                        }
                    } else {
                        //显示背景
                        ImageView banner = (ImageView) mViewImpl.getViewById(R.id.item_hot_head_banner);
                        if (!TextUtils.isEmpty(menuInfoBean.dairySlogan.dairyBgImage)) {
                            Picasso.with(mViewImpl.getContext()).load(menuInfoBean.dairySlogan.dairyBgImage).into(banner);
                        }
                    }
                }
                mCurrentPage = menuInfoBean.page;
                // The list is replaced, so the ids restart from this response. For example, a
                // refresh returning 10 goods leaves mGoodIds with just those 10 ids and
                // mCurrentPage at the returned page.
                mGoodIds.clear();
                for (int i = 0; menuInfoBean.lst != null && i < menuInfoBean.lst.size(); i++)
                    mGoodIds.add(menuInfoBean.lst.get(i).goods_id);
                PtrFrameLayout ptrLayout=((PtrFrameLayout)mViewImpl.getViewById(R.id.layout_ptr));
                // Ends the pull-to-refresh indicator before handing the new list to the view; the
                // error and empty paths do the same.
                ptrLayout.refreshComplete();
                mIView.showRefresh(menuInfoBean.lst, 0);
                //更新店铺信息
                try {
                    MenuInfoBean.Title = menuInfoBean.dairySlogan.dairyTip;
                    MenuInfoBean.MallId = mMenuId;
                }catch(Exception e){}
                mIsRefreshing = false;
            }

            @Override
            public void onEmpty(VolleyError error) {
                PtrFrameLayout ptrLayout = ((PtrFrameLayout) mViewImpl.getViewById(R.id.layout_ptr));
                ptrLayout.refreshComplete();
                mIView.showRefresh(null, 0);
                mIsRefreshing = false;
            }
        };
        App.addRequest(request, "" + this);
    }

    public void loadMore() {
        if (mIsRefreshing) {
            return;
        }
        LogUtils.d(TAG,"loadMore hotactivity");
        Gson gson = new Gson();
        MenuBodyBean body = new MenuBodyBean();
        body.menu_id = mMenuId;
        // After a first response with page 1 and 10 goods, this asks for page 2 and sends those 10
        // ids, which are copied into the body and serialized here.
        body.page = mCurrentPage+1;
        body.goods_ids=new ArrayList<String>();
        body.goods_ids.addAll(mGoodIds);
        String menuBody = gson.toJson(body);

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure and empty responses both report null, 0 and -1. mCurrentPage stays
                // unchanged, so the next loadMore asks for the same page again.
                mIView.showLoadMore(null, 0, -1);
            }
        };
        GsonPostRequest<MenuInfoBean> request = new GsonPostRequest<MenuInfoBean>
                (Constants.base_server_url+MENU_INFO_URI, menuBody,MenuInfoBean.class, error) {
            @Override
            public void onSuccess(MenuInfoBean menuInfoBean) {
                // The page from the response becomes the current page, and its goods ids join the
                // list sent with the next loadMore.
                mCurrentPage = menuInfoBean.page;
                if(menuInfoBean.lst!=null) {
                    for (int i = 0; i < menuInfoBean.lst.size(); i++)
                        mGoodIds.add(menuInfoBean.lst.get(i).goods_id);
                }
                mIView.showLoadMore(menuInfoBean.lst,menuInfoBean.page,0);
            }

            @Override
            public void onEmpty(VolleyError error) {
                mIView.showLoadMore(null,0,-1);
            }
        };
        App.addRequest(request, "" + this);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void detachVu() {
        super.detachVu();
        // Cancels this presenter's pending requests once the view is detached.
        App.cancelAllRequests("" + this);
    }

}
