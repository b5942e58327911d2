/*
 * Hosts the app's main tabbed screen. onCreate routes any launch extras, inflates the layout,
 * builds one tab per MainTab value with flip animations on tab change, attaches the presenter, and
 * then sends a gray-scale request. The server reply stores feature switches and may replace the
 * base server URL. handleVersionInfo then decides whether this build is still supported, asks tab
 * fragments implementing IInitData to load their data, and shows an upgrade dialog when a newer
 * version exists; that dialog can close the activity. Back presses and quick double taps on the
 * header go to the current tab's fragment before the activity acts on them.
 */
package ixretec.applicaiton.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;
import com.alibaba.sdk.android.webview.UiSettings;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import ixretec.applicaiton.App;
import ixretec.applicaiton.R;
import ixretec.applicaiton.base.BaseActivity;
import ixretec.applicaiton.bean.Constants;
import ixretec.applicaiton.bean.GrayScaleBean;
import ixretec.applicaiton.bean.NewBannerBean;
import ixretec.applicaiton.bean.TapBean;
import ixretec.applicaiton.fragment.WebFragment;
import ixretec.applicaiton.manager.ActivitySetManager;
import ixretec.applicaiton.presenter.NewHomePresenter;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.PreUtils;
import ixretec.applicaiton.utils.StringUtils;
import ixretec.applicaiton.view.NewHomeVu;
import ixretec.applicaiton.volley.GsonPostRequest;
import ixretec.applicaiton.widget.TabFragmentHost;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewHomeActivity extends BaseActivity<NewHomePresenter, NewHomeVu> implements NewHomeVu {

    /**
     * Implemented by tab fragments that can scroll back to their top. onHeaderClick calls it on a
     * quick double tap of the header.
     */
    public interface IScrollToTop{
        void scrollToTop();
    }

    private static final String TAG = "NewHomeActivity";

    /**
     * Filled by the view binder during bindView. Every fragment lookup below reads the current tab
     * tag from it.
     */
    @Bind(android.R.id.tabhost)
    TabFragmentHost mTabHost;

    /**
     * Four flip animators, loaded once in initTabs and retargeted on each tab change. The left
     * pair turns the previous tab's icons and the right pair turns the new tab's icons.
     */
    private Animator mLeftOut;
    private Animator mLeftIn;
    private Animator mRightOut;
    private Animator mRightIn;

    //服务器访问url
    private final String GRAY_SCALE = "mainPageService/getGrayScale";

    public static final int mRequestCode = 101;

    /**
     * Created in onCreate. Only downloadApk posts work to it, polling download progress once a
     * second.
     */
    private Handler mHandler;

    //上一次所在的tab索引
    private int mLastSelectedTab = 0;
    //当前tab的索引
    private int mCurrentSelectedTab = 0;

    /**
     * Parallel lists indexed by tab position, holding each indicator's normal and selected icon
     * views. onTabChanged reads them by index, so they must be filled in MainTab order.
     */
    private ArrayList<View> mMainTabNormalIvs = new ArrayList<>();
    private ArrayList<View> mMainTabSelectedIvs = new ArrayList<>();

    /**
     * Tab label strings in tab order, which are also the tab spec tags. supportThisVersion looks
     * up each tab's fragment with them.
     */
    private ArrayList<String> mTabTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are routed before any view exists. handleIntent only reads extras and starts
        // other screens, so it needs no views.
        handleIntent(getIntent());
        bindView(R.layout.activity_new_home);

        // initTabs uses mTabHost, which bindView fills, so binding must come first.
        initTabs();
        init();
        mHandler=new Handler();

        // The gray-scale request is sent last because its callback may call supportThisVersion,
        // which looks up the tab fragments that initTabs added.
        requestGrayScale();
    }

    private void initTabs() {
        // setup must come before any addTab call. Tab fragments go into the tabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // Zero is LinearLayout's no-divider mode, so no dividers are drawn between indicators.
        mTabHost.getTabWidget().setShowDividers(0);
        MainTab[] main_tabs = MainTab.values();
        for (int i = 0; i < main_tabs.length; i++) {
            MainTab tab = main_tabs[i];
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(tab.resName));
            View indicatorView = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
            TextView tv_tab = (TextView) indicatorView.findViewById(R.id.tv_tab);
            tv_tab.setText(tabSpec.getTag());
            ImageView iv_tab_normal = (ImageView) indicatorView.findViewById(R.id.iv_tab_normal);
            iv_tab_normal.setImageResource(tab.resIconNormal);
            // Icons cross-fade rather than swap. The starting tab (index 0) shows only its
            // selected icon at alpha 1, and every other tab shows only its normal icon.
            iv_tab_normal.setAlpha(i == mCurrentSelectedTab ? 0 : 1f);
            ImageView iv_tab_selected = (ImageView) indicatorView.findViewById(R.id.iv_tab_selected);
            iv_tab_selected.setImageResource(tab.resIconSelected);
            iv_tab_selected.setAlpha(i == mCurrentSelectedTab ? 1 : 0f);
            tabSpec.setIndicator(indicatorView);
            // Only tabs 0 and 2 receive arguments; the others get null. Tab 0 gets a list layout,
            // menu id 1 and position 0. Tab 2 gets a web URL made from the saved mStationDomain
            // plus the evaluation path, or a fixed address when nothing is saved yet, because
            // requestGrayScale stores that domain only after a reply.
            Bundle args = null;
            if (i == 0){
                args = new Bundle();
                args.putInt("VIEW_ID", R.layout.fragment_listview);
                args.putInt("MENU_ID", i + 1);
                args.putInt("POSITION", i);
            }else if (i == 2){
                args = new Bundle();
                String stationDomain = PreUtils.getString(this, "mStationDomain", "");
                if (TextUtils.isEmpty(stationDomain)){
                    args.putString("KEY_WEB_URL", "http://m.shop.example/store/active/eval?from=APP#android");
                }else{
                    args.putString("KEY_WEB_URL", stationDomain + "/active/eval?from=APP#android");
                }
            }
            mTabHost.addTab(tabSpec, tab.clz, args);
            mMainTabNormalIvs.add(iv_tab_normal);
            mMainTabSelectedIvs.add(iv_tab_selected);

            // The tag equals the spec tag, which is the value getCurrentTabTag returns for this
            // tab.
            mTabTags.add(getString(tab.resName));
        }

        mLeftOut = AnimatorInflater.loadAnimator(this, R.animator.flip_left_out);
        mLeftIn = AnimatorInflater.loadAnimator(this, R.animator.flip_left_in);
        mRightOut = AnimatorInflater.loadAnimator(this, R.animator.flip_right_out);
        mRightIn = AnimatorInflater.loadAnimator(this, R.animator.flip_right_in);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The previous index is read before mCurrentSelectedTab is overwritten. Moving
                // from tab 0 to tab 2 flips tab 0's selected icon out and its normal icon in, then
                // tab 2's normal icon out and its selected icon in.
                mLastSelectedTab = mCurrentSelectedTab;
                mCurrentSelectedTab = mTabHost.getCurrentTab();
                View cv_tab_normal = mMainTabNormalIvs.get(mLastSelectedTab);
                View cv_tab_selected = mMainTabSelectedIvs.get(mLastSelectedTab);
                View vOut = mMainTabNormalIvs.get(mCurrentSelectedTab);
                View vIn = mMainTabSelectedIvs.get(mCurrentSelectedTab);
                // Running animators are cancelled before they are retargeted, so an animation from
                // the previous change stops driving its old target.
                if (mLeftOut != null && mLeftOut.isRunning())
                    mLeftOut.cancel();
                if (mLeftIn != null && mLeftIn.isRunning())
                    mLeftIn.cancel();
                if (mRightOut != null && mRightOut.isRunning())
                    mRightOut.cancel();
                if (mRightIn != null && mRightIn.isRunning())
                    mRightIn.cancel();

                mLeftOut.setTarget(cv_tab_selected);
                mLeftIn.setTarget(cv_tab_normal);
                mRightIn.setTarget(vIn);
                mRightOut.setTarget(vOut);
                mLeftOut.start();
                mLeftIn.start();
                mRightIn.start();
                mRightOut.start();
            }
        });
    }

    private void init() {
        // The presenter is attached before onStart so that its results reach this activity's
        // NewHomeVu methods.
        mPresenter = new NewHomePresenter();
        mPresenter.attachVu(this, this);
        mPresenter.onStart();
    }

    @Override
    public void showNewBanner(NewBannerBean newBanner) {

    }

    @Override
    public void showTapInfo(List<TapBean.InfoEntity> tapInfo) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("Test", "NewHomeActivity, onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Results go only to the fragment of the tab shown now, found by its tag. Fragments on
        // other tabs do not receive them.
        Fragment f = getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
        if (f != null){
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressWarnings("unused")
    public void onHomeStart(){
        PreUtils.getString(App.getContext(), "isShowHomeBanner");
    }

    /**
     * Time of the previous header tap. Two taps less than 500 ms apart ask the current tab's
     * fragment to scroll to the top.
     */
    private long mLastClickHeaderTime = 0L;
    @SuppressWarnings("unused")
    @OnClick(R.id.new_home_header)
    public void onHeaderClick(View v){
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickHeaderTime < 500){
            Fragment f = getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
            if (f != null && (f instanceof IScrollToTop)){
                ((IScrollToTop)f).scrollToTop();
            }
        }

        // This is updated on every tap. With taps at 0, 200 and 400 ms, both the second and the
        // third tap trigger a scroll. Because it starts at 0, the first tap never triggers one.
        mLastClickHeaderTime = currentTime;
    }

    private long mLastBackPressedTime = 0L;
    @Override
    public void onBackPressed() {
        boolean handled = false;
        // A WebFragment on the current tab gets the back press first. The exit logic runs only
        // when its onBackPressed returns false.
        Fragment f = getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
        if (f != null && (f instanceof WebFragment)){
            WebFragment fragment = (WebFragment) f;
            handled = fragment.onBackPressed();
        }
        if (!handled) {
            long currentTime = System.currentTimeMillis();
            // Exiting needs two presses within 3000 ms. Presses at 0 and 2500 ms close the
            // activity; presses at 0 and 3500 ms only show the hint again, and the second press
            // starts a new window.
            if (currentTime - mLastBackPressedTime < 3000) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, "再次按下返回键退出应用", Toast.LENGTH_SHORT).show();
            }
            mLastBackPressedTime = currentTime;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivitySetManager.getInstance().clearAll();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras of an intent delivered to the running instance are routed the same way as at
        // creation.
        handleIntent(intent);
    }

    private void handleIntent(Intent extraIntent) {
        // The youmen extra picks one of three routes. Any other value, including null, does
        // nothing.
        String youmen = extraIntent.getStringExtra("youmen");
        if ("youmenweb".equals(youmen)) {
            String weburl = extraIntent.getStringExtra("weburl");
            TradeService tradeService = AlibabaSDK.getService(TradeService.class);
            // 打开详情页， 这里展示使用id打开商品详情页，也可以自行使用url打开商品详情页
            String goods_taobaoid = StringUtils.getGoodsTaobaoId(weburl);
            ItemDetailPage itemDetailPage = new ItemDetailPage(goods_taobaoid, null);
            // 设置淘客参数
            TaokeParams taokeParams = new TaokeParams();
            taokeParams.pid = "YOUR_TAOKE_PID";
            // 设置页面标题
            UiSettings uiSettings = new UiSettings();
            uiSettings.title = extraIntent.getStringExtra("webtitle");
            tradeService.show(itemDetailPage,taokeParams,this, uiSettings, new TradeProcessCallback() {
                @Override
                public void onFailure(int code, String msg) {

                }

                @Override
                public void onPaySuccess(TradeResult tradeResult) {

                }
            });
        } else if ("youmen".equals(youmen)) {
            Intent intent = new Intent(this, HotActivity.class);
            intent.putExtra("youmen", "youmen");
            intent.putExtra("Title", extraIntent.getStringExtra("Title"));
            // menu_id arrives as a string and is passed on as an int.
            intent.putExtra("menu_id", Integer.parseInt(extraIntent.getStringExtra("menu_id")));
            intent.putExtra("MenuBodyBean", extraIntent.getStringExtra("MenuBodyBean"));
            startActivity(intent);
        } else if ("youmenactivity".equals(youmen)) {
            Intent intent = new Intent(this, WebActivity.class);
            // The weburl and title extras are passed on under the banner_link and banner_title
            // keys.
            intent.putExtra("banner_link", extraIntent.getStringExtra("weburl"));
            intent.putExtra("banner_title", extraIntent.getStringExtra("title"));
            startActivity(intent);
        }
    }

    private void requestGrayScale(){
        // Every outcome (network error, empty reply or success) ends in handleVersionInfo, so the
        // tabs still load their data when the server cannot be reached.
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleVersionInfo(null);
            }
        };
        GsonPostRequest<GrayScaleBean> request = new GsonPostRequest<GrayScaleBean>(
                Constants.base_server_url +GRAY_SCALE
                , GrayScaleBean.class, error){
            @Override
            public void onSuccess(GrayScaleBean response) {
                LogUtils.v("NewHomeActivity","Volley,splash界面初始化参数！！"+ response);
                if (response != null) {
                    //1.保存一些开关信息
                    PreUtils.putString(App.getContext(), "isShowHomeBanner", response.isShowHomeBanner);
                    PreUtils.putString(App.getContext(), "lastest_version", response.lastestVersion);
                    PreUtils.putString(App.getContext(), "LOWER_VERSION", response.lowestVersion);
                    PreUtils.putString(App.getContext(), "RANDOM_AMOUNT", response.randomAmount);
                    PreUtils.putString(App.getContext(), "mStationDomain", response.mStationDomain);
                    //3.替换URL
                    if (!TextUtils.isEmpty(response.serverHeader)) {
                        // An empty serverHeader keeps the current base URL. A non-empty one
                        // replaces the static base_server_url for every later request that uses it
                        // in this process, and is also saved.
                        Constants.base_server_url = response.serverHeader;
                        PreUtils.putString(App.getContext(), "SERVER_HEADER", response.serverHeader);
                    }
                }

                handleVersionInfo(response);
            }

            @Override
            public void onEmpty(VolleyError error) {
                handleVersionInfo(null);
            }
        };
        // The timeout starts at 10000 ms with up to 3 retries. With multiplier 1.0, Volley adds
        // the current timeout to itself on each retry, so the attempts wait 10, 20, 40 and 80
        // seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 1.0f));
        App.getInstance().addRequest(request, "" + this);
    }

    /**
     * This starts false and stays false until a gray-scale outcome arrives, so isAppSupport
     * returns false before the reply.
     */
    private boolean mIsSupport = false;
    private void handleVersionInfo(GrayScaleBean bean){
        // The build is treated as supported first. Support is cleared only when a newer server
        // version is a forced update or has a compatible version code above this build's.
        mIsSupport = true;
        if (bean == null){
            //网络断开，或者服务器拒绝，可能异常
            supportThisVersion();
        }else{
            //获取服务器上当前最新的版本号
            boolean hasNewVersion = false;
            // A parse failure lands in the catch. If lastVersion fails to parse, there is no
            // dialog and the build stays supported. If updateType fails after a newer version was
            // found, the build stays supported and the dialog is shown as optional.
            try{
                int lastVersion = Integer.valueOf(bean.grayScale_lastVersionCode);
                //获取本地版本号
                int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                // Example: server code 12 and installed code 10 means a newer version exists. With
                // updateType 0, a compatible code of 10 keeps support (10 > 10 is false) and 11
                // ends it. Any non-zero updateType ends support.
                hasNewVersion = (lastVersion > currentVersion) ? true : false;
                //判断是否强制更新
                if (hasNewVersion){
                    //有新版本
                    int updateType = Integer.valueOf(bean.grayScale_updateType);
                    if (updateType == 0){
                        //非强制更新
                        int supportVersion = Integer.valueOf(bean.grayScale_compatibleVersionCode);
                        mIsSupport = supportVersion > currentVersion ? false : true;
                    }else{
                        mIsSupport = false;
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // Supported builds load tab data before the dialog appears, so the screen works behind
            // an optional prompt. Unsupported builds get only the dialog.
            if (mIsSupport){
                supportThisVersion();
            }
            if (hasNewVersion){
                updateVersion(bean.grayScale_downloadUrl, mIsSupport);
            }
        }
    }

    private void supportThisVersion(){
        // This walks every tab tag, not just the current one. Tabs whose fragment is not in the
        // manager are skipped, because findFragmentByTag returns null for them.
        for (String tag : mTabTags){
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && (fragment instanceof IInitData)){
                ((IInitData)fragment).initData();
            }
        }
    }

    /**
     * Implemented by tab fragments whose loading waits for the version check. supportThisVersion
     * calls initData on each one it finds.
     */
    public interface IInitData{
        void initData();
    }

    public boolean isAppSupport(){
        return mIsSupport;
    }

    private void updateVersion(final String apkUrl, final boolean isSupport){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("版本升级");
        if (isSupport) {
            builder.setMessage("发现可用的新版本");
        } else {//最低版本，强制升级
            builder.setMessage("当前版本过低，必须升级后才能正常使用");
        }

        // With an empty apkUrl there is no upgrade button, so an unsupported build can only exit.
        if (!TextUtils.isEmpty(apkUrl)){
            builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The URL is handed to whichever app handles ACTION_VIEW. If none exists,
                        // startActivity throws and the failure toast is shown.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // For unsupported builds, both this button and a back-key cancel finish the activity.
        builder.setNegativeButton(isSupport ? "取消" : "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isSupport) {
                    finish();
                }
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!isSupport) {
                    finish();
                }
            }
        });

        AlertDialog dialog = builder.show();
        // This is set on the shown dialog. Unsupported builds cannot dismiss the dialog by tapping
        // outside it.
        dialog.setCanceledOnTouchOutside(isSupport);
    }

    private void downloadApk(String apkUrl, final boolean isSupport){
        // Queues the APK with the system DownloadManager and shows a progress dialog that polls
        // the download once a second, revealing the install button when the download is done.
        final String strLocalPath = Environment.getExternalStoragePublicDirectory(getPackageName()).getAbsolutePath();
        final String strLocalName = getPackageName() + ".apk";
        final DownloadManager dm = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setDestinationInExternalPublicDir(getPackageName(), "down.apk");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        final long downloadId = dm.enqueue(request);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("正在下载");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setProgress(50);//这里需要查询现在的下载状态
        dialog.setCanceledOnTouchOutside(false);
        // Cancelling the dialog on an unsupported build also removes the queued download before
        // finishing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!isSupport) {
                    dm.remove(downloadId);
                    finish();
                }
            }
        });
        // The two placeholders receive the current progress and the max, both in bytes, from the
        // polling task.
        dialog.setProgressNumberFormat("%1d B/%2d B");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isSupport) {
                    finish();
                }
            }
        });
        final String local_path = strLocalPath;
        final String local_name = strLocalName;
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "安装", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + local_path + File.separator + local_name), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        });
        dialog.show();
        //让下载按钮在下载完成之前先隐藏
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // bytesAndStatus holds downloaded bytes, total bytes and status. The dialog itself
                // is updated straight from the cursor values.
                int[] bytesAndStatus = new int[] { -1, -1, 0 };
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                Cursor c = null;
                int status = DownloadManager.STATUS_PENDING;
                try {
                    c = dm.query(query);
                    // When the query finds no row, status stays PENDING, so polling continues.
                    if (c != null && c.moveToFirst()) {
                        int progress = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        bytesAndStatus[0] = progress;
                        int max = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        bytesAndStatus[1] = max;
                        status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        bytesAndStatus[2] = status;
                        dialog.setProgress(progress);
                        dialog.setMax(max);
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                // The task reschedules itself every 1000 ms only while the download is pending or
                // running. Paused, failed or successful downloads stop the polling.
                if (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING) {
                    mHandler.postDelayed(this, 1000);
                }

                // The install button appears only once the manager reports success and the file at
                // strLocalPath/strLocalName exists.
                if (status == DownloadManager.STATUS_SUCCESSFUL &&
                        new File(strLocalPath + File.separator + strLocalName).exists()) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }

}
