/*
 * Loads pages of the hot-detail list: onStart requests page 1 and hands it to mIView.showVip,
 * while requestLoadMoreVip fetches a later page for showLoadMore. The first load also moves
 * mWebPageView between its data, empty and error states; later pages touch it only on success. All
 * requests share the fixed tag "VipPresenter", so onStop cancels first loads and load-more
 * requests alike.
 */
package ixretec.applicaiton.presenter;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ixretec.applicaiton.App;
import ixretec.applicaiton.R;
import ixretec.applicaiton.base.BasePresenter;
import ixretec.applicaiton.bean.Constants;
import ixretec.applicaiton.bean.VipBean;
import ixretec.applicaiton.view.VipVu;
import ixretec.applicaiton.view.Vu;
import ixretec.applicaiton.volley.GsonPostRequest;

public class VipPresenter extends BasePresenter<Vu, VipVu> {

    private static final String TAG = "VipPresenter";
    private static final String GOOD_LIST_MENU_TYPE_URI = "mainPageService/getHotDetail";

    @Override
    public void onStart() {
        requestVip();
    }

    private void requestVip() {
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mWebPageView.showError();
            }
        };

        String data = "{\"page\":1}";

        GsonPostRequest<VipBean> vipRequest = new GsonPostRequest<VipBean>(Constants.base_server_url + GOOD_LIST_MENU_TYPE_URI,data,VipBean.class,error) {
            @Override
            public void onSuccess(VipBean response) {
                // The data state is shown before the null check, so a null body still leaves the
                // page in the data state.
                mWebPageView.showData();
                if(response!=null){
                    mIView.showVip(response);

                    // An empty list switches to the empty state after showVip has run; a null list
                    // leaves the data state in place.
                    if(response.goodsLst != null){
                        if(response.goodsLst.size() == 0){
                            mWebPageView.showEmpty();
                        }
                    }
                }
            }

            @Override
            public void onEmpty(VolleyError e) {
                mWebPageView.showEmpty();
            }
        };

        App.getInstance().addRequest(vipRequest,"VipPresenter");
    }

    public void requestLoadMoreVip(int leftId) {
        // Load-more failures are dropped without changing any view state.
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        };

        // leftId is sent as the page number, e.g. 3 gives {"page":3}.
        String data = "{\"page\":"+leftId+"}";

        GsonPostRequest<VipBean> vipRequest = new GsonPostRequest<VipBean>(Constants.base_server_url + GOOD_LIST_MENU_TYPE_URI,data,VipBean.class,error) {
            @Override
            public void onSuccess(VipBean response) {
                mWebPageView.showData();
                if(response!=null){
                    mIView.showLoadMore(response);
                }
            }

            @Override
            public void onEmpty(VolleyError e) {
                // Hides the parent_anim view when no further page comes back; any exception, such
                // as a null from getViewById, is swallowed.
                try {
                    mViewImpl.getViewById(R.id.parent_anim).setVisibility(View.GONE);
                }catch (Exception e1){

                }
            }
        };

        App.getInstance().addRequest(vipRequest,"VipPresenter");
    }

    @Override
    public void onStop() {
        App.getInstance().cancelAllRequests("VipPresenter");
    }
}
