/*
 * Defines the four main-screen tabs in display order, each pairing a position index with its label
 * string, the icon drawables for the unselected and selected states, and the fragment class that
 * fills the tab's page.
 */
package ixretec.applicaiton.activity;

import ixretec.applicaiton.R;
import ixretec.applicaiton.base.MyFragment;
import ixretec.applicaiton.fragment.FeaturesFragment;
import ixretec.applicaiton.fragment.MeFragment;
import ixretec.applicaiton.fragment.WebFragment;

public enum MainTab {

    NEWS(0, R.string.main_tab_today,
            R.drawable.ic_tab_today_normal, R.drawable.ic_tab_today_selected, MyFragment.class),
    TWEET(1, R.string.main_tab_features,
            R.drawable.ic_tab_features_normal, R.drawable.ic_tab_features_selected,
            FeaturesFragment.class),
    EXPLORE(2, R.string.main_tab_unpack, R.drawable.ic_tab_unpack_normal,
            R.drawable.ic_tab_unpack_selected, WebFragment.class), ME(3,
            R.string.main_tab_me, R.drawable.ic_tab_me_normal,
            R.drawable.ic_tab_me_selected, MeFragment.class);

    /**
     * Each argument is stored unchanged; the idx values 0 to 3 match the constants' declaration
     * order, so they equal ordinal() for every tab.
     */
    private MainTab(int idx, int resName, int resIconNormal,
                    int resIconSelected, Class<?> clz) {
        this.idx = idx;
        this.resName = resName;
        this.resIconNormal = resIconNormal;
        this.resIconSelected = resIconSelected;
        this.clz = clz;
    }

    private int idx;
    public int resName;
    public int resIconNormal;
    public int resIconSelected;
    public Class<?> clz;
}
