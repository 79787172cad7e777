/*
 * Builds a JPEG in memory, places it in a one-pane collage with a quarter turn, renders the
 * collage, and checks the output's size and where the colours land.
 */
package com.nordetix.selfiecamera.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPaneComposerTest {

    /** A landscape camera JPEG (left red, right blue) turned a quarter fills the portrait pane. */
    @Test
    public void renderCollageDrawsThePictureIntoItsPane() {
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Paints the left half, columns 0 to 320, red over the blue fill.
        new Canvas(picture).drawRect(0, 0, 320, 480, red);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);

        PhotoPane pane = new PhotoPane(0, 0, 1, 1, 4f / 3);
        PhotoPaneComposer composer = new PhotoPaneComposer(new PhotoPaneRoot(4f / 3, pane));
        // Passes rotation 90 with the whole picture as the crop.
        composer.putPaneState(pane, null, new RectF(0, 0, 1, 1), 1, 90, false, false, jpeg.toByteArray());
        Bitmap result = composer.renderCollage(RuntimeEnvironment.getApplication());

        // The height is OUTPUT_SIZE and the width is OUTPUT_SIZE divided by 4/3, so the ratio here
        // is height over width.
        assertEquals(AppConfig.OUTPUT_SIZE, result.getHeight());
        assertEquals((int) (AppConfig.OUTPUT_SIZE / (4f / 3)), result.getWidth());
        int x = result.getWidth() / 2;
        // After the quarter turn, the red left half lands in the top half and the blue in the
        // bottom; both are sampled on the centre column at a quarter and three quarters of the
        // height.
        assertTrue(TestSupport.near(Color.RED, result.getPixel(x, result.getHeight() / 4)));
        assertTrue(TestSupport.near(Color.BLUE, result.getPixel(x, result.getHeight() * 3 / 4)));
    }
}
