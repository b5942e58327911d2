/*
 * Fragment that inflates a layout chosen by its arguments and fills the ListView inside it with
 * ten identical banner rows. newInstance stores the layout id and a menu id in the argument
 * bundle, and onCreateView reads them back, so the fragment has to be built through newInstance.
 * Each row shows a fixed drawable and shows a toast with its position when tapped. setAbleScroll
 * lets a host enable or disable the list once it exists.
 */
package ixretec.applicaiton.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import ixretec.applicaiton.R;
import ixretec.applicaiton.bean.TabFragmentBean;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyHomeFragment extends Fragment{;
    private static final String TAG = "MyFragment";

    /**
     * Bundle keys shared by newInstance and onCreateView.
     */
    private static final String MENU_ID = "MENU_ID";
    private static final String VIEW_ID = "VIEW_ID";
    private int mMenuId;
    private List<TabFragmentBean.LstEntity> mDataSet = new ArrayList<>();
    private int mCurrentPage = 1;
    private boolean firstLoadFlag = false;
    private int mCurrentState = SuperBaseAdapter.LOAD_FINISH;
    private boolean toggle = true;/** 是否为非手动加载更多,已经用不上该变量了*/

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    public BaseAdapter mAdapter;
     public ListView mListView;
    public static final String GOOD_LIST_MENU_TYPE_URI = "mainPageService/getGoodsListByMenuType";


    /**
     * mViewId must be a layout resource that contains my_home_listview.
     */
    public static MyHomeFragment newInstance(int mViewId, int mMenuId) {
        MyHomeFragment fragment = new MyHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(VIEW_ID,mViewId);
        bundle.putInt(MENU_ID,mMenuId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments() is null when the fragment was not created through newInstance, and then
        // this line throws.
        int viewId = getArguments().getInt(VIEW_ID);
        mMenuId = getArguments().getInt(MENU_ID);
        LogUtils.v(TAG,"开始创建fragment的view， mMenuId = "+mMenuId+",mDataSet.size() = "+ mDataSet.size());
        View inflateView = inflater.inflate(viewId, container, false);

        mListView = (ListView) inflateView.findViewById(R.id.my_home_listview);
        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);

        // A divider height of zero, with header and footer dividers off, leaves no gap between
        // rows.
        mListView.setDividerHeight(0);

        mAdapter = new BaseAdapter() {


            @Override
            public int getCount() {
                // Always ten rows, whatever mDataSet holds.
                return 10;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView( final int position, View convertView, ViewGroup parent) {

                // A new row is inflated on every call instead of reusing convertView, so each row
                // gets its own listener.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_banner, null);
                ImageView iv = (ImageView) view.findViewById(R.id.vip_banner);
                iv.setImageResource(R.drawable.test_2);
                // position is final, so the listener reports the row it was made for; tapping the
                // fourth row shows pos =3.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show(v.getContext(),"pos ="+position);
                    }
                });
                return view;
            }
        };

        mListView.setAdapter(mAdapter);



        return inflateView;
    }


    public void setAbleScroll(boolean toggle) {
        // Before onCreateView has run the list is null, and the call does nothing.
        if(mListView != null) {
            mListView.setEnabled(toggle);
        }

    }
}
