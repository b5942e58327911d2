/*
 * Connects HotActivity's annotated fields and click handlers to its layout. bind looks up each
 * required view by id and casts it into the matching field (title text, pull-to-refresh frame,
 * list). It then attaches debounced click listeners that forward taps on the back button, share
 * button and header to the activity. unbind clears only the three view fields and leaves the
 * listeners in place.
 */
package ixretec.applicaiton.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ixretec.applicaiton.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HotActivity$$ViewBinder<T extends HotActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so bind must run
    // after the activity's content view is set.
    view = finder.findRequiredView(source, R.id.hot_title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.hot_title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.layout_ptr, "field 'mPtrLayout'");
    target.mPtrLayout = finder.castView(view, R.id.layout_ptr, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.home_listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.home_listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.common_head_left, "method 'onClickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = finder.findRequiredView(source, R.id.common_head_right, "method 'onClickShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_hot_header, "method 'onClickHeader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHeader(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleTv = null;
    target.mPtrLayout = null;
    target.mListView = null;
  }
}
