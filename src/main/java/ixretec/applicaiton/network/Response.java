/*
 * Plain holder that NetRequestQueue.perform fills with the request's unique id, the HTTP code,
 * dataState, the parsed result and any error.
 */
package ixretec.applicaiton.network;

/**
 * 自有请求队列的一次响应：dataState 为 1 成功、0 为空（603）、-1 出错（error 说明原因）
 */
public class Response {
    private String uniqueId;
    private int dataState;
    /**
     * Typed as Object because one queue serves requests of every result type; the receiver must
     * cast it.
     */
    private Object result;
    public int code;
    public Exception error;

    public Response(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public int getDataState() {
        return dataState;
    }

    public void setDataState(int dataState) {
        this.dataState = dataState;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
