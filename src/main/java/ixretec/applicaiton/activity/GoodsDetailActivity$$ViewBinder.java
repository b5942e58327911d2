/*
 * Binds GoodsDetailActivity's view fields and click handlers to views found in an already inflated
 * layout. bind looks up each id through the finder, casts it when the field is a specific widget
 * type, and stores it on the target. Where a method is bound, it attaches a listener that forwards
 * the click to the activity. unbind clears every field that bind assigned, so the activity stops
 * holding views once it is unbound. bind must run after the layout exists, because a missing id
 * makes findRequiredView fail with an error that includes the description string.
 */
package ixretec.applicaiton.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ixretec.applicaiton.R;

/**
 * The activity's binding step uses this binder through ButterKnife.ViewBinder; T lets subclasses
 * of the activity reuse the same bindings.
 */
public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local `view` is reused for every lookup, so each field assignment or listener registration
   * must directly follow its own findRequiredView call.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goods_image_view, "field 'mGoodImg'");
    target.mGoodImg = finder.castView(view, R.id.goods_image_view, "field 'mGoodImg'");
    view = finder.findRequiredView(source, R.id.goods_name, "field 'mGoodName'");
    target.mGoodName = finder.castView(view, R.id.goods_name, "field 'mGoodName'");
    // Fields declared as plain View take the found view as it is; castView is only needed when the
    // field has a narrower widget type.
    view = finder.findRequiredView(source, R.id.goods_view_page, "field 'mViewPage'");
    target.mViewPage = view;
    view = finder.findRequiredView(source, R.id.good_tv_new_price, "field 'mGoodNewTv'");
    target.mGoodNewTv = finder.castView(view, R.id.good_tv_new_price, "field 'mGoodNewTv'");
    view = finder.findRequiredView(source, R.id.good_tv_old_price, "field 'mGoodOldTv'");
    target.mGoodOldTv = finder.castView(view, R.id.good_tv_old_price, "field 'mGoodOldTv'");
    view = finder.findRequiredView(source, R.id.tv_sale_count, "field 'mStaticSaleCountTv'");
    target.mStaticSaleCountTv = finder.castView(view, R.id.tv_sale_count, "field 'mStaticSaleCountTv'");
    view = finder.findRequiredView(source, R.id.tv_sale_date, "field 'mStaticSaleDateTv'");
    target.mStaticSaleDateTv = finder.castView(view, R.id.tv_sale_date, "field 'mStaticSaleDateTv'");
    view = finder.findRequiredView(source, R.id.tv_sale_price, "field 'mStaticSalePriceTv'");
    target.mStaticSalePriceTv = finder.castView(view, R.id.tv_sale_price, "field 'mStaticSalePriceTv'");
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'mStaticCommentCountTv'");
    target.mStaticCommentCountTv = finder.castView(view, R.id.tv_comment_count, "field 'mStaticCommentCountTv'");
    view = finder.findRequiredView(source, R.id.tv_good_well, "field 'mStaticGoodWellTv'");
    target.mStaticGoodWellTv = finder.castView(view, R.id.tv_good_well, "field 'mStaticGoodWellTv'");
    view = finder.findRequiredView(source, R.id.good_editor, "field 'mEditorView'");
    target.mEditorView = view;
    view = finder.findRequiredView(source, R.id.editor_comment, "field 'mEditorCommentTv'");
    target.mEditorCommentTv = finder.castView(view, R.id.editor_comment, "field 'mEditorCommentTv'");
    view = finder.findRequiredView(source, R.id.editor_head, "field 'mEditorHeadIv'");
    target.mEditorHeadIv = finder.castView(view, R.id.editor_head, "field 'mEditorHeadIv'");
    view = finder.findRequiredView(source, R.id.editor_name, "field 'mEditorNameTv'");
    target.mEditorNameTv = finder.castView(view, R.id.editor_name, "field 'mEditorNameTv'");
    view = finder.findRequiredView(source, R.id.editor_comment_time, "field 'mEditorTime'");
    target.mEditorTime = finder.castView(view, R.id.editor_comment_time, "field 'mEditorTime'");
    view = finder.findRequiredView(source, R.id.label_flow_layout, "field 'mLabelLayout'");
    target.mLabelLayout = finder.castView(view, R.id.label_flow_layout, "field 'mLabelLayout'");
    view = finder.findRequiredView(source, R.id.good_comment_tv, "field 'mCommentSumTv'");
    target.mCommentSumTv = finder.castView(view, R.id.good_comment_tv, "field 'mCommentSumTv'");
    view = finder.findRequiredView(source, R.id.good_comment_ll, "field 'mGoodCommentLL'");
    target.mGoodCommentLL = finder.castView(view, R.id.good_comment_ll, "field 'mGoodCommentLL'");
    view = finder.findRequiredView(source, R.id.good_scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.good_scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.detail_header, "field 'mHeadView'");
    target.mHeadView = view;
    view = finder.findRequiredView(source, R.id.tv_quick, "field 'mQuickTv'");
    target.mQuickTv = finder.castView(view, R.id.tv_quick, "field 'mQuickTv'");
    view = finder.findRequiredView(source, R.id.bottom_good_resource, "field 'mResourceTv'");
    target.mResourceTv = finder.castView(view, R.id.bottom_good_resource, "field 'mResourceTv'");
    // The description names both the field and onClickPay because this single view fills
    // mTOResourceTv and also gets the pay listener below.
    view = finder.findRequiredView(source, R.id.bottom_go_resource, "field 'mTOResourceTv' and method 'onClickPay'");
    target.mTOResourceTv = finder.castView(view, R.id.bottom_go_resource, "field 'mTOResourceTv'");
    // ButterKnife's DebouncingOnClickListener ignores a second click that arrives before the first
    // has been handled, so a fast double tap calls onClickPay only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPay(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.good_detail_bottom, "field 'goodSourceView'");
    target.goodSourceView = view;
    view = finder.findRequiredView(source, R.id.layout_quick_buy, "field 'mQuickBuyLayout'");
    target.mQuickBuyLayout = view;
    // A second pay entry point; onClickPay tells it apart from btn_quick_buy by view id, so both
    // fall into its non-quick-buy branch.
    view = finder.findRequiredView(source, R.id.tv_quick_resource, "field 'mQuickResTv' and method 'onClickPay'");
    target.mQuickResTv = finder.castView(view, R.id.tv_quick_resource, "field 'mQuickResTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPay(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.page_loading, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.page_error, "field 'mErrorView'");
    target.mErrorView = view;
    // Views that only carry handlers get no field, so unbind has nothing to clear for them and
    // their listeners stay on the views.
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
    view = finder.findRequiredView(source, R.id.good_comment_click, "method 'onClickMoreComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMoreComment(p0);
      }
    });
    // btn_quick_buy has no field; onClickPay sees this id and opens the quick-buy confirmation
    // instead of going to the platform page.
    view = finder.findRequiredView(source, R.id.btn_quick_buy, "method 'onClickPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPay(p0);
      }
    });
  }

  /**
   * Nulls the same fields bind assigned; the click listeners are left in place on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mGoodImg = null;
    target.mGoodName = null;
    target.mViewPage = null;
    target.mGoodNewTv = null;
    target.mGoodOldTv = null;
    target.mStaticSaleCountTv = null;
    target.mStaticSaleDateTv = null;
    target.mStaticSalePriceTv = null;
    target.mStaticCommentCountTv = null;
    target.mStaticGoodWellTv = null;
    target.mEditorView = null;
    target.mEditorCommentTv = null;
    target.mEditorHeadIv = null;
    target.mEditorNameTv = null;
    target.mEditorTime = null;
    target.mLabelLayout = null;
    target.mCommentSumTv = null;
    target.mGoodCommentLL = null;
    target.mScrollView = null;
    target.mHeadView = null;
    target.mQuickTv = null;
    target.mResourceTv = null;
    target.mTOResourceTv = null;
    target.goodSourceView = null;
    target.mQuickBuyLayout = null;
    target.mQuickResTv = null;
    target.mLoadingView = null;
    target.mErrorView = null;
  }
}
