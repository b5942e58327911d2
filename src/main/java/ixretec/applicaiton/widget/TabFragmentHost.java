/*
 * Changes how FragmentTabHost switches tabs: the fragment of a tab that is left is hidden rather
 * than detached, so its view and state survive. setup stores the manager and container id, and
 * addTab records each tag's fragment class and arguments. onTabChanged uses both maps to hide
 * every other tab's fragment and then either create the chosen one on first use or re-attach and
 * show it. setup and the addTab calls must come before any tab change, because onTabChanged reads
 * the stored manager and looks up the class by tag.
 */
package ixretec.applicaiton.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页底部 tab 的 FragmentTabHost：切换时隐藏离开的 tab、显示选中的 tab（第一次时添加），
 * 每个 fragment 保留自己的 view 和数据
 */
public class TabFragmentHost extends FragmentTabHost {

    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;
    private final Map<String, Class<?>> mTabClasses = new HashMap<>();
    private final Map<String, Bundle> mTabArgs = new HashMap<>();

    public TabFragmentHost(Context context) {
        super(context);
    }

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        mFragmentManager = manager;
        mContainerId = containerId;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        mTabClasses.put(tabSpec.getTag(), clss);
        mTabArgs.put(tabSpec.getTag(), args);
        super.addTab(tabSpec, clss, args);
    }

    /**
     * The listener is kept here instead of being passed to the base class, so the base keeps this
     * host as its change listener; it is told only after the transaction is committed.
     */
    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    @Override
    public void onTabChanged(String tabId) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (String tag : mTabClasses.keySet()) {
            Fragment fragment = mFragmentManager.findFragmentByTag(tag);
            if (fragment != null && !tag.equals(tabId)) {
                ft.hide(fragment);
            }
        }
        Fragment fragment = mFragmentManager.findFragmentByTag(tabId);
        if (fragment == null) {
            // On a tab's first selection, its fragment is instantiated from the class and
            // arguments given to addTab and tagged with the tab id, so later lookups by tag find
            // it.
            ft.add(mContainerId, Fragment.instantiate(getContext(), mTabClasses.get(tabId).getName(), mTabArgs.get(tabId)), tabId);
        } else {
            // 重建后 FragmentTabHost 会 detach 其它 tab，再次选中时重新 attach
            ft.attach(fragment).show(fragment);
        }
        ft.commit();
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }
}
