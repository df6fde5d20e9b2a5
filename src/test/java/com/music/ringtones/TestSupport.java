package com.music.ringtones;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.english.ringtone.free.download.R;
import com.music.ringtones.activities.ActivityMain;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Waits for the app's background threads and main-looper work, and starts its screens. */
final class TestSupport {
    private TestSupport() {}

    /**
     * The app keeps its database helper in a static field, made once per process; each test runs
     * in a fresh application with a fresh database, so the helper of the last test is dropped.
     */
    static void freshDatabase() {
        try {
            java.lang.reflect.Field helper = com.music.ringtones.items.helper.MyApplication.class.getDeclaredField("appHelper");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app builds its lists on threads). */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            idle();
        }
    }

    /** The row view at a list position, scrolled into view. */
    static android.view.View row(Activity activity, int position) {
        RecyclerView list = list(activity);
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.list_view);
    }

    /** Starts the main screen and waits until its list holds rows. */
    static ActivityController<ActivityMain> startMain() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        waitUntil(() -> list(controller.get()).getAdapter() != null && list(controller.get()).getAdapter().getItemCount() > 0);
        return controller;
    }
}
