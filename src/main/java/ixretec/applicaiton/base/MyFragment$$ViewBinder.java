/*
 * Binds MyFragment's mPtrLayout to the R.id.layout_ptr view in the given source, which ButterKnife
 * requires to exist. unbind nulls the field so the fragment stops holding that view.
 */
package ixretec.applicaiton.base;

import android.view.View;

import butterknife.ButterKnife;

import ixretec.applicaiton.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_ptr, "field 'mPtrLayout'");
    target.mPtrLayout = (PtrFrameLayout) finder.castView(view, R.id.layout_ptr, "field 'mPtrLayout'");
  }

  @Override public void unbind(T target) {
    target.mPtrLayout = null;
  }
}
