/*
 * Stand-in for ShareSDK, which no registry serves: only the members this app calls. A share
 * completes at once.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;
    private final String mName;
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * Ignores sp and sends nothing: the listener gets onComplete with an empty map, while ShareSDK
     * sends the share to the platform and may report onError instead.
     */
    public void share(ShareParams sp) {
        if (mListener != null) {
            mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {
        private int mShareType;
        private String mTitle;
        private String mText;
        private String mImageUrl;
        private String mTitleUrl;
        private String mUrl;
        private Bitmap mImageData;

        public void setShareType(int shareType) {
            mShareType = shareType;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public void setTitleUrl(String titleUrl) {
            mTitleUrl = titleUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setImageData(Bitmap imageData) {
            mImageData = imageData;
        }
    }
}
