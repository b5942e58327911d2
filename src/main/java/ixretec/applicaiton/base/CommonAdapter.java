/*
 * Extends the generic list adapter with one extra row after the data, which requests the next page
 * through the abstract loadMore. In automatic mode, binding that row starts a loading animation
 * and asks for one page. In manual mode the row becomes a button that asks for a page when tapped.
 * mCurrentState gates requests: LOAD_FINISH allows one, LOAD_RUNNING blocks them, LOAD_END makes
 * the button show a toast, and callers move the state on through setCurrentState.
 */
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

public  abstract  class CommonAdapter<P extends BasePresenter> extends SuperBaseAdapter {

    private static final String TAG = "CommonAdapter";
    private P mPresenter;
    private boolean loadMoreToggle = true;
    private int mCurrentState = LOAD_FINISH;


    public void setCurrentState(int state) {
        mCurrentState = state;
    }

    /**
     * true, the default, loads when the last row is shown; false swaps in a tap-to-load button.
     */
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
        // One more than the data size: with 5 items the count is 6, and position 5 is the
        // load-more row.
        return super.getCount()+1;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter's default of 1 plus one gives 2, which covers VIEW_TYPE_LOAD_MORE (0) and
        // VIEW_TYPE_NORMAL (1).
        return super.getViewTypeCount()+1;
    }

    /**
     * The last position is the load-more row.
     */
    @Override
    public int getItemViewType(int position) {
        // the load-more item sits right after the last data item
        return position==getCount()-1?VIEW_TYPE_LOAD_MORE:getNormalViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Fresh rows are inflated by type. Normal rows use item_hot_listview rather than the
        // constructor's layout, and they get a tagged ViewHolder that carries the item at this
        // position.
        if(convertView == null){
            if(getItemViewType(position) == VIEW_TYPE_LOAD_MORE){
                LogUtils.v(TAG,"准备动画请求加载更多。。。。。");
                view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_comment_load_more,null);
            }else{
                view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_hot_listview,null);
                ViewHolder viewHolder = new ViewHolder(view);
                viewHolder.setData(mData.get(position));
                view.setTag(viewHolder);

            }
        }else{
            view = convertView;
        }

        if(getItemViewType(position) == VIEW_TYPE_LOAD_MORE) {
            LogUtils.v(TAG,"pos ="+position+",属于加载更多的item = "+mCurrentState);
            // Loads only when automatic loading is on and no load is running. LOAD_RUNNING
            // blocks repeat requests until setCurrentState(LOAD_FINISH) is called, and the
            // next bind of the row then asks for the next page.
            if(loadMoreToggle && mCurrentState == LOAD_FINISH) {

                ImageView imageView = (ImageView) view.findViewById(R.id.anim_image);
                imageView.setBackgroundResource(R.drawable.loading_anim);
                loadMoreAnim = (AnimationDrawable) imageView.getBackground();

                // Calling stop() before start() makes the animation replay from its first frame
                // even if the drawable was already running.
                loadMoreAnim.stop();
                loadMoreAnim.start();
                mCurrentState = LOAD_RUNNING;
                LogUtils.v(TAG,"开始动画请求加载更多。。。。。");

                loadMore();

            }
            // In manual mode the row is replaced on every bind by a newly inflated button layout,
            // so the returned view is not convertView.
            if (!loadMoreToggle) {
                view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_hot_load_more, null);
                View btnLoad = view.findViewById(R.id.bt_load_more);
                btnLoad.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // Taps made while the state is LOAD_RUNNING pass both checks and do
                        // nothing.
                        if(mCurrentState == LOAD_END) {
                            ToastUtils.showRefresh(UIUtils.getContext(), "没有更多新商品");
                        }
                        if(mCurrentState ==LOAD_FINISH){
                            LogUtils.v(TAG,"开始请求加载更多。。。。。");
                            loadMore();
                            mCurrentState = LOAD_RUNNING;
                        }



                    }
                });
            }
        }else{
            // Items are cast to MenuInfoBean.LstEntity, so the list must hold that type. The
            // holder becomes the current one, so bind helpers called from convertData and
            // initEvent write to this row.
            MenuInfoBean.LstEntity item = (MenuInfoBean.LstEntity) getItem(position);
            mCurrentItemHoldler = (ViewHolder) view.getTag();
            convertData(mCurrentItemHoldler,item,position);
            initEvent(mCurrentItemHoldler,item,position);
            LogUtils.v(TAG,",pos ="+position+",正常条目 item ");
        }

        return view;
    }



}
