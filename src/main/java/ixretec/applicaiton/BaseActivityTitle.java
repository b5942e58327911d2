/*
 * Base screen for a web page under a title bar. onCreate reads a url from the launching intent,
 * inflates the subclass's layout, binds the web view and title-bar views, runs an event hook, then
 * configures the web view's settings. The subclass layout must contain every view id looked up
 * here.
 */
package ixretec.applicaiton;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseActivityTitle extends AppCompatActivity implements View.OnClickListener{

    WebView mWebView;
    String url;
    TextView tv_title;
    ImageView iv_left,iv_right;
    RelativeLayout rl_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read before the layout is set, so url is ready before any view setup.
        // initValue must come after initViews because it dereferences mWebView.
        initIntent();
        setContentView(getLayoutId());
        initViews();
        initEvents();
        initValue();
    }

    protected abstract int getLayoutId();

    /**
     * Leaves url null when there is no show_url extra; nothing in this class loads url into the
     * web view.
     */
    public void initIntent() {
        if (getIntent() != null) {
            url = getIntent().getStringExtra("show_url");
        }
    }

    /**
     * findViewById returns null for an id missing from the layout, which would make initValue
     * throw on mWebView.
     */
    private void initViews() {
        mWebView = (WebView) findViewById(R.id.wv_main);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
    }

    /**
     * Empty hook that subclasses may override to attach listeners; it runs after the views are
     * bound.
     */
    public void initEvents() {

    }

    public void initValue() {
        WebSettings ws = mWebView.getSettings();

        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDomStorageEnabled(true);
        ws.setLoadWithOverviewMode(true);

        ws.setGeolocationEnabled(true);
        ws.setAllowFileAccess(true);

        ws.setSaveFormData(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setBlockNetworkImage(false);
        ws.setBlockNetworkLoads(false);

        ws.setAppCacheEnabled(true);

        ws.setNeedInitialFocus(true);

        ws.setDatabaseEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ws.setAllowContentAccess(true);
            ws.setEnableSmoothTransition(true);
        }
        // 16 is the Jelly Bean API level, where these file-URL setters first exist; both are
        // turned off.
        if (Build.VERSION.SDK_INT >= 16) {
            ws.setAllowFileAccessFromFileURLs(false);
            ws.setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ws.setMediaPlaybackRequiresUserGesture(true);
        }

        ws.setDefaultTextEncodingName("UTF-8");

        ws.setCacheMode(WebSettings.LOAD_DEFAULT);

        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Appends a fixed marker to the existing user agent instead of replacing it, so the
        // default agent text is kept.
        ws.setUserAgentString(ws.getUserAgentString() +" bezuo(Android customermatch/1");
    }

}
