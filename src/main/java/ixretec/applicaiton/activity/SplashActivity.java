/*
 * Splash screen that binds its layout, then gives SplashPresenter this view and an intent for
 * NewHomeActivity before starting it.
 */
package ixretec.applicaiton.activity;

import android.content.Intent;
import android.os.Bundle;

import ixretec.applicaiton.R;
import ixretec.applicaiton.base.BaseActivity;
import ixretec.applicaiton.presenter.SplashPresenter;
import ixretec.applicaiton.view.Vu;

/**
 * 闪屏页，渐显结束后进入主页
 */
public class SplashActivity extends BaseActivity<SplashPresenter, Vu> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindView sets the layout and binds ButterKnife before the presenter attaches, so the
        // views already exist when it runs.
        bindView(R.layout.activity_splash);
        mPresenter = new SplashPresenter();
        mPresenter.attachVu(this);
        mPresenter.setIntent(new Intent(this, NewHomeActivity.class));
        mPresenter.onStart();
    }
}
