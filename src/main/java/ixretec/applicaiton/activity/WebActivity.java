/*
 * Shows a web page in a WebView, starting from the link in the launching intent, and hands off to
 * another app or the browser once navigation reaches a matching URL. onCreate configures the view
 * and installs a client, and most of the work happens in that client's onPageStarted. It records
 * URLs in the fields below, turns URLs ending in the in-app marker into a HotActivity launch, and
 * drives the loading animation. When a URL matches one of the hand-off prefixes, toAnotherWebView
 * opens the last recorded http(s) URL through an ACTION_VIEW intent; if the browser start fails it
 * shows the page in the second WebView instead. mSaveNextLink, mLastLock and mRetryOnError start
 * true and are each cleared at most once, so their actions run once per activity.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import ixretec.applicaiton.R;
import ixretec.applicaiton.base.BaseActivity;
import ixretec.applicaiton.bean.MenuBodyBean;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class WebActivity extends BaseActivity
{
    public static final String BANNER_LINK = "banner_link";  // 这条链接应该是 webView 的启动url
    @Bind(R.id.load_anim_image)
    ImageView      loadView; // 加载动画
    @Bind(R.id.last_web_view)
    WebView        lastWebView;
    private WebView        webView;
    private static final String TAG = "WebActivity";

    private AnimationDrawable anim;

    /**
     * Holds the first started URL that lacks the site prefix checked in onPageStarted; the
     * mSaveNextLink latch keeps it from being overwritten.
     */
    private String  mLink;
    /**
     * Latest URL that passed the animation check in onPageStarted. toAnotherWebView opens this
     * value, not the URL that matched the hand-off prefixes, and it stays null until an http(s)
     * page has started.
     */
    private String  mLastLink;
    private boolean mSaveNextLink = true;
    private boolean mTaobaoLock = true;
    private boolean mTmallLock = true;
    private boolean mLastLock  = true;        // 保证只打开一次淘宝
    private boolean mRetryOnError = true;

    @OnClick(R.id.common_head_left)
    public void onClickLeft(View view)
    {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Fills loadView and lastWebView through the binder and wires the back button; it must run
        // after setContentView so the ids can be found.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String banner = intent.getStringExtra(BANNER_LINK);
        // The title is final so the client below can pass it on to HotActivity.
        final String banner_title = intent.getStringExtra("banner_title");
        TextView titleTv = (TextView) findViewById(R.id.comment_title);
        titleTv.setText(banner_title);
        LogUtils.v(TAG, "banner = " + banner);
        webView = (WebView) findViewById(R.id.web_view);

        // The same four settings are repeated on lastWebView in the fallback path of
        // toAnotherWebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                try
                {
                    // Decoding only feeds the log; a malformed escape is caught and printed
                    // without affecting navigation.
                    String decode = URLDecoder.decode(url, "utf-8");
                    LogUtils.v(TAG, "结束的url = " + decode);
                }
                catch (UnsupportedEncodingException | IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // beforeStart falls back to the raw URL if decoding fails, so the id extraction
                // below still has a string to work on.
                String beforeStart = url;
                String idStr;
                try
                {
                    beforeStart = URLDecoder.decode(url, "utf-8");
                }
                catch (UnsupportedEncodingException | IllegalArgumentException e)
                {
                    e.printStackTrace();
                }

                LogUtils.v(TAG, "开始前的url = " + beforeStart);

                if (!url.contains("http://m.24remai.com"))
                {
                    // Only the first off-site URL is kept; mSaveNextLink is never reset.
                    if (mSaveNextLink)
                    {
                        LogUtils.v(TAG, "保存链接:" + url);
                        mLink = url;
                        mSaveNextLink = false;
                    }
                }

                // A URL ending in the in-app marker opens HotActivity. For a decoded URL such as
                // ...?id=12&from=APP#APP, the text between the first '=' and the first '&' (here
                // 12) becomes menu_id with an empty goods list. That bean is serialised to JSON
                // and passed with the banner title.
                if (url.endsWith("&from=APP#APP"))
                {
                    idStr = beforeStart.substring(beforeStart.indexOf('=') + 1, beforeStart.indexOf('&'));
                    LogUtils.v(TAG, "idStr = " + idStr);
                    // Integer.valueOf throws NumberFormatException if the extracted text is not a
                    // decimal integer.
                    int menu_id_int = Integer.valueOf(idStr);
                    MenuBodyBean menuBodyBean = new MenuBodyBean();
                    menuBodyBean.menu_id = menu_id_int;
                    menuBodyBean.goods_ids = new ArrayList<String>();
                    Gson gson = new Gson();
                    String menuGson = gson.toJson(menuBodyBean);
                    Intent intent = new Intent(WebActivity.this, HotActivity.class);
                    intent.putExtra("MenuBodyBean", menuGson);
                    intent.putExtra("menu_id", menuBodyBean.menu_id);
                    intent.putExtra("Title", banner_title);
                    LogUtils.v(TAG, "启动app");
                    startActivity(intent);
                    // finish does not end this callback; the checks below still run for the same
                    // URL.
                    WebActivity.this.finish();
                }

                /** 开始加载动画 **/
                if ((url.startsWith("https")) ||
                        (url.startsWith("http") && !url.endsWith("#APP")))
                {
                    // 动画加载
                    mLastLink = url;
                    // webView is hidden on every http(s) page start and shown again by the timer,
                    // which stops the animation so the next page start runs its own.
                    WebActivity.this.webView.setVisibility(View.GONE);
                    // Reached for any URL starting with https, or starting with http and not
                    // ending in #APP; for example, an http link ending in #APP is skipped, but its
                    // https form is not.
                    loadView.setVisibility(View.VISIBLE);
                    loadView.setBackgroundResource(R.drawable.loading_anim);
                    anim = (AnimationDrawable) loadView.getBackground();
                    // A timer is posted only when the fetched drawable is not running. After 3000
                    // ms it hides the animation, shows webView and stops the animation, whichever
                    // page is loading by then.
                    if (!anim.isRunning())
                    {
                        anim.start();
                        loadView.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                loadView.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);
                                anim.stop();
                            }
                        }, 3000);
                    }
                }

                /** 最后一个链接 **/
                if ((url.startsWith("tmall")) ||
                        (url.startsWith("taobao")) ||
                        (url.startsWith("http://h5")) ||
                        (url.startsWith("https://detail")))
                {
                    // toAnotherWebView clears this latch, so only the first matching URL triggers
                    // a hand-off; mLastLink may still be null if no http(s) page has started.
                    if (mLastLock)
                    {
                        LogUtils.v(TAG, "最后的一个链接" + mLastLink);
                        toAnotherWebView(mLastLink);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Each navigation is loaded in this same WebView, and returning true tells WebView
                // the host handled it, so onPageStarted sees every followed link.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.v(TAG, "出错了，" + failingUrl);
                // Only the first error in the activity's lifetime reloads the failing URL; later
                // errors are only logged.
                if (mRetryOnError)
                {
                    webView.loadUrl(failingUrl);
                    mRetryOnError = false;
                }
            }
        });
        // Loading starts after the client is installed, so the very first page start already goes
        // through onPageStarted.
        webView.loadUrl(banner);
    }

    /**
     * 去另一个页面浏览器
     */
    private void toAnotherWebView(String url)
    {
        if (mLastLock)
        {
            // Clearing the latch first means a later call does nothing, even if this one ends in
            // the lastWebView fallback.
            mLastLock = false;
            LogUtils.v(TAG, "去另一个WebView ");
            if (loadView != null)
                loadView.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            // The two package checks run in order, and both branches build the same untargeted
            // ACTION_VIEW intent. The checks only decide which branch runs, not which app receives
            // the URL.
            if (checkApkExist(this, "com.taobao.taobao"))
            {
                /** 打开淘宝 **/
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
            }
            else if (checkApkExist(this, "com.tmall.wireless"))
            {
                /** 打开天猫 **/
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
            }
            else
            {
                /** 打开浏览器 **/
                try
                {
                    // Only this branch catches a failed start, such as ActivityNotFoundException
                    // when nothing handles the URL; the error toast and the lastWebView load then
                    // happen instead of finishing.
                    LogUtils.v(TAG, "跳转浏览器，" + url);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    finish();
                }
                catch (Exception e)
                {
                    ToastUtils.showError(this, null);
                    // The fallback view gets the same settings as webView but no client of its
                    // own, so none of the onPageStarted logic runs for it.
                    lastWebView.setVisibility(View.VISIBLE);
                    lastWebView.getSettings().setJavaScriptEnabled(true);
                    lastWebView.getSettings().setAppCacheEnabled(true);
                    lastWebView.getSettings().setDatabaseEnabled(false);
                    lastWebView.getSettings().setDomStorageEnabled(true);
                    lastWebView.loadUrl(url);
                }
            }
        }
    }


    public boolean checkApkExist(Context context, String pkgName)
    {
        // Null or empty names return false without a lookup.
        if (pkgName == null || "".equals(pkgName))
            return false;
        try
        {
            // Any exception from the lookup, such as NameNotFoundException, returns false.
            // GET_UNINSTALLED_PACKAGES also matches packages that were removed with their data
            // kept.
            context.getPackageManager()
                    .getApplicationInfo(pkgName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
