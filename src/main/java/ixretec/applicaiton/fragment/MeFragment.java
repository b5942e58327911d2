/*
 * Tab content that shows only the tab's title string, centred in a TextView created in code.
 */
package ixretec.applicaiton.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixretec.applicaiton.R;

/**
 * “我的” tab
 */
public class MeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout file is inflated, so inflater and container go unused.
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.main_tab_me);
        return textView;
    }
}
