/*
 * Connects a WebFragment to its inflated layout. bind looks up each view in source by id, casts it
 * where the field type needs it, stores it in the fragment's package-private fields and wires the
 * retry button to onRetryClick. unbind drops the stored view references. ButterKnife.bind(this,
 * view) in WebFragment reaches this class through the fragment's class name plus the $$ViewBinder
 * suffix.
 */
package ixretec.applicaiton.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ixretec.applicaiton.R;

public class WebFragment$$ViewBinder<T extends WebFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required, so a layout missing one of these ids fails here; the quoted
        // text only names the member for that failure message.
        view = (View) finder.findRequiredView(source, R.id.webview, "field \'mWebView\'");
        target.mWebView = (WebView) finder.castView(view, R.id.webview, "field \'mWebView\'");
        view = (View) finder.findRequiredView(source, R.id.page_error, "field \'mErrorView\'");
        target.mErrorView = view;
        view = (View) finder.findRequiredView(source, R.id.layout_loading, "field \'mLoadingView\'");
        target.mLoadingView = view;
        view = (View) finder.findRequiredView(source, R.id.iv_loading, "field \'mLoadingIv\'");
        target.mLoadingIv = (ImageView) finder.castView(view, R.id.iv_loading, "field \'mLoadingIv\'");
        view = (View) finder.findRequiredView(source, R.id.error_btn_retry, "method \'onRetryClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mWebView = null;
        target.mErrorView = null;
        target.mLoadingView = null;
        target.mLoadingIv = null;
    }
}
