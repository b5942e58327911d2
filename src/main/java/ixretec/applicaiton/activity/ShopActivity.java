/*
 * A shopping screen that shows a product's purchase page in a WebView and hands the shopper off to
 * an installed app or a browser. onCreate reads the goods and mall ids, posts them to the server,
 * loads ShareBean.goodPayUrl and covers the page with a 3-second loading animation. onPageStarted
 * records each http(s) URL, and when a URL with one of the hand-off prefixes starts,
 * toAnotherWebView opens the last recorded link outside the app and finishes. mLastLock selects
 * which WebView the back, forward and refresh buttons act on, and each navigation updates the
 * button icons from that view's history.
 */
package ixretec.applicaiton.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixretec.applicaiton.R;
import ixretec.applicaiton.base.BaseActivity;
import ixretec.applicaiton.bean.Constants;
import ixretec.applicaiton.bean.GoodsDetailBean;
import ixretec.applicaiton.bean.ShareBean;
import ixretec.applicaiton.network.NetCallback;
import ixretec.applicaiton.network.NetRequestQueue;
import ixretec.applicaiton.network.Request;
import ixretec.applicaiton.network.Response;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ShopActivity extends BaseActivity {

    private static final String TAG = "ShopActivity";

    /**
     * Appended to Constants.base_server_url to form the address that requestBuyingResponse posts
     * to.
     */
    private static final String BUYING_RESPONSE_URI = "mainPageService/getBuyingResponse";

    private static final String APP_SCHEME = "taobao:";

    @Bind(R.id.common_shop_back)
    ImageButton backButton;
    @Bind(R.id.common_shop_forward)
    ImageButton forwardButton;
    @Bind(R.id.load_anim_image)
    ImageView loadView;
    @Bind(R.id.last_web_view)
    WebView lastWebView;

    /**
     * Taken from loadView's background when the overlay starts; onPageFinished checks whether it
     * is running to decide whether both nav icons stay disabled.
     */
    private AnimationDrawable anim;

    /**
     * Unlike the bound views, this is looked up by hand in onCreate, after the content view is
     * set.
     */
    private WebView webView;

    private String mGoodsId;

    private String mMalId;

    /**
     * Most recent http or https URL seen by onPageStarted; it is the link handed to
     * toAnotherWebView and opened by onReceivedError.
     */
    private String mLastLink;

    private boolean toggle = false;

    /**
     * True while webView is the active page. Only toAnotherWebView changes it, to false, after
     * which the buttons drive lastWebView and the hand-off check in onPageStarted no longer fires.
     */
    private boolean mLastLock = true;



    /**
     * Navigates back in whichever WebView mLastLock selects, then sets each icon from that view's
     * canGoBack/canGoForward. The two branches are exclusive, so one click moves only one view.
     */
    @OnClick(R.id.common_shop_back)
    public void clickBack(View view) {
        if (mLastLock) {
            webView.goBack();
            if (webView.canGoBack()) {
                backButton.setImageResource(R.drawable.ic_shop_back);
            } else {
                backButton.setImageResource(R.drawable.ic_shop_not_back);
            }
            if (!webView.canGoForward()) {
                forwardButton.setImageResource(R.drawable.ic_shop_not_forward);
            } else {
                forwardButton.setImageResource(R.drawable.ic_shop_forward);
            }
        }
        // The null check covers the period after unbind, when the binder has cleared lastWebView.
        if (null != lastWebView && !mLastLock) {
            lastWebView.setVisibility(View.VISIBLE);
            lastWebView.goBack();
            if (lastWebView.canGoBack()) {
                backButton.setImageResource(R.drawable.ic_shop_back);
            } else {
                backButton.setImageResource(R.drawable.ic_shop_not_back);
            }
            if (!lastWebView.canGoForward()) {
                forwardButton.setImageResource(R.drawable.ic_shop_not_forward);
            } else {
                forwardButton.setImageResource(R.drawable.ic_shop_forward);
            }
        }
    }

    /**
     * Mirror of clickBack: goes forward in the active WebView and refreshes both icons from its
     * history.
     */
    @OnClick(R.id.common_shop_forward)
    public void clickForward(View view) {
        if (mLastLock) {
            webView.goForward();
            if (webView.canGoForward()) {
                forwardButton.setImageResource(R.drawable.ic_shop_forward);
            } else {
                forwardButton.setImageResource(R.drawable.ic_shop_not_forward);
            }
            if (webView.canGoBack()) {
                backButton.setImageResource(R.drawable.ic_shop_back);
            } else {
                backButton.setImageResource(R.drawable.ic_shop_not_back);
            }
        }
        if (null != lastWebView && !mLastLock) {
            lastWebView.setVisibility(View.VISIBLE);
            lastWebView.goForward();
            if (lastWebView.canGoForward()) {
                forwardButton.setImageResource(R.drawable.ic_shop_forward);
            } else {
                forwardButton.setImageResource(R.drawable.ic_shop_not_forward);
            }
            if (lastWebView.canGoBack()) {
                backButton.setImageResource(R.drawable.ic_shop_back);
            } else {
                backButton.setImageResource(R.drawable.ic_shop_not_back);
            }
        }
    }

    @OnClick(R.id.common_head_left)
    public void clickFinish(View view) {
        finish();
    }

    /**
     * Reloads only the active WebView, showing lastWebView first when it is the one in use.
     */
    @OnClick(R.id.common_refresh)
    public void clickRefresh(View view) {
        if (mLastLock) {
            webView.reload();
        }
        if (null != lastWebView && !mLastLock) {
            lastWebView.setVisibility(View.VISIBLE);
            lastWebView.reload();
        }
    }

    /**
     * Opens the purchase URL with ACTION_VIEW; any exception, such as no activity being able to
     * handle the URI, ends in an error toast instead of a crash.
     */
    @OnClick(R.id.common_head_right)
    public void clickRight(View view) {
        try {
            LogUtils.v(TAG, "跳转浏览器，" + ShareBean.goodPayUrl);
            Uri uri = Uri.parse(ShareBean.goodPayUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showError(ShopActivity.this, null);
        }
    }

    /**
     * Returns false for a null or empty name without querying. Otherwise getApplicationInfo throws
     * when the package is unknown, which maps to false. GET_UNINSTALLED_PACKAGES also counts apps
     * removed with their data kept.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind and findViewById, or the required views
        // cannot be found.
        setContentView(R.layout.activity_shop);
        ButterKnife.bind(this);
        mGoodsId = getIntent().getStringExtra("goodsid");
        mMalId = getIntent().getStringExtra("malId");
        // Example: goodsid "12", time 42 and malId "7" give {"goodsid":"12","time":42,"malId":7}.
        // malId is inserted without quotes, and a missing extra is formatted as the word null.
        String body = String.format("{\"goodsid\":\"%1$s\",\"time\":%2$s,\"malId\":%3$s}", mGoodsId, System.currentTimeMillis(), mMalId);

        // The request runs independently of the page setup below; its result is only logged.
        requestBuyingResponse(body);

        webView = (WebView) findViewById(R.id.comment_web);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);

        webView.loadUrl(ShareBean.goodPayUrl);

        //拦截反应
        webView.setWebViewClient(new WebViewClient() {

            // Every navigation is loaded in this same WebView and reported as handled, so links
            // never leave through the system's default handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.v(TAG, "进来时的url = " + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.v(TAG, "出错了，" + failingUrl);
                // When a failing URL starts with "intent", the last http(s) link is opened
                // externally and the screen closes.
                if (failingUrl.startsWith("intent")) {
                    Uri uri = Uri.parse(mLastLink);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // decode is used only for logging. A malformed escape such as a lone '%' leaves it
                // null.
                String decode = null;
                try {
                    decode = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }

                LogUtils.v(TAG, "开始前的url = " + decode);

                // Only web URLs are recorded in mLastLink, so app-scheme URLs never replace the
                // link that is handed off.
                if (url.startsWith("https") || url.startsWith("http")) {
                    mLastLink = url;
                    // loadView is cleared and webView shown 3 s after the first animation starts.
                    // Later page starts skip the overlay for good.
                    if (null != loadView) {
                        // The page stays hidden behind the animation until the delayed runnable
                        // below shows it again.
                        webView.setVisibility(View.GONE);
                        loadView.setVisibility(View.VISIBLE);
                        loadView.setBackgroundResource(R.drawable.loading_anim);
                        anim = (AnimationDrawable) loadView.getBackground();
                        if (!anim.isRunning()) {
                            anim.start();
                            loadView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadView.setVisibility(View.GONE);
                                    loadView = null;
                                    webView.setVisibility(View.VISIBLE);
                                }
                            }, 3000);
                        }
                    }
                }
                // A URL with one of these prefixes triggers the hand-off, and only while mLastLock
                // is still true, so it runs once per screen.
                if ((url.startsWith("tmall") || url.startsWith("taobao") || url.startsWith("http://h5") || url.startsWith("https://detail")) && mLastLock) {
                    LogUtils.v(TAG, "最后的一个链接" + mLastLink);

                    toAnotherWebView(mLastLink);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    String decode = URLDecoder.decode(url, "utf-8");
                    LogUtils.v(TAG, "结束的url = " + decode);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // While the loading animation is still playing, both icons are shown disabled;
                // once the 3-second runnable has nulled loadView, they follow webView's history
                // instead.
                if (loadView != null && anim != null && anim.isRunning()) {

                    backButton.setImageResource(R.drawable.ic_shop_not_back);
                    forwardButton.setImageResource(R.drawable.ic_shop_not_forward);

                } else {
                    if (!webView.canGoBack()) {
                        backButton.setImageResource(R.drawable.ic_shop_not_back);
                    } else {
                        backButton.setImageResource(R.drawable.ic_shop_back);
                    }
                    if (!webView.canGoForward()) {
                        forwardButton.setImageResource(R.drawable.ic_shop_not_forward);
                    } else {
                        forwardButton.setImageResource(R.drawable.ic_shop_forward);
                    }
                }

            }
        });


        TextView goodName = (TextView) findViewById(R.id.shop_good_name);
        goodName.setText(ShareBean.goodName);

        initEvent();
    }

    /**
     * Hand-off order: if the first package checked is installed, open link with it; else try the
     * second package; else open goodPayUrl in a browser. Each of these paths finishes the
     * activity. mLastLock is cleared first so that later page starts cannot re-enter here.
     */
    private void toAnotherWebView(String link) {
        if (mLastLock) {
            webView.setVisibility(View.GONE);
            mLastLock = false;
            if (null != loadView) {
                loadView.setVisibility(View.GONE);
            }

            LogUtils.v(TAG, "去另一个WebView ");
            // ACTION_VIEW with the recorded web link lets the system choose an installed handler
            // for it.
            if (checkApkExist(this, "com.taobao.taobao")) {
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
                LogUtils.v(TAG, "跳到淘宝应用=" + link);
            } else if (checkApkExist(this, "com.tmall.wireless")) {
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
                LogUtils.v(TAG, "跳到天猫应用=" + link);
            } else {
                try {
                    LogUtils.v(TAG, "跳转浏览器，" + ShareBean.goodPayUrl);
                    Uri uri = Uri.parse(ShareBean.goodPayUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    ToastUtils.showError(ShopActivity.this, null);

                    lastWebView.setVisibility(View.VISIBLE);

                    lastWebView.getSettings().setJavaScriptEnabled(true);
                    lastWebView.getSettings().setAppCacheEnabled(true);
                    lastWebView.getSettings().setDatabaseEnabled(false);
                    lastWebView.getSettings().setDomStorageEnabled(true);
                    lastWebView.loadUrl(link);
                    lastWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            try {
                                String decode = URLDecoder.decode(url, "utf-8");
                                LogUtils.v(TAG, "结束的url = " + decode);
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            // Uses the view passed in, which is lastWebView here, so the icons
                            // track the fallback page's history rather than webView's.
                            if (!view.canGoBack()) {
                                backButton.setImageResource(R.drawable.ic_shop_not_back);
                            } else {
                                backButton.setImageResource(R.drawable.ic_shop_back);
                            }
                            if (!view.canGoForward()) {
                                forwardButton.setImageResource(R.drawable.ic_shop_not_forward);
                            } else {
                                forwardButton.setImageResource(R.drawable.ic_shop_forward);
                            }
                        }
                    });
                    if (null != loadView) {
                        loadView.setVisibility(View.GONE);
                    }

                }
            }

        }

    }

    /**
     * Sends body to base_server_url plus BUYING_RESPONSE_URI through the shared NetRequestQueue.
     * parseJson maps the reply into GoodsDetailBean; the error, success and empty callbacks only
     * log the outcome.
     */
    private void requestBuyingResponse(String body) {
        Request<GoodsDetailBean> request = new Request<GoodsDetailBean>(Constants.base_server_url + BUYING_RESPONSE_URI, TAG) {
            @Override
            public GoodsDetailBean parseJson(String jsonStr) {
                return parseClass(jsonStr, GoodsDetailBean.class);
            }
        };
        request.setBody(body);
        NetCallback<GoodsDetailBean> callback = new NetCallback<GoodsDetailBean>() {

            @Override
            public void onError(Response response) {
                LogUtils.v(TAG, "当前的状态onError");
            }

            @Override
            public void onSuccess(GoodsDetailBean result, Response response) {
                LogUtils.v(TAG, "当前的状态onSuccess");
            }

            @Override
            public void onEmpty(Response response) {
                LogUtils.v(TAG, "当前的状态onEmpty");
            }
        };
        NetRequestQueue.getInstance().executeRequest(request, callback);
    }

    /**
     * Called last in onCreate, after the views and the WebView client are set up.
     */
    private void initEvent() {

    }

}
