/*
 * Robolectric test of ImageProcessor. It processes a uri with a 100x100 limit and reports through
 * a Handler using the two codes given to its constructor: 2000 for success and 2001 for failure. A
 * helper keeps a copy of the delivered message and waits for it, so process may deliver from
 * another thread.
 */
package com.nordetix.moreapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nordetix.selfiecamera.TestSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProcessorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A real picture arrives scaled to fit, and is written to the output; a missing one fails. */
    @Test
    public void postsScaledBitmapOrFailure() throws Exception {
        // Writes a 400x200 JPEG filled with blue as the source.
        File source = TestSupport.writeJpeg(tmp.newFile("in.jpg"), 400, 200, Color.BLUE);
        File output = new File(tmp.getRoot(), "out.jpg");
        Message ok = run(Uri.fromFile(source), output.getPath());
        assertEquals(2000, ok.what);
        Bitmap bitmap = (Bitmap) ok.obj;
        // Fitting 400x200 into 100x100 scales by 0.25, giving 100x50. The centre pixel at (50, 25)
        // only needs to be near blue, which allows for JPEG loss.
        assertEquals(100, bitmap.getWidth());
        assertEquals(50, bitmap.getHeight());
        assertTrue(TestSupport.near(Color.BLUE, bitmap.getPixel(50, 25)));
        // The output file must hold the scaled picture, not a copy of the source, so its width
        // must be 100.
        try (InputStream in = new FileInputStream(output)) {
            assertEquals(100, BitmapFactory.decodeStream(in).getWidth());
        }

        // A uri of a file that does not exist, with no output path, must give code 2001.
        Message failed = run(Uri.fromFile(new File(tmp.getRoot(), "missing.jpg")), null);
        assertEquals(2001, failed.what);
    }

    private static Message run(Uri uri, String outputPath) throws Exception {
        final Message[] result = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because Android recycles the original after handleMessage
                // returns.
                result[0] = Message.obtain(msg);
            }
        };
        new ImageProcessor(RuntimeEnvironment.getApplication(), handler, 2000, 2001)
                .process(uri, outputPath, 100, 100);
        // Blocks until the handler has stored a message.
        TestSupport.await(() -> result[0] != null);
        return result[0];
    }
}
