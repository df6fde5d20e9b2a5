/*
 * The launch runs in two waits. First it polls the main looper until the list has rows or ten
 * seconds pass, then it advances a fixed stretch of looper time for the ads. The screenshot helper
 * lays out and draws the window's decor view into a PNG. The server stub is stopped in a finally
 * block whether or not the launch or the screenshots throw.
 */
package com.music.ringtones;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.english.ringtone.free.download.R;
import com.music.ringtones.activities.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.RemoteServerStub;

/**
 * The start command (see README): starts the server stand-in and points the app at it, launches
 * the main screen under Robolectric and writes PNGs of the screen under target/: one as soon as
 * the list shows (the house-ad rows before any ad has come in) and one once the ads have loaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        RemoteServerStub server = RemoteServerStub.start(0, new File("stubs/server-data"));
        // The address comes from the started stub's baseUrl and is set before the activity is
        // built, so it is in place from launch.
        System.setProperty("ringtones.server", server.baseUrl());
        try {
            ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.list_view);
            long end = System.currentTimeMillis() + 10000;
            // Reaching the deadline does not fail the test; the first screenshot is taken anyway.
            // While tasks are queued, they run one at a time. When the looper is idle, a 20 ms
            // sleep gives background work time to post more.
            while ((list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
                if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20);
                else shadowOf(Looper.getMainLooper()).runOneTask();
            }
            screenshot(activity, "target/screen-main.png");
            // Twenty rounds, each sleeping 100 ms of real time and advancing the main looper by
            // 100 ms: about two seconds of each for ads to arrive.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            screenshot(activity, "target/screen-main-ads.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Measures and lays out the decor view at its current size before drawing. Bitmap.createBitmap
     * throws if that size is zero, and FileOutputStream throws if the target directory does not
     * exist. PNG is lossless, so the quality argument of 100 has no effect.
     */
    private static void screenshot(ActivityMain activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth(), height = root.getHeight();
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(path).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
