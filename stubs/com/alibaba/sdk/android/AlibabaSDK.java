/*
 * Stand-in for the Alibaba trade/login SDK, which no registry serves: only the members
 * this app calls. Trade answers unpaid and login fails unless a test has set otherwise through
 * AlibabaSDK.setPaid / AlibabaSDK.setLoginSession.
 */
package com.alibaba.sdk.android;

import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.trade.TradeService;

public class AlibabaSDK {
    private static Session sLoginSession;
    private static boolean sPaid;

    /** Test switch: later logins succeed with this session (null: they fail). */
    public static void setLoginSession(Session session) {
        sLoginSession = session;
    }

    /** Test switch: whether a shown trade page ends paid. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static Session loginSession() {
        return sLoginSession;
    }

    public static boolean paid() {
        return sPaid;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == TradeService.class) {
            return (T) new TradeService();
        }
        if (type == LoginService.class) {
            return (T) new LoginService();
        }
        return null;
    }
}
