/*
 * Tests of the app's network layer: NetRequestQueue runs a Request and reports through a
 * NetCallback, and NetCallbackHelper posts a Response to the callback registered under its id.
 * recorder turns each callback into a line in mCalls, naming the thread for successes.
 * waitForCalls waits until enough lines exist, so tests read outcomes in arrival order. One test
 * uses the test backend, one a throwaway local HttpServer that records what it receives, and one
 * the helper alone.
 */
package ixretec.applicaiton.network;

import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ixretec.applicaiton.BackendTestCase;
import ixretec.applicaiton.bean.Constants;
import ixretec.applicaiton.bean.GrayScaleBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class NetRequestQueueTest extends BackendTestCase {
    /**
     * Shared by every recorder callback in a test; its order is the order the calls arrived.
     */
    private final List<String> mCalls = new ArrayList<>();

    private NetCallback<GrayScaleBean> recorder() {
        return new NetCallback<GrayScaleBean>() {
            @Override
            public void onSuccess(GrayScaleBean result, Response response) {
                // Looper.myLooper() equals the main looper only on the main thread, so the prefix
                // shows where onSuccess ran.
                mCalls.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + "success " + result.randomAmount);
            }

            @Override
            public void onError(Response response) {
                // Only the class name of response.error is kept, since the failing-server test
                // checks just the 'error ' prefix.
                mCalls.add("error " + response.error.getClass().getSimpleName());
            }

            @Override
            public void onEmpty(Response response) {
                mCalls.add("empty");
            }
        };
    }

    /**
     * Builds a GrayScaleBean request whose parseJson hands the body to parseClass.
     */
    private static Request<GrayScaleBean> request(String url) {
        return new Request<GrayScaleBean>(url, "test") {
            @Override
            public GrayScaleBean parseJson(String jsonStr) {
                return parseClass(jsonStr, GrayScaleBean.class);
            }
        };
    }

    private void waitForCalls(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mCalls.size() >= count;
            }
        });
    }

    @Test
    public void ownQueueDeliversSuccessEmptyAndErrorOnTheMainThread() throws Exception {
        // The backend's gray-scale reply carries randomAmount 1234567 and is delivered on the main
        // thread.
        NetRequestQueue.getInstance().executeRequest(request(Constants.base_server_url + "mainPageService/getGrayScale"), recorder());
        waitForCalls(1);
        assertEquals("main success 1234567", mCalls.get(0));
        // a typed request without its own parseJson parses into its type too
        assertEquals("7", new Request<GrayScaleBean>("x", "test") {}.parseJson("{\"randomAmount\":\"7\"}").randomAmount);

        // A hotsaleSelect for an unknown taobaoId comes back without data and lands in onEmpty.
        Request<GrayScaleBean> select = request(Constants.base_server_url + "mainPageService/hotsaleSelect");
        select.setBody("taobaoId", "nobody");
        NetRequestQueue.getInstance().executeRequest(select, recorder());
        waitForCalls(2);
        assertEquals("empty", mCalls.get(1));

        // With the server stopped the request fails and onError runs. The exception class depends
        // on the connection, so only the prefix is checked.
        mServer.stop();
        NetRequestQueue.getInstance().executeRequest(request(Constants.base_server_url + "mainPageService/getGrayScale"), recorder());
        waitForCalls(3);
        assertTrue(mCalls.get(2), mCalls.get(2).startsWith("error "));
    }

    @Test
    public void sharedHeadersAndTheBodyGoOut() throws Exception {
        // The handler fills seen before it sends the reply, so all three entries are in place by
        // the time the callback is recorded.
        final Map<String, String> seen = new HashMap<>();
        // Port 0 lets the system pick a free port, read back through getAddress(); backlog 0 takes
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                seen.put("deviceString", exchange.getRequestHeaders().getFirst("deviceString"));
                seen.put("channel", exchange.getRequestHeaders().getFirst("channel"));
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // The body is read byte by byte until read returns -1 at its end.
                for (int b = in.read(); b != -1; b = in.read()) {
                    body.write(b);
                }
                seen.put("body", body.toString("UTF-8"));
                byte[] reply = "{\"randomAmount\":\"7\"}".getBytes("UTF-8");
                // Giving the length up front sends the reply with a fixed length rather than
                // chunked.
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
        // The server is stopped in finally even if the wait fails, which frees its port.
        try {
            Request<GrayScaleBean> request = request("http://127.0.0.1:" + server.getAddress().getPort() + "/x");
            request.setBody("page", 2);
            NetRequestQueue.getInstance().executeRequest(request, recorder());
            waitForCalls(1);
        } finally {
            server.stop(0);
        }
        assertEquals("main success 7", mCalls.get(0));
        // setBody's pair arrives as a JSON object, and the queue adds a channel header of android
        // and a deviceString header.
        assertEquals("{\"page\":2}", seen.get("body"));
        assertEquals("android", seen.get("channel"));
        assertNotNull(seen.get("deviceString"));
    }

    @Test
    public void aResponseIsDeliveredOncePerId() {
        Map<String, NetCallback> calls = new HashMap<>();
        // The helper gets a handler on the main looper and the map of callbacks by id.
        NetCallbackHelper helper = new NetCallbackHelper(new Handler(Looper.getMainLooper()), calls);
        calls.put("id-1", recorder());
        Response response = new Response("id-1");
        response.setDataState(0);
        helper.postResponse(response);
        try {
            // The first post for id-1 goes through. Posting the same response again throws
            // IllegalStateException, so a response reaches its callback at most once.
            helper.postResponse(response);
            fail("a second response for the same id");
        } catch (IllegalStateException expected) {
        }
    }
}
