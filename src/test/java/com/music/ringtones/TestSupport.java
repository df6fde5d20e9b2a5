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
     * The device also gets its Android id, which a real device always has.
     */
    static void freshApp() {
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        try {
            java.lang.reflect.Field helper = com.music.ringtones.items.helper.MyApplication.class.getDeclaredField("appHelper");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Where the app's requests go when no server runs (set by the build). */
    static final String NO_SERVER = System.getProperty("ringtones.server");

    /** Starts the server stand-in on a free port and points the app's requests at it. */
    static server.RemoteServerStub startServer() {
        try {
            server.RemoteServerStub stub = server.RemoteServerStub.start(0, new java.io.File("stubs/server-data"));
            System.setProperty("ringtones.server", stub.baseUrl());
            return stub;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Takes the device off the network (the app asks ConnectivityManager). */
    static void offline() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, and its clock, until the condition holds (the app builds its lists on
     * threads, and the ad stand-in answers after a second).
     */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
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
