/*
 * Binds the comment screen's views to GoodCommentActivity fields and routes their clicks to its
 * handler methods. bind looks each id up in source, casts it to the field's type, and attaches a
 * debouncing listener wherever a handler is named. Three different views route to onClickPay,
 * which tells them apart by view id. unbind clears the fields again.
 */
package ixretec.applicaiton.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ixretec.applicaiton.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class GoodCommentActivity$$ViewBinder<T extends GoodCommentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from source, so every id listed here must exist
   * in the inflated layout. The string argument only names the binding in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottom_good_resource, "field 'mResourceTv'");
    target.mResourceTv = finder.castView(view, R.id.bottom_good_resource, "field 'mResourceTv'");
    view = finder.findRequiredView(source, R.id.bottom_go_resource, "field 'mTOResourceTv' and method 'onClickPay'");
    target.mTOResourceTv = finder.castView(view, R.id.bottom_go_resource, "field 'mTOResourceTv'");
    // DebouncingOnClickListener ignores further clicks until its re-enable, posted on the main
    // thread, runs. A fast double tap on this bar therefore calls onClickPay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPay(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.home_listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.layout_ptr, "field 'mPtrLayout'");
    target.mPtrLayout = finder.castView(view, R.id.layout_ptr, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.layout_goods_resource, "field 'mGoodsResLayout'");
    target.mGoodsResLayout = view;
    view = finder.findRequiredView(source, R.id.layout_quick_buy, "field 'mQuickBuyLayout'");
    target.mQuickBuyLayout = view;
    view = finder.findRequiredView(source, R.id.tv_quick_resource, "field 'mQuickResTv' and method 'onClickPay'");
    target.mQuickResTv = finder.castView(view, R.id.tv_quick_resource, "field 'mQuickResTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPay(p0);
      }
    });
    // This header is bound only for its click, with no field. onClickHeader measures the gap
    // between taps itself.
    view = finder.findRequiredView(source, R.id.good_head, "method 'onClickHeader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHeader(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_head_left, "method 'onClickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_head_right, "method 'onClickShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_quick_buy, "method 'onClickPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPay(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mResourceTv = null;
    target.mTOResourceTv = null;
    target.mListView = null;
    target.mPtrLayout = null;
    target.mGoodsResLayout = null;
    target.mQuickBuyLayout = null;
    target.mQuickResTv = null;
  }
}
