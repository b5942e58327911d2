package ixretec.applicaiton;

import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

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

    @Before
    public void startServer() throws Exception {
        mServer = BackendServer.start(0);
        Constants.base_server_url = mServer.baseUrl();
    }

    @After
    public void stopServer() {
        mServer.stop();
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
