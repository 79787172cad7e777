/*
 * Robolectric start-up run. It answers the billing service bind, resolves the app's launcher
 * activity from its own manifest, starts it and runs posted work. It then prints every visible
 * non-empty text and saves a PNG of the window to target/screens/start.png. The only assertion is
 * that the PNG encodes, so the test passes unless start-up or drawing throws.
 */
package com.nordetix.selfiecamera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.BillingStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as a launcher would: prints the texts on the first screen and draws it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Play Store's part: its billing service answers the billing bind.
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        // Registers the binder that bindService returns for exactly this intent (action plus
        // package), so the app's billing setup can connect during start-up.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", BillingStandIn.class.getName()), new BillingStandIn());

        // Uses the manifest's launcher entry, so the test follows whichever activity the app
        // declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start, post-create, resume and visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work posted during start-up before the screen is read.
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + launcher.getName());

        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        File png = new File("target/screens/start.png");
        png.getParentFile().mkdirs();
        // If no layout pass has given the window a size, it is laid out at 720x1280 so
        // createBitmap gets a non-zero size.
        if (screen.getWidth() == 0) {
            screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 720, 1280);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screenshot " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden and gone views are skipped, along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // This also matches TextView subclasses, such as buttons and edit fields.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
