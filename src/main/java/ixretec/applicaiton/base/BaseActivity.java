/*
 * Common base for activities. Each one is registered with ActivitySetManager on create and removed
 * on destroy, and the presenter, if a subclass set one, is stopped and then detached. The activity
 * also serves as the Vu for presenters, returning itself as the context and doing view lookups.
 */
package ixretec.applicaiton.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import ixretec.applicaiton.manager.ActivitySetManager;
import ixretec.applicaiton.view.Vu;

/**
 * 所有页面的基类：登记到 ActivitySetManager，bindView 设置布局并绑定 ButterKnife，销毁时停止并解绑 presenter
 */
public abstract class BaseActivity<P extends BasePresenter, V> extends AppCompatActivity implements Vu {

    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySetManager.getInstance().addActivity(this);
    }

    protected void bindView(int layoutId) {
        setContentView(layoutId);
        // ButterKnife binds after setContentView so that the annotated fields find this layout's
        // views.
        ButterKnife.bind(this);
    }

    @Override
    public void recoverView(Bundle savedInstanceState) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public <C extends Context> C getContext() {
        // Unchecked cast: the caller chooses C, and a type this activity is not fails with
        // ClassCastException at the call site.
        return (C) this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getViewById(@IdRes int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivitySetManager.getInstance().removeActivity(this);
        // Subclasses that never set mPresenter skip this teardown.
        if (mPresenter != null) {
            mPresenter.onStop();
            mPresenter.detachVu();
        }
    }
}
