/*
 * Callback contract for a network request, with one method per outcome: success with a parsed
 * result, error, or success with no data. SimpleNetCallback makes all three no-ops so callers
 * override only what they need.
 */
package ixretec.applicaiton.network;

public abstract class NetCallback<T> {
    public abstract void onSuccess(T result, Response response);

    public abstract void onError(Response response);

    /**
     * 请求接口操作，如果请求成功但没有返回数据就回调此方法
     */
    public abstract void onEmpty(Response response);


    /**
     * 网络回调的时候，如果不想实现这么多回调，就可以用此简单的回调
     */
    public static class SimpleNetCallback<T> extends NetCallback<T> {

        @Override
        public void onSuccess(T result, Response response) {
        }

        @Override
        public void onError(Response response) {
        }

        @Override
        public void onEmpty(Response response) {
        }
    }
}
