/*
 * Stand-in for the Alibaba trade/login SDK, which no registry serves: only the members
 * this app calls. Trade answers unpaid and login fails unless a test has set otherwise through
 * AlibabaSDK.setPaid / AlibabaSDK.setLoginSession.
 */
package com.alibaba.sdk.android.session.model;

public class User {
    public String nick;
}
