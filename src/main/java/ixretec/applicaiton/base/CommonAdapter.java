package ixretec.applicaiton.base;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ixretec.applicaiton.R;
import ixretec.applicaiton.bean.MenuInfoBean;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.ToastUtils;
import ixretec.applicaiton.utils.UIUtils;

import java.util.List;

/**
 * Adds one load-more row after the normal rows. Subclasses fetch the next page in loadMore and
 * report progress through setCurrentState.
 */
public  abstract  class CommonAdapter<P extends BasePresenter> extends SuperBaseAdapter {

    private static final String TAG = "CommonAdapter";
    private P mPresenter;
    private boolean loadMoreToggle = true;
    private int mCurrentState = LOAD_FINISH;


    public void setCurrentState(int state) {
        mCurrentState = state;
    }

    public void setLoadMoreToggle(boolean enable) {
        loadMoreToggle = enable;
    }

    public CommonAdapter(int layoutResId, List data,P presenter) {
        super(layoutResId, data);
        mPresenter = presenter;

    }

    public abstract void loadMore();

    @Override
    public int getCount() {
        // Counts one extra row for the load-more item, so 20 data items give a count of 21.
        return super.getCount()+1;
    }

    @Override
    public int getViewTypeCount() {
        // One more view type, so the load-more row is recycled apart from normal rows.
        return super.getViewTypeCount()+1;
    }

    /**
     * Only position 20 is the load-more row, and only once the data holds at least 20 items.
     */
    @Override
    public int getItemViewType(int position) {
        // the load-more item sits right after the first page of 20 items
        return (mData!=null && mData.size()>=20 && position==20)?VIEW_TYPE_LOAD_MORE:getNormalViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if(convertView == null){
            if(getItemViewType(position) == VIEW_TYPE_LOAD_MORE){
                LogUtils.v(TAG,"准备动画请求加载更多。。。。。");
                // Loads only when automatic loading is on and no load is running. LOAD_RUNNING
                // blocks repeat requests until setCurrentState(LOAD_FINISH) is called.
                if(loadMoreToggle && mCurrentState == LOAD_FINISH) {

                    view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_comment_load_more,null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.anim_image);
                    imageView.setBackgroundResource(R.drawable.loading_anim);
                    loadMoreAnim = (AnimationDrawable) imageView.getBackground();

                    loadMoreAnim.stop();
                    loadMoreAnim.start();
                    mCurrentState = LOAD_RUNNING;
                    LogUtils.v(TAG,"开始动画请求加载更多。。。。。");

                    loadMore();

                }

            }else{
                view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_hot_listview,null);
                ViewHolder viewHolder = new ViewHolder(view);
                // Rows after the load-more row shift down by one, so position 21 reads data index
                // 20.
                viewHolder.setData(mData.get(position<20?position:position-1));
                view.setTag(viewHolder);

            }
        }else{
            view = convertView;
        }

        if(getItemViewType(position) == VIEW_TYPE_LOAD_MORE) {
            LogUtils.v(TAG,"pos ="+position+",属于加载更多的item = "+mCurrentState);
            // With automatic loading off, a button row is inflated on each bind. A tap loads more
            // only in LOAD_FINISH and shows a toast in LOAD_END.
            if (!loadMoreToggle) {
                view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_hot_load_more, null);
                View btnLoad = view.findViewById(R.id.bt_load_more);
                btnLoad.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        if(mCurrentState == LOAD_END) {
                            ToastUtils.showRefresh(UIUtils.getContext(), "没有更多新商品");
                        }
                        if(mCurrentState ==LOAD_FINISH){
                            LogUtils.v(TAG,"开始请求加载更多。。。。。");
                            loadMore();
                            // Set after loadMore returns, so a state that loadMore sets
                            // synchronously is overwritten here.
                            mCurrentState = LOAD_RUNNING;
                        }



                    }
                });
            }
        }else{
            // Uses the same position shift as above: position 21 maps to item 20.
            MenuInfoBean.LstEntity item = (MenuInfoBean.LstEntity) getItem(position<20?position:position-1);
            mCurrentItemHoldler = (ViewHolder) view.getTag();
            convertData(mCurrentItemHoldler,item,position);
            initEvent(mCurrentItemHoldler,item,position);
            LogUtils.v(TAG,",pos ="+position+",正常条目 item ");
        }

        return view;
    }



}
