/*
 * Shows three toast styles: a plain short text toast, a centered toast built from the
 * toast_net_error layout, and a pink-text banner near the top sized to the screen width.
 */
package ixretec.applicaiton.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import ixretec.applicaiton.R;

/**
 * 提示相关操作
 */
public class ToastUtils {

    public static void show(Context context, String s) {
        // Shows the string for Toast.LENGTH_SHORT.
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * 错误界面提示
     */
    public static void showError(Context context, String errorStr) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // toast内容
        View errorView = LayoutInflater.from(context).inflate(R.layout.toast_net_error, null);
        // With a null or empty string, the layout's own text in error_tv is kept.
        if (!TextUtils.isEmpty(errorStr)) {
            ((TextView) errorView.findViewById(R.id.error_tv)).setText(errorStr);
        }
        // 设置错误视图
        toast.setView(errorView);
        // 显示提示信息
        toast.show();
    }

    /**
     * 刷新界面提示
     */
    public static void showRefresh(final Context context, String contentStr) {
        Toast toast = new Toast(context);
        // Anchored at the top and pushed down 71dp, converted to pixels by DpUtils.
        toast.setGravity(Gravity.TOP, 0, DpUtils.viewDp2Px(71));

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;

        TextView tv = new TextView(context);
        FrameLayout frameLayout = new FrameLayout(context);
        // The WRAP_CONTENT sizes are replaced just below by fixed pixel values.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is the screen width less 32dp. For example, if viewDp2Px(32) returns 96 on a
        // 1080-pixel-wide screen, the banner is 984 pixels wide.
        params.width = width - DpUtils.viewDp2Px(32);
        params.height = DpUtils.viewDp2Px(30);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(12);
        tv.setTextColor(Color.parseColor("#ff6ea6"));
        // A null or empty contentStr falls back to the default "no more new goods" message.
        if (TextUtils.isEmpty(contentStr)) {
            tv.setText("没有更多新商品");
        } else {
            tv.setText(contentStr);
        }
        tv.setBackgroundResource(R.drawable.bg_white_toast);
        // Wrapping the text in a FrameLayout gives it a parent that applies the fixed width and
        // height set above.
        frameLayout.addView(tv);
        toast.setView(frameLayout);
        toast.show();
    }
}
