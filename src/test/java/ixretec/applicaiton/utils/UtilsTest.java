/*
 * Robolectric tests of small helpers: gzip file round trips, date formatting, network state
 * checks, toasts and a squared bitmap. Each test stands alone. Files go to a JUnit temporary
 * folder that is removed after each test, and the context is the Robolectric application.
 */
package ixretec.applicaiton.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

import ixretec.applicaiton.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void gzipFileRoundTrip() throws Exception {
        File plain = mFolder.newFile("plain.txt");
        // Multi-byte UTF-8 text and a repeated phrase give the round trip both non-ASCII and
        // compressible input.
        byte[] text = "爆款达人 hot goods, hot goods, hot goods".getBytes(StandardCharsets.UTF_8);
        Files.write(plain.toPath(), text);
        File zipped = mFolder.newFile("plain.gz");
        GzipUtils.zipFile(plain, zipped);
        // 0x1f is the first byte of the gzip magic number, so the output is gzip-framed and not a
        // plain copy.
        assertEquals(0x1f, Files.readAllBytes(zipped.toPath())[0]);
        File back = mFolder.newFile("back.txt");
        GzipUtils.unZipFile(zipped, back);
        assertArrayEquals(text, Files.readAllBytes(back.toPath()));
    }

    @Test
    public void dateFormatsAndTheEmptyZero() {
        // The formatters use the default time zone, so it is fixed before the expected local dates
        // are compared.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        long time = 1765843200000L - 8 * 3600000L + 9 * 3600000L; // 2025-12-16 09:00 in Shanghai
        assertEquals("12月16日", TimeUtils.getDate(time));
        assertEquals("2025年12月16日", TimeUtils.getDateWithYear(time));
        assertEquals("2025.12.16", TimeUtils.getDateWithYearInDot(time));
        // A time of zero gives an empty string from each of the three formatters.
        assertEquals("", TimeUtils.getDate(0));
        assertEquals("", TimeUtils.getDateWithYear(0));
        assertEquals("", TimeUtils.getDateWithYearInDot(0));
        // DateUtils.getDate reads the current time, so only its shape is checked: year, month,
        // day, hour, minute and second, each followed by its character.
        assertTrue(DateUtils.getDate().matches("\\d{4}年\\d{1,2}月\\d{1,2}日\\d{1,2}时\\d{1,2}分\\d{1,2}秒"));
        assertTrue(DateUtils.getDayDate().startsWith(DateUtils.getDay() + "-"));
    }

    @Test
    public void networkStates() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network counts as usable.
        assertEquals(NetUtils.NET_USEFUL, NetUtils.isConnection(mContext));
        assertTrue(NetUtils.checkNetWork(mContext));
        // A Wi-Fi network still connecting is reported as NET_UNUSEFUL. With no active network at
        // all, isConnection gives NOT_CONNECTION and checkNetWork gives false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertEquals(NetUtils.NET_UNUSEFUL, NetUtils.isConnection(mContext));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetUtils.NOT_CONNECTION, NetUtils.isConnection(mContext));
        assertTrue(!NetUtils.checkNetWork(mContext));
    }

    @Test
    public void errorAndRefreshToasts() {
        ToastUtils.showError(mContext, "请检查当前网络状态");
        assertEquals("请检查当前网络状态", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.error_tv)).getText());
        // With a null message, showRefresh still shows its default text in pink as the
        // FrameLayout's first child.
        ToastUtils.showRefresh(mContext, null);
        TextView refresh = (TextView) ((FrameLayout) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals("没有更多新商品", refresh.getText());
        assertEquals(Color.parseColor("#ff6ea6"), refresh.getCurrentTextColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void squareBitmap() {
        // NATIVE graphics mode makes the bitmap hold real drawn pixels, which the getPixel checks
        // need.
        Bitmap bitmap = BitmapUtils.getRectBitmap(mContext, R.drawable.test_start_1);
        // a 90 x 160 image: the canvas keeps its size, the image is drawn into its top square
        int width = bitmap.getWidth();
        // A delta of 2 allows for rounding when the image is scaled.
        assertEquals(width * 16 / 9, bitmap.getHeight(), 2);
        assertEquals(Color.parseColor("#FFCDD2"), bitmap.getPixel(width / 2, width - 2));
        // Just inside the square the pixel has the image's colour; just below it the canvas is
        // left transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel(width / 2, width + 2)));
    }
}
