/*
 * Share dialog that inflates dialog_share and looks up five share entries and a cancel button.
 * Clicks on all five entries go to one caller-supplied listener, and cancel dismisses the dialog.
 */
package ixretec.applicaiton;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogShare extends BaseFollowWeixinDialog {

    /**
     * Null when built with the one-argument constructor, in which case the share entries get no
     * click handler.
     */
    private View.OnClickListener listener;
    private TextView shareWeixinFriend, shareWeixinFriendCircle, shareWeibo, shareSms, shareCopy;
    private Button shareCancel;
    public DialogShare(Context context) {
        super(context);
    }

    public DialogShare(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Uses the fields set in initDialogViews, so it must run after that method or these calls
     * throw NullPointerException.
     */
    @Override
    protected void afterDialogViews() {
        shareWeixinFriend.setOnClickListener(listener);
        shareWeixinFriendCircle.setOnClickListener(listener);
        shareWeibo.setOnClickListener(listener);
        shareSms.setOnClickListener(listener);
        shareCopy.setOnClickListener(listener);
        // Cancel is handled here rather than by the caller's listener, so the caller never sees
        // its clicks.
        shareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogShare.this.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initDialogViews() {
        shareWeixinFriend = (TextView) findViewById(R.id.share_weixin_friend);
        shareWeixinFriendCircle = (TextView) findViewById(R.id.share_weixin_friend_circle);
        shareWeibo = (TextView) findViewById(R.id.share_weibo);
        shareSms = (TextView) findViewById(R.id.share_sms);
        shareCopy = (TextView) findViewById(R.id.share_copy);
        shareCancel = (Button) findViewById(R.id.share_cancel);
    }
}
