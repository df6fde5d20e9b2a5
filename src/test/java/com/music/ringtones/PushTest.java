/*
 * Checks how MyFirebaseMessagingService handles push messages and new tokens: what it stores,
 * posts, sends to a local server or queues as pending tasks, and how the notifications screen then
 * shows and edits them. receive builds a RemoteMessage from optional target, notification and
 * action JSON strings and hands it to a newly set-up service. posted and taskCodes read back the
 * notification manager and the task table. Tests that start a server stop it in tearDown, and the
 * ringtones.server property is reset to NO_SERVER so later tests cannot reach it.
 */
package com.music.ringtones;

import static com.music.ringtones.TestSupport.freshApp;
import static com.music.ringtones.TestSupport.idle;
import static com.music.ringtones.TestSupport.list;
import static com.music.ringtones.TestSupport.offline;
import static com.music.ringtones.TestSupport.row;
import static com.music.ringtones.TestSupport.startMain;
import static com.music.ringtones.TestSupport.startServer;
import static com.music.ringtones.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.english.ringtone.free.download.R;
import com.google.firebase.messaging.RemoteMessage;
import com.music.ringtones.activities.ActivityMain;
import com.music.ringtones.activities.ActivityNotifications;
import com.music.ringtones.functions.database.DatabaseManager;
import com.music.ringtones.functions.database.PendingTaskColumns;
import com.music.ringtones.functions.notifications.MyFirebaseMessagingService;
import com.music.ringtones.functions.notifications.NotificationAction;
import com.music.ringtones.functions.notifications.NotificationActions;
import com.music.ringtones.functions.notifications.NotificationFABCounter;
import com.music.ringtones.functions.ui.SmartTextView;
import com.music.ringtones.items.helper.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.RemoteServerStub;
import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Set only by tests that need the server; null otherwise, which tearDown checks.
     */
    private RemoteServerStub server;

    @Before
    public void setUp() {
        freshApp();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        // Puts the server property back for the next test, whether or not this test changed it.
        System.setProperty("ringtones.server", TestSupport.NO_SERVER);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        return MyApplication.Companion.getInstance().getPreferences();
    }

    private static DatabaseManager db() {
        // A new DatabaseManager on each call, so every read sees the current tables.
        return new DatabaseManager(app());
    }

    private static void receive(String target, String notifications, String actions) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("app");
        // A field is added only when given, so a test can leave out target, notification or action
        // data.
        if (target != null) message.addData("target", target);
        if (notifications != null) message.addData("notification", notifications);
        if (actions != null) message.addData("action", actions);
        // Each message goes to a freshly set-up service, and idle lets its posted work finish.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        idle();
    }

    private static List<Notification> posted() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static List<Integer> taskCodes() {
        List<Integer> codes = new ArrayList<>();
        // Only the action codes, in the order getAllTasks returns the tasks.
        for (NotificationAction task : db().getAllTasks()) codes.add(task.getAction().getCode());
        return codes;
    }

    /**
     * Two notifications; only the first carries a url, which the screen test later opens.
     */
    private static final String TWO = "[{\"id\":1,\"time\":1000,\"title\":\"Hello\",\"body\":\"First\",\"url\":\"https://example.org/a\"},"
            + "{\"id\":2,\"time\":2000,\"title\":\"Second\",\"body\":\"Two\"}]";

    @Test
    public void messageStoresPostsAndQueuesOfflineActions() {
        offline();
        // The first target asks for API 21 or later, which the test device meets, so the message
        // is accepted.
        receive("[{\"min_api\":21},{\"device_brand\":\"nokia\"}]", TWO, "[{\"task\":4,\"url\":\"\"},{\"task\":0}]");
        assertEquals(2, db().getAllNotifications().size());
        // The new_notifications counter and the badge broadcast both carry the count 2.
        assertEquals(2, prefs().getInt("new_notifications", 0));
        Intent badge = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(2, badge.getIntExtra("badge_count", -1));
        // two notifications and their summary, on a channel
        assertEquals(3, posted().size());
        // The notification is picked by title because the test does not rely on posting order.
        Notification first = posted().stream().filter(n -> "Hello".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals("Channel_ID", first.getChannelId());
        // Tapping it opens the notifications screen, tagged with the notificationClick source.
        Intent tap = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(ActivityNotifications.class.getName(), tap.getComponent().getClassName());
        assertEquals(AppSettings.LogEvent.notificationClick, tap.getSerializableExtra("source"));
        // the network action waits for the network; showing notifications needs none
        assertEquals(List.of(NotificationActions.Action.UpdateApps.getCode()), taskCodes());

        // every target foreign to this device: dropped
        receive("[{\"device_brand\":\"nokia\"},{\"max_api\":20}]", TWO, null);
        assertEquals(2, db().getAllNotifications().size());

        // notifications switched off: stored, not posted
        prefs().edit().putBoolean("notification_status", false).commit();
        // With no target at all, the message needs no match.
        receive(null, "[{\"title\":\"Third\",\"body\":\"Three\"}]", null);
        assertEquals(3, db().getAllNotifications().size());
        // The count stays at 3 from before, so nothing new was posted.
        assertEquals(3, posted().size());
    }

    @Test
    public void newTokenIsSavedPostedAndSubscribed() {
        server = startServer();
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-1");
        idle();
        assertEquals("token-1", prefs().getString("notification_token", ""));
        // The first token turns notifications on and zeroes the counter; the server gets exactly
        // one post carrying it, and nothing is queued.
        assertTrue(prefs().getBoolean("notification_status", false));
        assertEquals(0, prefs().getInt("new_notifications", -1));
        assertEquals(1, server.received().size());
        assertTrue(server.received().get(0).contains("\"token\":\"token-1\""));
        assertEquals(List.of(), taskCodes());

        // the server cannot be reached: the token is queued
        server.stop();
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-2");
        idle();
        // With the server down, only SaveToken is queued.
        assertEquals(List.of(NotificationActions.Action.SaveToken.getCode()), taskCodes());
    }

    @Test
    public void offlineTokenQueuesSaveAndSubscribe() {
        offline();
        // Offline, the token is stored at once and both SaveToken and Subscribe are queued, in
        // that order.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-3");
        assertEquals("token-3", prefs().getString("notification_token", ""));
        assertEquals(List.of(NotificationActions.Action.SaveToken.getCode(), NotificationActions.Action.Subscribe.getCode()), taskCodes());
    }

    @Test
    public void queuedTasksRunWhenMainStarts() {
        server = startServer();
        prefs().edit().putString("notification_token", "token-4").commit();
        receive(null, TWO, null);
        int[] codes = {NotificationActions.Action.SaveToken.getCode(), NotificationActions.Action.Subscribe.getCode(),
                NotificationActions.Action.DisplayNewNotifications.getCode()};
        for (int code : codes) {
            ContentValues values = new ContentValues();
            // Queues three tasks straight into the table, each with an empty url.
            values.put(PendingTaskColumns.INSTANCE.getTaskColumn(), code);
            values.put(PendingTaskColumns.INSTANCE.getUrlColumn(), "");
            db().insertTask(values);
        }
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Starting main runs the queue, which empties the table and sends the stored token to the
        // server.
        startMain();
        waitUntil(() -> db().getAllTasks().isEmpty());
        assertTrue(server.received().get(0).contains("\"token\":\"token-4\""));
        waitUntil(() -> posted().size() == 3);
    }

    @Test
    public void notificationsScreenListsDeletesLinksAndSwitches() {
        receive(null, TWO, null);
        ActivityMain main = startMain().get();
        NotificationFABCounter fab = main.findViewById(R.id.notificationButton);
        assertEquals(2, fab.getCount());
        // the count survives the screen's state going through a parcel
        SparseArray<Parcelable> saved = new SparseArray<>();
        // State is saved, sent through a Parcel and read back with the FAB's class loader, as a
        // restore from a saved state would be; setCount(0) in between means only the restore can
        // bring back 2.
        fab.saveHierarchyState(saved);
        Parcel parcel = Parcel.obtain();
        parcel.writeSparseArray((SparseArray) saved);
        parcel.setDataPosition(0);
        SparseArray<Parcelable> restored = parcel.readSparseArray(NotificationFABCounter.class.getClassLoader());
        fab.setCount(0);
        fab.restoreHierarchyState(restored);
        assertEquals(2, fab.getCount());
        TextView counter = ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.menu_notifications).getActionView().findViewById(R.id.menu_counter_text_id);
        assertEquals("2 " + main.getString(R.string.new_notification), counter.getText().toString());

        // The FAB opens the notifications screen; opening it zeroes the counter and clears posted
        // notifications.
        fab.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityNotifications screen = Robolectric.buildActivity(ActivityNotifications.class, open).setup().get();
        idle();
        assertEquals(0, prefs().getInt("new_notifications", -1));
        assertEquals(0, posted().size());
        // newest first
        assertEquals("Second", ((TextView) row(screen, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("Hello", ((TextView) row(screen, 1).findViewById(R.id.title)).getText().toString());
        // no icon named: the app's own
        assertEquals(R.mipmap.ic_launcher, shadowOf(((ImageView) row(screen, 0).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        // the message text starts inside its padding
        SmartTextView message = row(screen, 0).findViewById(R.id.message);
        // Left padding 12 and top padding 8; measured at an exact width of 400 with unlimited
        // height.
        message.setPadding(12, 8, 0, 0);
        message.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        message.layout(0, 0, 400, message.getMeasuredHeight());
        List<float[]> drawn = new ArrayList<>();
        // A Canvas subclass records the x and y of each drawText call instead of drawing.
        message.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String text, float x, float y, Paint paint) { drawn.add(new float[]{x, y}); }
        });
        assertEquals(12f, drawn.get(0)[0], 0f);
        // The first baseline lies at the top padding plus the text size, and x equals the left
        // padding.
        assertEquals(8 + message.getTextSize(), drawn.get(0)[1], 0.01f);

        row(screen, 1).findViewById(R.id.extra_url).performClick();
        // The link opens a view intent carrying the first notification's url.
        assertEquals("https://example.org/a", shadowOf(screen).getNextStartedActivity().getDataString());
        // After this, a start fails when no activity resolves the intent, so the second click
        // shows no_app_error.
        shadowOf(app()).checkActivities(true);
        row(screen, 1).findViewById(R.id.extra_url).performClick();
        assertEquals(screen.getString(R.string.no_app_error), ShadowToast.getTextOfLatestToast());

        row(screen, 0).findViewById(R.id.delete_notification).performClick();
        // Delete asks for confirmation; the positive button removes the row from both the list and
        // the database.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list(screen).getAdapter().getItemCount());
        assertEquals(1, db().getAllNotifications().size());

        // a new message while the screen is open shows at once
        receive(null, "[{\"title\":\"Fresh\",\"body\":\"New\"}]", null);
        // The open screen updates on its own after the message, so the test polls for the second
        // row.
        waitUntil(() -> list(screen).getAdapter().getItemCount() == 2);

        android.support.v7.widget.Toolbar bar = screen.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // The switch exists only once the toolbar menu is inflated, so the test polls for it.
        waitUntil(() -> bar.getMenu().findItem(R.id.action_switch) != null);
        Switch toggle = bar.getMenu().findItem(R.id.action_switch).getActionView().findViewById(R.id.switch_for_menu);
        assertTrue(toggle.isChecked());
        toggle.setChecked(false);
        // The neutral button cancels the change: the switch flips back and the preference stays
        // on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(toggle.isChecked());
        assertTrue(prefs().getBoolean("notification_status", true));   // unset reads as on, as the app reads it
        toggle.setChecked(false);
        // The positive button confirms and shows the off toast; switching back on needs no dialog
        // and shows the on toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prefs().getBoolean("notification_status", true));
        assertEquals(screen.getString(R.string.notifications_turned_off), ShadowToast.getTextOfLatestToast());
        toggle.setChecked(true);
        assertTrue(prefs().getBoolean("notification_status", false));
        assertEquals(screen.getString(R.string.notifications_turned_on), ShadowToast.getTextOfLatestToast());
    }
}
