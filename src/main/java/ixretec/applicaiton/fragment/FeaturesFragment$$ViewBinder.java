/*
 * Binds the fragment's pull-to-refresh layout and list view from the inflated view into its
 * fields, failing if an id is missing or the view has the wrong type, and clears both on unbind.
 */
package ixretec.applicaiton.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import ixretec.applicaiton.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class FeaturesFragment$$ViewBinder<T extends ixretec.applicaiton.fragment.FeaturesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.layout_ptr, "field 'mPtrLayout'");
    target.mPtrLayout = (PtrFrameLayout) finder.castView(view, R.id.layout_ptr, "field 'mPtrLayout'");
    view = (View) finder.findRequiredView(source, R.id.home_listView, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.home_listView, "field 'mListView'");
  }

  /**
   * Nulling both fields drops the fragment's references to a destroyed view.
   */
  @Override
  public void unbind(T target) {
    target.mPtrLayout = null;
    target.mListView = null;
  }
}
