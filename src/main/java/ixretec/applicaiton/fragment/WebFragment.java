/*
 * Shows one web page in a fragment whose start URL arrives through the arguments bundle built by
 * newInstance. onCreate reads the URL, onCreateView binds the views, and initViews configures the
 * WebView client, settings and a JavaScript bridge before loading the page. The client callbacks
 * drive the loading and error overlays through shared flags. onPageStarted shows loading unless a
 * back navigation is in progress, onReceivedError shows the error view, and onPageFinished hides
 * both only when no error was seen. The hosting screen calls onBackPressed for in-page history and
 * scrollToTop to scroll the page.
 */
package ixretec.applicaiton.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixretec.applicaiton.R;
import ixretec.applicaiton.activity.NewHomeActivity;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.view.WebAppInterface;
import ixretec.applicaiton.widget.SmoothWebView;

public class WebFragment extends Fragment implements NewHomeActivity.IScrollToTop {

    private static final String TAG = "WebFragment";
    public static final String KEY_WEB_URL = "KEY_WEB_URL";
    public static final String UNPACK_SUFFIX_URL = "/active/eval?from=APP#android";
    public static final String UNPACK_FULL_WEB_URL = "http://m.shop.example/mall/active/eval?from=APP#android";

    @Bind(R.id.webview)
    WebView mWebView;

    @Bind(R.id.page_error)
    View mErrorView;

    @Bind(R.id.layout_loading)
    View mLoadingView;
    @Bind(R.id.iv_loading)
    ImageView mLoadingIv;

    /**
     * Keeps its default when the fragment has no arguments; otherwise it is set once in onCreate
     * and later compared by host in onPageStarted.
     */
    private String mWebUrl = "";
    /**
     * Reset when each page starts and set by onReceivedError, so onPageFinished leaves the error
     * view showing for a failed load.
     */
    private boolean mIsPageLoadError = false;
    /**
     * Set by onBackPressed just before goBack so the next onPageStarted skips the loading overlay;
     * cleared when that page finishes or fails.
     */
    private boolean mIsPageGoBack = false;
    /** 当前页面与起始页同一站点时，页面才能调用 js 接口 */
    private volatile boolean mIsOwnPage = false;

    public static WebFragment newInstance(String webUrl) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(KEY_WEB_URL, webUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        Bundle args = getArguments();
        if (args != null) {
            mWebUrl = args.getString(KEY_WEB_URL, "");
        }
        LogUtils.d(TAG, "onCreate url = " + mWebUrl);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_webview,container,false);
        // Binding has to come before initViews, which dereferences mWebView.
        ButterKnife.bind(this,view);
        initViews();
        return view;
    }

    private void initViews() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isOverride = false;
                // Only http and https URLs are left to the WebView, by returning false. Any other
                // scheme, such as tel from tel:123, is sent to the system as an ACTION_VIEW
                // intent, and the method returns true so the WebView never loads it, even when
                // opening fails and the toast is shown.
                String scheme = SchemeUtils.getScheme(url);
                if (!scheme.equals("http") && !scheme.equals("https")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(view.getContext(), "打开失败", Toast.LENGTH_SHORT).show();
                    }
                    isOverride = true;
                }
                return isOverride;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Compares the host of each new page with the host of the start URL. A page on
                // another host sets the flag false, so the bridge method below ignores its calls
                // until navigation returns to the start host.
                mIsOwnPage = TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mWebUrl).getHost());
                mIsPageLoadError = false;
                if (!mIsPageGoBack) {
                    showLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mIsPageGoBack = false;
                if (!mIsPageLoadError) {
                    showWeb();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mIsPageLoadError = true;
                mIsPageGoBack = false;
                showError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }
        });

        //允许js
        mWebView.getSettings().setJavaScriptEnabled(true);
        //文件权限
        mWebView.getSettings().setAllowFileAccess(true);
        //获取焦点
        mWebView.getSettings().setNeedInitialFocus(true);
        //当一个 window.open 弹出窗口的时候，是否打开一个新的窗口并切换过去。
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //启用或禁用应用程序缓存API。
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        //设置js权限：只有起始页所在站点的页面能调用
        mWebView.addJavascriptInterface(new WebAppInterface(getActivity()) {
            @Override
            @JavascriptInterface
            public void showTaobao(String url) {
                if (mIsOwnPage) {
                    super.showTaobao(url);
                }
            }
        }, "Android");

        // Loading comes last so the client, settings and bridge registered above already apply to
        // the first page.
        mWebView.loadUrl(mWebUrl);

    }

    private void showWeb() {
        mErrorView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);
    }

    private void showLoading(){
        mLoadingView.setVisibility(View.VISIBLE);
        // The iv_loading drawable must be an AnimationDrawable or this cast throws; the isRunning
        // check avoids restarting an animation that is already playing.
        AnimationDrawable loadingAnim = (AnimationDrawable) mLoadingIv.getDrawable();
        if(!loadingAnim.isRunning()){
            loadingAnim.start();
        }
        mErrorView.setVisibility(View.INVISIBLE);
    }

    private void showError(){
        mLoadingView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.error_btn_retry)
    public void onRetryClick(View view) {
        // Shows the overlay at once; reload then triggers onPageStarted, which resets the error
        // flag for the new attempt.
        showLoading();
        mWebView.reload();
    }


    /**
     * 页面回退
     */
    public boolean onBackPressed() {
        // Returns true only when the WebView had history to go back to, so the caller can skip its
        // default back handling; a null WebView counts as not handled.
        boolean isHandled = false;
        if (mWebView != null && mWebView.canGoBack()) {
            mIsPageGoBack = true;
            mWebView.goBack();
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * 获得WebView
     */
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void scrollToTop() {
        // Only a SmoothWebView scrolls; a plain WebView stays where it is.
        if (mWebView != null && mWebView instanceof SmoothWebView) {
            ((SmoothWebView) mWebView).smoothScrollToTop();
        }
    }

    private static class SchemeUtils {
        public static String getScheme(String url) {
            int ssi = url.indexOf(':');
            String scheme = url.substring(0, ssi);
            return scheme;
        }
    }

}
