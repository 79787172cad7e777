package com.nordetix.selfiecamera;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** Shared by the tests: real picture files, and the stubs/ folder served on this machine. */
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
