/*
 * Stand-in for the Alibaba trade/login SDK, which no registry serves: only the members
 * this app calls. Trade answers unpaid and login fails unless a test has set otherwise through
 * AlibabaSDK.setPaid / AlibabaSDK.setLoginSession.
 */
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;

public class LoginService {
    public static final int CODE_LOGIN_FAILED = 10003;

    public void showLogin(Activity activity, LoginCallback callback) {
        Session session = AlibabaSDK.loginSession();
        if (session != null) {
            callback.onSuccess(session);
        } else {
            callback.onFailure(CODE_LOGIN_FAILED, "登录失败");
        }
    }
}
