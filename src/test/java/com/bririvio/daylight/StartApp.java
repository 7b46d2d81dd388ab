/*
 * Each address:status entry becomes a light through addLight before MainActivity launches. After
 * the consent dialog is confirmed and the scan runs, the row names are printed. The main looper
 * then advances 500 ms, and the decor view is drawn into an ARGB bitmap, which NATIVE graphics
 * mode renders as real pixels.
 */
package com.bririvio.daylight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the app as its manifest declares it, with the lights of -Dlights
 * (address:status,...) on the stand-in mesh; agrees to the first-run consent, scans, prints the
 * device list and saves a screenshot of it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MeshTestSupport.resetMesh();
        // Entries are trimmed, so "3:100, 201:160" also works, and "201:160" gives addLight(201,
        // 160). An entry without a colon or with a non-number throws before the app starts.
        for (String light : System.getProperty("lights", "3:100,201:160,105:161").split(",")) {
            String[] parts = light.trim().split(":");
            MeshTestSupport.addLight(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        }
        MainActivity activity = MeshTestSupport.launchMain(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.dp_confirm_btn).performClick();
        MeshTestSupport.scan(activity);
        System.out.println("Device list:");
        for (String name : MeshTestSupport.rowNames(activity)) {
            System.out.println("  " + name);
        }

        // Runs posted work on Robolectric's paused main looper so the drawn screen has settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View screen = activity.getWindow().getDecorView();
        // The @Config display is 411x891 dp at xxhdpi, three pixels per dp, so about 1233x2673 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
