package com.nordetix.selfiecamera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the tests: real picture files, waiting on the main looper, a media store, and the stubs/ folder served on this machine. */
public final class TestSupport {

    /** The port that the store and sticker URL settings (string resources) name on 127.0.0.1. */
    public static final int STUB_PORT = 8765;

    private TestSupport() {
    }

    /** Writes a solid-colour JPEG of the given size and returns the file. */
    public static File writeJpeg(File file, int width, int height, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** True when two colours differ by at most 16 per channel (JPEG is lossy). */
    public static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 16
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 16;
    }

    /** Runs the main looper until done holds; fails when it still does not after ten seconds. */
    public static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The media store: one DATA row per path in ROWS, in order; a delete by DATA removes its row. */
    public static class Media extends ContentProvider {
        public static final List<String> ROWS = new ArrayList<>();
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String path : ROWS) cursor.addRow(new Object[] {path});
            return cursor;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return ROWS.remove(a[0]) ? 1 : 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Serves the project's stubs/ folder on 127.0.0.1:STUB_PORT, as `python3 -m http.server` does. */
    public static HttpServer serveStubs() throws Exception {
        final File root = new File("stubs").getAbsoluteFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", STUB_PORT), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath());
            if (!inside || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
