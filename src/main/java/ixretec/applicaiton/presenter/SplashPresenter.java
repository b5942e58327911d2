/*
 * Fades the splash image in over SPLASH_TIME milliseconds and, when the fade ends, starts the
 * Intent given to setIntent and finishes the hosting activity, so setIntent has to be called
 * before the fade completes and the view's context must be an Activity. While the fade runs,
 * onStart also clears the "good_table" table once the stored creation time is more than five days
 * old, and uploads the stored goods and user ids. The preference "taobao_update_bool" records
 * whether that upload has succeeded, so later launches skip it after a success and retry after any
 * failure.
 */
package ixretec.applicaiton.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ixretec.applicaiton.App;
import ixretec.applicaiton.R;
import ixretec.applicaiton.base.BasePresenter;
import ixretec.applicaiton.bean.Constants;
import ixretec.applicaiton.bean.TapBean;
import ixretec.applicaiton.db.MyDbHelper;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.PreUtils;
import ixretec.applicaiton.volley.GsonPostRequest;

/**
 * SplashPresenter
 */

public class SplashPresenter extends BasePresenter {
    public static final long SPLASH_TIME = 1500;
    private static final String TAO_BAO_UPDATE_URI = "mainPageService/hotsaleCallback";
    private Intent mIntent;
    private static final String TAG = "SplashPresenter";

    @Override
    public void onStart() {

        ImageView splashIv = (ImageView) mViewImpl.getViewById(R.id.splash_iv);

        // Starts at 20% opacity rather than fully transparent and ends fully opaque.
        AlphaAnimation anim = new AlphaAnimation(0.2f,1.0f);
        anim.setDuration(SPLASH_TIME);
        splashIv.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mViewImpl.getContext().startActivity(mIntent);
                ((Activity)mViewImpl.getContext()).finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        deleteDataBase();
        updateTaobaoInfo();
    }

    /**
     * 上传淘宝用户信息
     */
    private void updateTaobaoInfo() {

        // Becomes true only in onSuccess below; the error and empty paths write false, so the
        // upload is repeated on the next start.
        boolean isSuccess = PreUtils.getBoolean(App.getContext(),"taobao_update_bool");

        if(!isSuccess){
            final String goodsId = PreUtils.getString(App.getContext(),"taobao_goods_id");
            final String taobaoId = PreUtils.getString(App.getContext(),"taobao_user_id");

            // Both ids must have been stored; if either still equals the sentinel, nothing is sent
            // and the flag stays unchanged.
            if(!"pre_string_def".equals(goodsId) && !"pre_string_def".equals(taobaoId)){
                Response.ErrorListener error = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.v(TAG,"更新淘宝 error ====="+volleyError.getMessage());
                        PreUtils.putBoolean(App.getContext(),"taobao_update_bool",false);
                    }
                };

                // Every value is sent as a string, e.g. goods g1 and user u1 give
                // {"time":"<current millis>","goodsId":"g1","taobaoId":"u1"}.
                String data = "{\"time\":\""+System.currentTimeMillis()+"\",\"goodsId\":\""+goodsId+"\",\"taobaoId\":\""+taobaoId+"\"}";

                GsonPostRequest<TapBean> request = new GsonPostRequest<TapBean>(Constants.base_server_url + TAO_BAO_UPDATE_URI,data,TapBean.class,error) {
                    @Override
                    public void onSuccess(TapBean response) {
                        LogUtils.v(TAG,"更新淘宝成功=====");
                        PreUtils.putBoolean(App.getContext(),"taobao_update_bool",true);
                    }

                    @Override
                    public void onEmpty(VolleyError e) {
                        LogUtils.v(TAG,"更新淘宝失败=====603");
                        PreUtils.putBoolean(App.getContext(),"taobao_update_bool",false);
                    }
                };

                App.getInstance().addRequest(request,""+this);
            }
        }

    }

    @Override
    public void onStop() {

    }

    public void setIntent(Intent intent) {
        this.mIntent = intent;
    }

    /**
     * 存入当前时间，大于5天则删除所有数据
     */
    private boolean deleteDataBase(){

        // On the first run no time is stored, so the current time is saved and the age check below
        // sees an age of roughly zero.
        String createTime = PreUtils.getString(App.getContext(),"DB_CREATE_TIME");
        if("pre_string_def".equals(createTime)){
             createTime = ""+System.currentTimeMillis();
            PreUtils.putString(App.getContext(),"DB_CREATE_TIME",createTime);
        }

        // 432000000 ms is 5 × 24 × 3600 × 1000, i.e. five days; past that, the table is dropped
        // and the stored time restarts from now. A stored value that is not a number makes
        // Long.valueOf throw.
        if(System.currentTimeMillis() - Long.valueOf(createTime)> 432000000L){
            MyDbHelper.getInstance(App.getContext()).deleteTable("good_table");
            PreUtils.putString(App.getContext(),"DB_CREATE_TIME",""+System.currentTimeMillis());
        }

        LogUtils.v(TAG,"database createtime = "+createTime+",current = "+System.currentTimeMillis());
        return false;
    }
}
