/*
 * Base list adapter that keeps its rows in a List, inflates one layout for each new row and
 * attaches a ViewHolder that caches child views by id. On each bind, getView stores the row's
 * holder in mCurrentItemHoldler and then calls the subclass's convertData and initEvent, during
 * which the bind helpers write text and images into that row. The add methods change the list
 * under mLock and then call notifyDataSetChanged. The view-type and load-state constants are
 * shared with subclasses such as the load-more adapter.
 */
package ixretec.applicaiton.base;

import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import ixretec.applicaiton.R;
import ixretec.applicaiton.utils.UIUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract  class SuperBaseAdapter<T> extends BaseAdapter {

    protected int mLayoutResId;
    protected List<T> mData;
    private String size;
    /**
     * Only the add methods synchronize on it; getCount, getItem and getView read mData without it.
     */
    private final Object mLock = new Object();
    protected static final int VIEW_TYPE_NORMAL = 1;
    /**
     * View type ids must lie in 0..getViewTypeCount()-1: the load-more row takes 0 and normal rows
     * take 1.
     */
    protected static final int VIEW_TYPE_LOAD_MORE = 0;
    protected static final int VIEW_TYPE_THREE = 2;
    protected static final int VIEW_TYPE_FOUR = 3;
    /**
     * Load states of the paging row: FINISH allows a new request, RUNNING blocks one, END means
     * there are no more pages.
     */
    public static final int LOAD_FINISH = 0;
    public static final int LOAD_RUNNING = 1;
    public static final int LOAD_END = -1;
    /**
     * Shared with subclasses, which assign it when they start the load-more animation.
     */
    protected AnimationDrawable loadMoreAnim;




    public SuperBaseAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data;
    }

    public void add(T object) {
        synchronized (mLock) {
            // A null list skips the insert, but the adapter is still notified.
            if (mData != null) {
                mData.add(object);
            }
        }
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        // A null collection changes nothing and sends no notification.
        if (collection != null) {
            synchronized (mLock) {
                if (mData != null) {
                    mData.addAll(collection);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * add objects
     */
    public void addAll(T... items) {
        synchronized (mLock) {
            if (mData != null) {
                Collections.addAll(mData, items);
            }
        }
        notifyDataSetChanged();
    }

    public void addToHead(Collection<? extends T> collection) {
        if (collection != null) {
            synchronized (mLock) {
                if (mData != null) {
                    // Prepends in the collection's order: [c, d] plus [a, b] becomes [a, b, c, d].
                    mData.addAll(0, collection);
                }
            }
            notifyDataSetChanged();
        }
    }

    public abstract void convertData(ViewHolder helper, T item, int pos);

    protected abstract void initEvent(ViewHolder helper,T item,int pos);


    public int getNormalViewType(int position) {
        // Type of every row except load-more; an override must return an id within the declared
        // type count.
        return VIEW_TYPE_NORMAL;
    }
    @Override
    public int getCount() {
        // Unlike the add methods, this assumes mData is not null.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // A holder is created only with a new row; recycled rows carry theirs in the view tag.
        if(convertView == null ) {
            LayoutInflater layoutInflater = LayoutInflater.from(UIUtils.getContext());
            view = layoutInflater.inflate(mLayoutResId,null);
            ViewHolder viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);

        }else {
            view = convertView;
        }

        T item = (T) getItem(position);
        // Set before the callbacks so the bind helpers target this row; after getView returns it
        // still points at the last bound row.
        mCurrentItemHoldler = (ViewHolder) view.getTag();

        convertData(mCurrentItemHoldler,item,position);
        initEvent(mCurrentItemHoldler,item,position);
        return view;

    }
    protected ViewHolder mCurrentItemHoldler;

    public int getSize() {
        return mData.size();
    }

    public void bindText(@IdRes int id, String text) {
        // The id must name a TextView; if no row has been bound yet, nothing happens.
        if(mCurrentItemHoldler != null) {
            ((TextView)mCurrentItemHoldler.getById(id)).setText(text);
        }
    }

    public void bindTextWithDel(@IdRes int id,String text) {
        if (!TextUtils.isEmpty(text) && mCurrentItemHoldler != null ) {
            TextView tv = ((TextView)mCurrentItemHoldler.getById(id));
            // setFlags replaces all paint flags with strike-through only. Empty text leaves the
            // view untouched.
            tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv.setText(text);
        }
    }

    /**
     * Null or empty text hides the view; other text shows it again.
     */
    public void bindTextWithGone(@IdRes int id,String text){
        if(TextUtils.isEmpty(text)) {
            mCurrentItemHoldler.getById(id).setVisibility(View.GONE);
        }else {
            mCurrentItemHoldler.getById(id).setVisibility(View.VISIBLE);
            bindText(id,text);
        }
    }

    // 根据位置来源数据
    public <T> T  checkForNull(List<T> mTypeGoodsList, int position) {
        // Any exception from get yields null, for example position 3 in a three-element list, or a
        // null list.
        T t = null;
        try {
             t = mTypeGoodsList.get(position);
        }catch (Exception  e) {
        }


        return t;
    }

    public void bindTextWithGone(@IdRes int id,Spanned text){
        // The same hide-or-show rule as the String version, for styled text.
        if(TextUtils.isEmpty(text)) {
            mCurrentItemHoldler.getById(id).setVisibility(View.GONE);
        }else {
            if(mCurrentItemHoldler != null) {
                mCurrentItemHoldler.getById(id).setVisibility(View.VISIBLE);
                ((TextView)mCurrentItemHoldler.getById(id)).setText(text);
            }

        }
    }

    public void bindImg(@IdRes int id, String url){
        if(mCurrentItemHoldler != null) {
            ImageView iv = (ImageView) mCurrentItemHoldler.getById(id);
            // The view is made visible before the URL is checked, so an empty URL still shows it
            // with whatever it held.
            iv.setVisibility(View.VISIBLE);
            bindImg(iv,url, R.drawable.ic_good_error);
        }

    }

    public void bindImg(@IdRes int id, String url, Transformation transformation){
        if(mCurrentItemHoldler != null) {
            ImageView iv = (ImageView) mCurrentItemHoldler.getById(id);
            bindImg(iv,url,R.drawable.ic_good_error,transformation);
        }

    }

    public void bindImg(ImageView iv, String url){
        bindImg(iv,url,R.drawable.ic_good_error ) ;
    }


    /**
     * The image view's own tag remembers the last URL requested for it. Binding u1 twice starts
     * one Picasso load, and switching to u2 starts another; a null or empty URL does nothing.
     */
    public void bindImg(final ImageView imageView, String url, @DrawableRes int errorImage){
        if(!TextUtils.isEmpty(url)) {
            Object tag = imageView.getTag();
            imageView.setVisibility(View.VISIBLE);
            if(tag== null) {
                imageView.setTag(url);
                Picasso.with(imageView.getContext())
                        .load(url)
                        .error(errorImage)
                        .into(imageView);
            }else {
                if(!tag.equals(url)){
                    imageView.setTag(url);
                    Picasso.with(imageView.getContext())
                            .load(url)
                            .error(errorImage)
                            .into(imageView);
                }
            }
        }
    }

    /**
     * Caches by tag in the same way and applies the transformation to the loaded image. The tag
     * holds only the URL, so changing just the transformation for the same URL does not reload.
     */
    public void bindImg(final ImageView imageView, String url, @DrawableRes int errorImage, Transformation trans){
        if(!TextUtils.isEmpty(url)) {
            Object tag = imageView.getTag();
            imageView.setVisibility(View.VISIBLE);
            if(tag== null) {
                imageView.setTag(url);
                Picasso.with(imageView.getContext())
                        .load(url)
                        .transform(trans)
                        .error(errorImage)
                        .into(imageView);
            }else {
                if(!tag.equals(url)){
                    imageView.setTag(url);
                    Picasso.with(imageView.getContext())
                            .load(url)
                            .transform(trans)
                            .error(errorImage)
                            .into(imageView);
                }
            }
        }
    }

    /**
     * Caches the child views of one row by id, so repeated binds skip findViewById.
     */
    public static class ViewHolder {
        private  View parent;
        private SparseArray<View> mArray;
        /**
         * Slot for the row's data; CommonAdapter fills it when it inflates a normal row.
         */
        public Object t;

        public ViewHolder(View parent) {
            this.parent = parent;
            mArray = new SparseArray<View>();
        }

        public <V extends View> V getById(int viewResId) {
            View v = mArray.get(viewResId);
            // A missing id caches null, which get returns as absent, so that id is searched again
            // on every call.
            if(v == null) {
                v = parent.findViewById(viewResId);
                mArray.put(viewResId,v);
            }
            return (V)v;
        }


        public void setData(Object item) {
            this.t = item;
        }

        public Object getData() {
            return t;
        }



    }
}
