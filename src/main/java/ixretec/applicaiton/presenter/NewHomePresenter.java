/*
 * On start, posts the stored Taobao user id as JSON to the hotsale query endpoint, but only when
 * the preference holds something other than the "pre_string_def" sentinel; otherwise nothing is
 * sent. A successful reply clears the static VipActivity.isVip flag, while errors and empty
 * replies are only logged. Requests are tagged with this presenter's string form, which detachVu
 * later uses to cancel them.
 */
package ixretec.applicaiton.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ixretec.applicaiton.App;
import ixretec.applicaiton.activity.VipActivity;
import ixretec.applicaiton.base.BasePresenter;
import ixretec.applicaiton.bean.Constants;
import ixretec.applicaiton.bean.TapBean;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.PreUtils;
import ixretec.applicaiton.view.NewHomeVu;
import ixretec.applicaiton.view.Vu;
import ixretec.applicaiton.volley.GsonPostRequest;

/**
 * HomePresenter
 */

public class NewHomePresenter extends BasePresenter<Vu,NewHomeVu>{

    private static final String TAG = "NewHomePresenter";
    public static final String TAO_BAO_QUERY_URI = "mainPageService/hotsaleSelect";

    @Override
    public void onStart() {
        queryTaobaoId();
    }

    private void queryTaobaoId() {
        String taobaoId = PreUtils.getString(App.getContext(),"taobao_user_id");

        if(!"pre_string_def".equals(taobaoId)){
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LogUtils.v(TAG,"error ====="+volleyError.getMessage());
                }
            };

            // The id is put into the body unchanged, e.g. an id of abc gives {"taobaoId":"abc"}.
            String data = "{\"taobaoId\":\""+taobaoId+"\"}";

            GsonPostRequest<TapBean> request = new GsonPostRequest<TapBean>(Constants.base_server_url + TAO_BAO_QUERY_URI,data,TapBean.class,error) {
                @Override
                public void onSuccess(TapBean response) {
                    // a successful query marks the user as non-VIP
                    VipActivity.isVip = false;
                }

                @Override
                public void onEmpty(VolleyError e) {
                    LogUtils.v(TAG,"失败=====603");
                }
            };

            App.getInstance().addRequest(request,""+this);
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void detachVu() {
        super.detachVu();
        // Cancelling by the same tag passed to addRequest keeps in-flight replies from reaching a
        // presenter whose view has been detached.
        App.getInstance().cancelAllRequests(""+this);
    }
}
