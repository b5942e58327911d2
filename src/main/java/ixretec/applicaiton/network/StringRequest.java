/*
 * Makes a request whose result type is String, so parseJson hands back the response text
 * unchanged.
 */
package ixretec.applicaiton.network;

/**
 * 用来请求字符串的request
 */
public class StringRequest extends Request<String> {


    public StringRequest(String method, String requestPath, String tag) {
        super(method, requestPath, tag);
    }

    public StringRequest(String requestPath, String tag) {
        super(requestPath, tag);
    }

    //直接取出字符串
    @Override
    public String parseJson(String jsonStr) {
        // The Gson parsing of the parent is skipped entirely.
        return jsonStr;

    }
}
