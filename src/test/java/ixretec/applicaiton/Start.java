/*
 * Launches the manifest's launcher activity against a backend server started on this machine, lets
 * network replies arrive for three seconds, then reports what the screen ended up showing. The
 * base URL in Constants is repointed before the activity is built, so the activity's first
 * requests reach this server. After the server stops, the code prints the activity name, each
 * visible non-empty text and each entry of the "config" shared preferences. It then lays the
 * window out at a fixed size and renders it into a PNG file.
 */
package ixretec.applicaiton;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Map;

import backend.BackendServer;
import ixretec.applicaiton.bean.Constants;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the backend stand-in on this machine and the app's launcher activity
 * from the manifest, with Robolectric as the host. Prints what the screen shows, saves
 * target/start.png. Not a test: surefire runs it only when asked with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        Constants.base_server_url = server.baseUrl();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent's component names the class; asSubclass throws a ClassCastException if
        // that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // the network replies come back on other threads and are delivered through the main looper
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server is stopped before the report, but its baseUrl is still read afterwards for
        // the first printed line.
        server.stop();

        System.out.println("screen: " + activity.getClass().getSimpleName() + " (backend " + server.baseUrl() + ")");
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        for (Map.Entry<String, ?> setting : context.getSharedPreferences("config", Context.MODE_PRIVATE).getAll().entrySet()) {
            System.out.println("setting " + setting.getKey() + " = " + setting.getValue());
        }
        // A 480 by 800 pixel window: EXACTLY measure specs force the decor view to that size
        // before layout and draw, so the image always has these dimensions.
        int width = 480;
        int height = 800;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream cannot be opened.
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("saved target/start.png");
    }

    /**
     * Walks the view tree depth first and prints texts in tree order; a view that is not VISIBLE
     * is skipped together with its whole subtree, so texts inside hidden or gone containers never
     * print.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
