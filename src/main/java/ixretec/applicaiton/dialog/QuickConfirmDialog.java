/*
 * Confirmation dialog whose result the caller reads with getResultCode once it has closed.
 */
package ixretec.applicaiton.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 快速购买确认框：点确定后结果为 RESULT_OK 并关闭，其余方式关闭时结果不变
 */
public class QuickConfirmDialog extends AlertDialog {
    public static final int RESULT_OK = 1;
    /**
     * 0 means not confirmed, so callers should compare the result with RESULT_OK.
     */
    private int mResultCode = 0;

    public QuickConfirmDialog(Context context) {
        super(context);
        setTitle("快速购买");
        setMessage("即将前往快速购买页面下单，确定继续吗？");
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mResultCode = RESULT_OK;
                dismiss();
            }
        });
        // The cast selects the OnClickListener overload of setButton; with a null listener the
        // button only closes the dialog.
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
    }

    public int getResultCode() {
        return mResultCode;
    }
}
