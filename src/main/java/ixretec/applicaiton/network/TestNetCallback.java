/*
 * Logs which callback fired and on which thread, so a test run shows whether errors, successes and
 * empty results arrive and where they are delivered.
 */
package ixretec.applicaiton.network;

import ixretec.applicaiton.utils.LogUtils;

public class TestNetCallback extends NetCallback<String> {
    @Override
    public void onError(Response response) {
        LogUtils.v("TestNetCallback",Thread.currentThread().getName() + "线程，出错了:" + response.error.toString());
    }

    @Override
    public void onSuccess(String result, Response response) {

        LogUtils.v("TestNetCallback",Thread.currentThread().getName() + "线程，成功了");

    }

    @Override
    public void onEmpty(Response response) {
        LogUtils.v("TestNetCallback",Thread.currentThread().getName() + "线程，空内容了");

    }
    
}
