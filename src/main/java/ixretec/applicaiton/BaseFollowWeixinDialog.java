/*
 * Base for dialogs shown at full width and pinned to the bottom of the screen; subclasses supply
 * the layout and two setup hooks.
 */
package ixretec.applicaiton;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 底部弹出的对话框基类：先显示 getLayoutId() 的布局，再依次调用 initDialogViews()、afterDialogViews()
 */
public abstract class BaseFollowWeixinDialog extends Dialog {

    public BaseFollowWeixinDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because Android throws if
        // a window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initDialogViews();
        afterDialogViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initDialogViews();

    protected abstract void afterDialogViews();
}
