/*
 * Copies views from WebActivity's layout into its fields and wires its back button. bind looks up
 * each id with findRequiredView, casts the view into the matching field, and sets a debouncing
 * click listener that calls onClickLeft; unbind clears only the two fields.
 */
package ixretec.applicaiton.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ixretec.applicaiton.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.load_anim_image, "field 'loadView'");
    target.loadView = finder.castView(view, R.id.load_anim_image, "field 'loadView'");
    view = finder.findRequiredView(source, R.id.last_web_view, "field 'lastWebView'");
    target.lastWebView = finder.castView(view, R.id.last_web_view, "field 'lastWebView'");
    view = finder.findRequiredView(source, R.id.common_head_left, "method 'onClickLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickLeft(p0);
      }
    });
  }

  /**
   * The click listener set in bind stays on its view after unbind.
   */
  @Override public void unbind(T target) {
    target.loadView = null;
    target.lastWebView = null;
  }
}
