/*
 * Builds share parameters and acts as the click listener for the DialogShare it creates. Each
 * button sends them to one ShareSDK platform or copies the link, and any click closes the dialog.
 * Parameters come from setSp when it was called, and otherwise from the goods name, link and image
 * set beforehand, so the setters must run before the user taps.
 */
package ixretec.applicaiton.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import ixretec.applicaiton.DialogShare;
import ixretec.applicaiton.R;
import ixretec.applicaiton.utils.LogUtils;
import ixretec.applicaiton.utils.ToastUtils;

import java.util.HashMap;

/**
 * 分享对话框：DialogShare 的点击监听，分享到微信好友、朋友圈、微博、短信，或复制链接
 */
public class ShareDialog implements View.OnClickListener {
    private static final String TAG = "ShareDialog";
    private Context mContext;
    private DialogShare mDialog;
    /**
     * When set, it takes the place of the goods fields for every platform and for copying.
     */
    private Platform.ShareParams mSp;
    /**
     * 商品链接（调用方传入的是商品的购买链接）
     */
    private String mImageUrl;
    /**
     * 商品图片地址
     */
    private String mImageData;
    /**
     * Used both as the title and at the end of the share text.
     */
    private String mGoodsName;

    public ShareDialog(Context context) {
        mContext = context;
        mDialog = new DialogShare(context, this);
    }

    public void setSp(Platform.ShareParams sp) {
        mSp = sp;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setImageData(String imageData) {
        mImageData = imageData;
    }

    public void setGoodsName(String goodsName) {
        mGoodsName = goodsName;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * 列表分享由调用方给出参数，商品分享用商品名、链接和图片组装
     */
    private Platform.ShareParams getShareParams() {
        // Parameters are built again on each click, so setters called while the dialog is open
        // affect the next tap.
        if (mSp != null) {
            return mSp;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(mGoodsName);
        sp.setText("我在爆款达人发现了个不错的爆款，快来看看吧！" + mGoodsName);
        // mImageData becomes the picture URL, and mImageUrl becomes both the title link and the
        // page link, so the copy button copies mImageUrl.
        sp.setImageUrl(mImageData);
        sp.setTitleUrl(mImageUrl);
        sp.setUrl(mImageUrl);
        return sp;
    }

    @Override
    public void onClick(View v) {
        Platform.ShareParams sp = getShareParams();
        // An id that matches no case falls through to dismiss without sharing anything.
        switch (v.getId()) {
            case R.id.share_weixin_friend:
                share("Wechat", sp);
                break;
            case R.id.share_weixin_friend_circle:
                share("WechatMoments", sp);
                break;
            case R.id.share_weibo:
                share("SinaWeibo", sp);
                break;
            case R.id.share_sms:
                share("ShortMessage", sp);
                break;
            case R.id.share_copy:
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies sp.getUrl(), so when the caller set mSp the link comes from that object.
                cm.setPrimaryClip(ClipData.newPlainText("link", sp.getUrl()));
                ToastUtils.show(mContext, "链接已复制");
                break;
        }
        // The dialog closes right after sharing starts, before ShareSDK reports a result; the
        // listener shows its toast through mContext later.
        mDialog.dismiss();
    }

    private void share(String platformName, Platform.ShareParams sp) {
        // The name must exactly match the platform name registered with ShareSDK.
        Platform platform = ShareSDK.getPlatform(platformName);
        // The listener is set before share is called, so the result of this share is reported to
        // it.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ToastUtils.show(mContext, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                LogUtils.e(TAG, t);
                ToastUtils.show(mContext, "分享失败");
            }
        });
        platform.share(sp);
    }
}
