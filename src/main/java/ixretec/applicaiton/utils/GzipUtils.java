/*
 * Compresses a file into gzip form and expands gzip data from a stream or a file, copying through
 * a 1 MiB buffer. Failures are printed instead of thrown, and the streams passed in or opened are
 * closed in finally blocks.
 */
package ixretec.applicaiton.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    private GZIPOutputStream ops;

    public static void zipFile(File file, File zipFile) {

        GZIPOutputStream ops = null;
        InputStream inputStream = null;
        try {
             inputStream = new FileInputStream(file);
            ops = new GZIPOutputStream(new FileOutputStream(zipFile));
            int len;
            byte[] buf = new byte[1024 * 1024];
            // read returns -1 at the end of the input, which ends the loop.
            while ((len = inputStream.read(buf)) > 0) {
                ops.write(buf,0,len);
                ops.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIO(inputStream);
            // Closing the gzip stream writes the gzip trailer, so the output file is complete only
            // after this call.
            closeIO(ops);
        }
    }

    /**
     * Takes ownership of both streams: they are closed on return whether or not decompression
     * succeeded, so the caller must not reuse them.
     */
    public static void unZipFile(InputStream inputStream, OutputStream outputStream) {
        GZIPInputStream ios = null;
        try {

            ios = new GZIPInputStream(inputStream);
            int len;
            byte[] buf = new byte[1024 * 1024];
            while ((len = ios.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
                outputStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // ios is null when the input is no gzip data; the caller's stream is closed then.
            closeIO(ios != null ? ios : inputStream);
            closeIO(outputStream);
        }
    }

    /**
     * Opens both files and hands them to the stream overload, which closes them; if the output
     * cannot be opened, the input is closed here.
     */
    public static void unZipFile(File zipFile, File unZipFile) {
        InputStream in = null;
        try {
            in = new FileInputStream(zipFile);
            OutputStream out = new FileOutputStream(unZipFile);
            unZipFile(in, out);
        } catch (IOException e) {
            e.printStackTrace();
            closeIO(in);
        }
    }

    /**
     * Ignores null and logs, rather than throws, a failing close, so one stream's failure cannot
     * stop the next one from closing.
     */
    private static void closeIO(Closeable ps) {
        if (ps != null) {
            try {
                ps.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
