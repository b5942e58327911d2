/*
 * Tests GsonPostRequest end to end: post() queues a request through App.addRequest, each of whose
 * three outcomes appends one entry to mResults (the parsed bean, "empty" or "error"), then blocks
 * in waitFor until the list grows. Because each post waits for its reply, the first test can read
 * replies by position. The second test inspects the headers and body a request builds after
 * GsonPostRequest.init. The third checks that ResponseError's listener leaves an activity's
 * content view holding one child that shows the error text.
 */
package ixretec.applicaiton.volley;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ixretec.applicaiton.App;
import ixretec.applicaiton.BackendTestCase;
import ixretec.applicaiton.bean.CommentBean;
import ixretec.applicaiton.bean.Constants;
import ixretec.applicaiton.bean.GrayScaleBean;
import ixretec.applicaiton.bean.MenuInfoBean;
import ixretec.applicaiton.db.MyDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GsonPostRequestTest extends BackendTestCase {
    /**
     * JUnit builds a new test instance for each test method, so each test starts with an empty
     * list, and index n holds the reply to that test's n-th post.
     */
    private final List<Object> mResults = new ArrayList<>();

    private <T> void post(String path, String body, Class<T> type) throws Exception {
        // Taken before queueing so the wait ends on this request's own entry, even when earlier
        // posts have already filled the list.
        final int before = mResults.size();
        // Each of the three callbacks adds exactly one entry, which is what lets the size check
        // below notice that the request has finished.
        App.addRequest(new GsonPostRequest<T>(Constants.base_server_url + path, body, type, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mResults.add("error");
            }
        }) {
            @Override
            public void onEmpty(VolleyError volleyError) {
                mResults.add("empty");
            }

            @Override
            public void onSuccess(T t) {
                mResults.add(t);
            }
        }, "test");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mResults.size() > before;
            }
        });
    }

    @Test
    public void postAnswersSuccessEmptyOrErrorAndMarksReadRows() throws Exception {
        post("mainPageService/getGrayScale", null, GrayScaleBean.class);
        assertEquals("1234567", ((GrayScaleBean) mResults.get(0)).randomAmount);
        // A taobaoId for which no purchase was recorded is expected to reach onEmpty, not
        // onSuccess or the error listener.
        post("mainPageService/hotsaleSelect", "{\"taobaoId\":\"nobody\"}", GrayScaleBean.class);
        assertEquals("empty", mResults.get(1));
        // banners are a list where a comment page has one object: it does not parse
        post("mainPageService/getBanner", null, CommentBean.class);
        assertEquals("error", mResults.get(2));

        MyDbHelper db = MyDbHelper.getInstance(App.getContext());
        // Emptying good_table first means the single row inserted next is the only thing that can
        // mark goods as read. Its time is one day (86400000 ms) before 1765843200000.
        db.deleteTable("good_table");
        db.insert("520002", 1, 1765843200000L - 86400000L);
        // An empty goods_ids excludes nothing, so the reply lists the hot list's goods from the
        // start. Of these, the test expects only the second to come back read.
        post("mainPageService/getMenuInfo", "{\"menu_id\":1,\"goods_ids\":[]}", MenuInfoBean.class);
        MenuInfoBean menu = (MenuInfoBean) mResults.get(3);
        assertFalse(menu.lst.get(0).isRead);
        assertTrue(menu.lst.get(1).isRead);
    }

    @Test
    public void commonHeadersComeFromInit() throws Exception {
        // init has to run before the request is built for the common headers asserted below to be
        // present.
        GsonPostRequest.init(App.getContext(), "2.0");
        GsonPostRequest<GrayScaleBean> request = new GsonPostRequest<GrayScaleBean>("http://127.0.0.1/", GrayScaleBean.class, null) {
            @Override
            public void onEmpty(VolleyError volleyError) {
            }

            @Override
            public void onSuccess(GrayScaleBean grayScaleBean) {
            }
        };
        assertEquals("2.0", request.getHeaders().get("version"));
        assertEquals("android", request.getHeaders().get("channel"));
        assertEquals(ixretec.applicaiton.utils.PreUtils.getString(App.getContext(), "deviceString"),
                request.getHeaders().get("deviceString"));
        // A request built without a body still sends the text empty rather than zero bytes.
        assertEquals("empty", new String(request.getBody()));

        // a request's own headers go out with it alone
        Map<String, String> own = new HashMap<>();
        own.put("token", "t1");
        // This constructor adds a headers map of the request's own to the common ones from init.
        GsonPostRequest<GrayScaleBean> withOwn = new GsonPostRequest<GrayScaleBean>("http://127.0.0.1/", own, GrayScaleBean.class, null) {
            @Override
            public void onEmpty(VolleyError volleyError) {
            }

            @Override
            public void onSuccess(GrayScaleBean grayScaleBean) {
            }
        };
        assertEquals("t1", withOwn.getHeaders().get("token"));
        assertEquals("2.0", withOwn.getHeaders().get("version"));
        // The earlier request must not pick up token, so merging a request's own headers leaves
        // the shared common headers unchanged.
        assertNull(request.getHeaders().get("token"));
    }

    @Test
    public void errorListenerSwapsInTheErrorLayout() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ResponseError.createErrorListener(activity).onErrorResponse(new VolleyError("offline"));
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The listener is expected to replace whatever the content view held with one error
        // layout, whose second child is the message TextView.
        assertEquals(1, content.getChildCount());
        assertEquals("网络请求出错了", ((android.widget.TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getText());
    }
}
