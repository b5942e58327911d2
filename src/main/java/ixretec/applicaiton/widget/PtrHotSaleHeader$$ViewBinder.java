/*
 * Binds PtrHotSaleHeader's mLoadingIv field to the iv_loading view found in the given source,
 * failing when that view is missing, and sets the field back to null on unbind.
 */
package ixretec.applicaiton.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ixretec.applicaiton.R;

public class PtrHotSaleHeader$$ViewBinder<T extends PtrHotSaleHeader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_loading, "field 'mLoadingIv'");
    target.mLoadingIv = (ImageView) finder.castView(view, R.id.iv_loading, "field 'mLoadingIv'");
  }

  @Override public void unbind(T target) {
    target.mLoadingIv = null;
  }
}
