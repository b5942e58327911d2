/*
 * Binds the shop screen's views and click handlers onto a ShopActivity instance. bind looks up
 * each view id in source, stores four of them in the target's fields and attaches listeners that
 * forward clicks to the target's handler methods; unbind clears those four fields again. bind must
 * run after the layout is set, because every lookup is required.
 */
package ixretec.applicaiton.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ixretec.applicaiton.R;

/**
 * The type parameter lets the same binder fill in any subclass of ShopActivity.
 */
public class ShopActivity$$ViewBinder<T extends ShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the description names the field and method so
    // that the error points at what needed the view.
    view = finder.findRequiredView(source, R.id.common_shop_back, "field 'backButton' and method 'clickBack'");
    target.backButton = finder.castView(view, R.id.common_shop_back, "field 'backButton'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_shop_forward, "field 'forwardButton' and method 'clickForward'");
    target.forwardButton = finder.castView(view, R.id.common_shop_forward, "field 'forwardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickForward(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.load_anim_image, "field 'loadView'");
    target.loadView = finder.castView(view, R.id.load_anim_image, "field 'loadView'");
    view = finder.findRequiredView(source, R.id.last_web_view, "field 'lastWebView'");
    target.lastWebView = finder.castView(view, R.id.last_web_view, "field 'lastWebView'");
    // Views used only for a click handler are looked up for the listener and never stored on the
    // target.
    view = finder.findRequiredView(source, R.id.common_head_left, "method 'clickFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickFinish(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_refresh, "method 'clickRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickRefresh(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_head_right, "method 'clickRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickRight(p0);
      }
    });
  }

  /**
   * Only the stored fields are nulled; the listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.backButton = null;
    target.forwardButton = null;
    target.loadView = null;
    target.lastWebView = null;
  }
}
