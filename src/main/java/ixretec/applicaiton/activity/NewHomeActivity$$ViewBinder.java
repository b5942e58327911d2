/*
 * Binds a NewHomeActivity to its layout: bind finds the required tab host view and stores it in
 * mTabHost, then puts a debounced click listener on the header view that forwards each tap to
 * onHeaderClick. unbind clears only mTabHost.
 */
package ixretec.applicaiton.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ixretec.applicaiton.R;
import ixretec.applicaiton.widget.TabFragmentHost;

public class NewHomeActivity$$ViewBinder<T extends NewHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'");
    target.mTabHost = finder.castView(view, android.R.id.tabhost, "field 'mTabHost'");
    view = finder.findRequiredView(source, R.id.new_home_header, "method 'onHeaderClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTabHost = null;
  }
}
