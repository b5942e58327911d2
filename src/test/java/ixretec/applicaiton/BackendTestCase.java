package ixretec.applicaiton;

import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import in.srain.cube.views.ptr.PtrFrameLayout;
import ixretec.applicaiton.bean.Constants;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
    protected BackendServer mServer;
    private HttpServer mFixedServer;
    /** How many requests the server of {@link #answerAll} has answered. */
    protected final AtomicInteger mFixedAnswers = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        mServer = BackendServer.start(0);
        Constants.base_server_url = mServer.baseUrl();
    }

    @After
    public void stopServer() {
        mServer.stop();
        if (mFixedServer != null) {
            mFixedServer.stop(0);
        }
    }

    /** Points the app at a server on this machine that answers every request with this JSON and 200. */
    protected void answerAll(String json) throws IOException {
        final byte[] reply = json.getBytes(StandardCharsets.UTF_8);
        if (mFixedServer != null) {
            mFixedServer.stop(0);
        }
        mFixedServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mFixedServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
                mFixedAnswers.incrementAndGet();
            }
        });
        mFixedServer.start();
        Constants.base_server_url = "http://127.0.0.1:" + mFixedServer.getAddress().getPort() + "/";
    }

    /** Restarts the backend stand-in on data.json with texts replaced: from, to, from, to... */
    protected void useData(String... fromTo) throws Exception {
        String data = new String(Files.readAllBytes(Paths.get(BackendServer.DATA_FILE)), StandardCharsets.UTF_8);
        for (int i = 0; i < fromTo.length; i += 2) {
            assertTrue(fromTo[i], data.contains(fromTo[i]));
            data = data.replace(fromTo[i], fromTo[i + 1]);
        }
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        mServer.stop();
        mServer = BackendServer.start(0, file);
        Constants.base_server_url = mServer.baseUrl();
    }

    /** A tap; the looper then runs, as ButterKnife's click listeners take no tap until it has. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pull to refresh, its header moving at once (Robolectric's clock stands still while a looper idles). */
    public static void pull(PtrFrameLayout layout) {
        layout.setDurationToClose(0);
        layout.setDurationToCloseHeader(0);
        layout.setLoadingMinTime(0);
        layout.autoRefresh(true, 0);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
