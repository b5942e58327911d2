/*
 * Stand-in for the Alibaba trade/login SDK, which no registry serves: only the members
 * this app calls. Trade answers unpaid and login fails unless a test has set otherwise through
 * AlibabaSDK.setPaid / AlibabaSDK.setLoginSession.
 */
package com.alibaba.sdk.android.session.model;

public class Session {
    private final String userId;
    private final User user = new User();

    public Session(String userId, String nick) {
        this.userId = userId;
        this.user.nick = nick;
    }

    public String getUserId() {
        return userId;
    }

    public User getUser() {
        return user;
    }
}
