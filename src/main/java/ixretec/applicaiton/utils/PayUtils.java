/*
 * Opens Taobao item and comment pages through the Alibaba trade SDK and, when no Taobao user id is
 * stored under "taobao_user_id", shows the Alibaba login first and saves the session's user id
 * there. The ordinary purchase path goes checkTaoBaoLoginWithShowGoods, then login if needed, then
 * showItemDetailPageId. The VIP path goes showVipGoodsId, then login, then queryTaobaoId asks the
 * server about a previous purchase, then showVipPageId, and after a paid order updateTaobaoId
 * reports it. Both paths share preference keys and the static VipActivity.isVip flag, and server
 * calls are queued on App under TAG.
 */
package ixretec.applicaiton.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;
import com.alibaba.sdk.android.trade.page.Page;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import ixretec.applicaiton.App;
import ixretec.applicaiton.activity.WebActivity;
import ixretec.applicaiton.activity.VipActivity;
import ixretec.applicaiton.bean.Constants;
import ixretec.applicaiton.bean.TapBean;
import ixretec.applicaiton.volley.GsonPostRequest;

/**
 * 淘宝支付使用的工具类
 */
public class PayUtils {

    /**
     * Used both as the log tag and as the tag for every Volley request queued here.
     */
    private static final String TAG = "PayUtils";
    /*查询淘宝id*/
    private static final String TAO_BAO_QUERY_URI = "mainPageService/hotsaleSelect";
    /*更新淘宝id*/
    private static final String TAO_BAO_UPDATE_URI = "mainPageService/hotsaleCallback";

    //通过商品 ID 打开
    public static void showItemDetailPageId(final Activity context, final String goodId) {
        LogUtils.d("Test", "showItemDetailPageId");
        LogUtils.v(TAG, "开始购买 , goodId = " + goodId);
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);
        ItemDetailPage page = new ItemDetailPage(goodId, null);
        TaokeParams taokeParams = new TaokeParams();
        taokeParams.pid = "YOUR_TAOKE_PID";
        // Failures from the trade flow lead to no action, and a paid order is only logged, so this
        // path stores nothing locally or on the server.
        tradeService.show(page, taokeParams, context, null, new TradeProcessCallback() {
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onPaySuccess(TradeResult tradeResult) {
                Log.v(TAG, "购买成功");
            }
        });
    }

    // 跳转到评价页面
    public static void showCommentPage(final Activity context, String commentUrl) {
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);
        // A generic Page is used, so commentUrl is loaded as given, and both callbacks do nothing.
        Page page = new Page(commentUrl, null);
        TaokeParams taokeParams = new TaokeParams();
        taokeParams.pid = "YOUR_TAOKE_PID";
        tradeService.show(page, taokeParams, context, null, new TradeProcessCallback() {
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onPaySuccess(TradeResult tradeResult) {
            }
        });
    }

    /**
     * 支付之前先判断是否登录证， 如果没登陆阿里账号先登录，
     *
     * @param context 当前页面
     * @param goodId  商品Id
     */
    public static void checkTaoBaoLoginWithShowGoods(final Activity context, final String goodId) {
        String taoBaoId = PreUtils.getString(context, "taobao_user_id");
        LogUtils.v(TAG, "前 taobao_user_id = " + taoBaoId);
        /*没有记录则调用淘宝登陆*/
        if (taoBaoId.equals("pre_string_def")) {
            showTaoBaoLoginWithSaveId(context, "taobao_user_id", goodId);
        } else {
            /*如果有了就直接调用*/
            showItemDetailPageId(context, goodId);
        }
        // The login callback may not have run yet, so this can still print the value read before
        // login.
        LogUtils.v(TAG, "后 taobao_user_id = " + PreUtils.getString(context, "taobao_user_id"));
    }

    /**
     * The only caller passes "taobao_user_id" as the key. On login failure nothing opens, so the
     * user stays on the current screen.
     */
    private static void showTaoBaoLoginWithSaveId(final Activity context, final String preKeyTaobaoId, final String goodsId) {
        LoginService mLoginService = AlibabaSDK.getService(LoginService.class);
        mLoginService.showLogin(context, new LoginCallback() {

            @Override
            public void onSuccess(Session session) {
                LogUtils.v(TAG, "UserId-" + session.getUserId() + "[user]:nick="
                        + session.getUser().nick);
                /*登录成功之后直接记录*/
                PreUtils.putString(context, preKeyTaobaoId, session.getUserId());
                /*成功之后直接调转到购买界面*/
                showItemDetailPageId(context, goodsId);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 调用淘宝的VIP页面
     *
     * @param context    界面
     * @param goodsIdKey 在淘宝打开的商品ID
     * @param goodsId    上报到服务器的商品ID
     */
    public static void showVipGoodsId(final Activity context, final String goodsIdKey, final String goodsId) {
        // goodsIdKey is opened on Taobao and goodsId is what the server sees. When an id is
        // already stored, the server purchase check in queryTaobaoId is skipped and the VIP page
        // opens at once.
        String taoBaoId = PreUtils.getString(context, "taobao_user_id");
        LogUtils.v(TAG, "前 taobao_user_id = " + taoBaoId);
        /*没有记录则调用淘宝登陆*/
        if (taoBaoId.equals("pre_string_def")) {
            showVipTaoBaoLoginId(context, goodsIdKey, goodsId);
        } else {
            /*如果有了就直接调用*/
            showVipPageId(context, goodsIdKey, goodsId);
        }
    }

    /**
     * Unlike the ordinary path, success does not open the item page directly. It stores the id and
     * then defers to the server check in queryTaobaoId.
     */
    private static void showVipTaoBaoLoginId(final Activity context, final String goodsIdKey, final String goodsId) {
        LoginService mLoginService = AlibabaSDK.getService(LoginService.class);
        mLoginService.showLogin(context, new LoginCallback() {
            @Override
            public void onSuccess(Session session) {
                LogUtils.v(TAG, "UserId-" + session.getUserId() + "[user]:nick="
                        + session.getUser().nick);
                /*登录成功之后直接记录*/
                PreUtils.putString(context, "taobao_user_id", session.getUserId());
                /*先查询是否购买过，没有再调转到VIP界面*/
                queryTaobaoId(context, goodsIdKey, goodsId);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private static void showVipPageId(final Activity context, final String goodsIdKey, final String goodsId) {
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);
        ItemDetailPage page = new ItemDetailPage(goodsIdKey, null);
        TaokeParams taokeParams = new TaokeParams();
        taokeParams.pid = "YOUR_TAOKE_PID";
        tradeService.show(page, taokeParams, context, null, new TradeProcessCallback() {
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onPaySuccess(TradeResult tradeResult) {
                // The id is read back from preferences, so it is the one stored by whichever login
                // ran last.
                String taoBaoId = PreUtils.getString(context, "taobao_user_id");
                // The flag is set true before the server call. updateTaobaoId's callbacks
                // overwrite it with the real outcome later.
                PreUtils.putBoolean(context, "taobao_update_bool", true);
                //商品的ID 也需要留一份到本地
                PreUtils.putString(context, "taobao_goods_id", goodsId);
                updateTaobaoId(context, goodsId, taoBaoId);
                // Cleared after every paid order, whatever the server update returns.
                VipActivity.isVip = false;
            }
        });
    }

    /**
     * 更新淘宝ID的 数据 到服务器，  用于打开VIP页面使用, 购买成功之后调用
     *
     * @param context  页面， 用于记录更新结果
     * @param goodsId  商品ID
     * @param taoBaoId 淘宝id
     */
    private static void updateTaobaoId(final Activity context, String goodsId, String taoBaoId) {
        // On a network error the stored flag drops to false, which records that the purchase was
        // not reported.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.v(TAG, "更新淘宝 error =====" + error.getMessage());
                PreUtils.putBoolean(context, "taobao_update_bool", false);
            }
        };
        /**更新的参数**/
        long currentState = System.currentTimeMillis();
        // The JSON is built by concatenation, with every value sent as a quoted string. For
        // example, time 123, goodsId "A1" and taobaoId "T9" give
        // {"time":"123","goodsId":"A1","taobaoId":"T9"}.
        String body = "{" +
                "\"time\":\"" + currentState + "\"," +
                "\"goodsId\":\"" + goodsId + "\"," +
                "\"taobaoId\":\"" + taoBaoId + "\"}";
        // onSuccess and onEmpty are separate outcomes from errorListener. The flag ends true only
        // on onSuccess and false on either of the other two.
        GsonPostRequest<TapBean> mGsonObjRequest = new GsonPostRequest<TapBean>(Constants.base_server_url + TAO_BAO_UPDATE_URI, body, TapBean.class, errorListener) {
            @Override
            public void onSuccess(TapBean response) {
                LogUtils.v(TAG, "更新淘宝成功=====");
                PreUtils.putBoolean(context, "taobao_update_bool", true);
            }

            @Override
            public void onEmpty(VolleyError error) {
                LogUtils.v(TAG, "更新淘宝失败=====603");
                PreUtils.putBoolean(context, "taobao_update_bool", false);
            }
        };

        App.getInstance();
        // The request is queued with TAG, the same tag used by the query request.
        App.addRequest(mGsonObjRequest, TAG);
    }

    /**
     * 从服务器查询是否购买过，没有购买过则跳转到VIP购买界面
     *
     * @param context    页面， 用于跳转到VIP购买界面
     * @param goodsIdKey 在淘宝打开的商品ID
     * @param goodsId    上报到服务器的商品ID
     */
    private static void queryTaobaoId(final Activity context, final String goodsIdKey, final String goodsId) {
        // Read through the application context. When no id is recorded the method does nothing at
        // all, although its only caller stores the id just before calling.
        String taoBaoId = PreUtils.getString(App.getContext(), "taobao_user_id");
        if (!"pre_string_def".equals(taoBaoId)) {
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.v(TAG, "error =====" + error.getMessage());
                }
            };
            /**查询的参数**/
            String body = "{" +
                    "\"taobaoId\":\"" + taoBaoId + "\"}";
            // A successful response is taken to mean this Taobao user already bought the
            // first-order item, while onEmpty means no record and leads to the purchase page.
            GsonPostRequest<TapBean> mGsonObjRequest = new GsonPostRequest<TapBean>(Constants.base_server_url + TAO_BAO_QUERY_URI, body, TapBean.class, errorListener) {
                @Override
                public void onSuccess(TapBean response) {
                    VipActivity.isVip = false;
                    ToastUtils.showError(App.getContext(), "首单专享商品为每人限购一单，您已购买过哦");
                    // Refreshes the list only when the calling activity is a VipActivity. For any
                    // other activity the cast throws and the refresh is skipped.
                    try {
                        VipActivity vipActivity = (VipActivity) context;
                        vipActivity.mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onEmpty(VolleyError error) {
                    LogUtils.v(TAG, "失败=====603");
                    /*直接调转到旗舰购买界面*/
                    showVipPageId(context, goodsIdKey, goodsId);
                }
            };

            App.getInstance();
            App.addRequest(mGsonObjRequest, TAG);
        }
    }

    // 打开购物链接（快速购买）
    public static void quickBuy(Context context, String quickBuyUrl) {
        // Any Context is accepted. The URL and a fixed title are passed to WebActivity as the
        // "banner_link" and "banner_title" extras.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("banner_link", quickBuyUrl);
        intent.putExtra("banner_title", "快速购买");
        context.startActivity(intent);
    }

}
