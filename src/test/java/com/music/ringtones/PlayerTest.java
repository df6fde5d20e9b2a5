/*
 * Drives the player screen under Robolectric, opened the same way the main list opens it, and
 * checks playback, track switching, the seek bar, bookmarks, volume, the set-as flows and the ad
 * placeholder. setUp resets the app, registers a media-store provider and hooks the MediaPlayer
 * shadow so that every player the app creates lands in players and reports a 2000 ms duration.
 * player() then reads the newest of them. openPlayer records each controller in opened so tearDown
 * can stop it. The set-as tests go through openSetAsDialog, which grants storage and
 * write-settings as the system would, before choose picks a type and saves.
 */
package com.music.ringtones;

import static com.music.ringtones.TestSupport.freshApp;
import static com.music.ringtones.TestSupport.idle;
import static com.music.ringtones.TestSupport.row;
import static com.music.ringtones.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.english.ringtone.free.download.R;
import com.evredor.AudioEditActivity;
import com.evredor.phone.CountryCallingCodes;
import com.music.ringtones.activities.ActivityPlay;
import com.music.ringtones.functions.database.DatabaseManager;
import com.music.ringtones.items.helper.MyApplication;
import com.music.ringtones.items.model.BookmarkState;
import com.music.ringtones.items.model.RingtoneItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Every MediaPlayer the code under test creates, in creation order, filled by the create
     * listener set in setUp; JUnit builds a new test object per test, so the list starts empty
     * each time.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Controllers still open, which tearDown stops and destroys; a test that destroys its own
     * controller removes it from here first.
     */
    private final List<ActivityController<ActivityPlay>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        freshApp();
        // inserted is static and outlives a test, so it is cleared here; otherwise rows from an
        // earlier test would shift the row numbers that the set-as test expects at the end of the
        // saved URIs.
        MediaStore.inserted.clear();
        Robolectric.setupContentProvider(MediaStore.class, "media");
        // Every data source reports a 2000 ms duration; the seek checks rely on this for the
        // "0:02" total time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The newest entry is always the player most recently created, which is what player()
        // depends on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // asset descriptors differ by offset and length alone
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
    }

    /** Stops playback, so that the player's progress thread leaves the next test alone. */
    @After
    public void tearDown() {
        // Runs pause, stop and destroy in lifecycle order for each controller still open.
        for (ActivityController<ActivityPlay> controller : opened) controller.pause().stop().destroy();
    }

    private static SharedPreferences prefs() {
        return MyApplication.Companion.getInstance().getPreferences();
    }

    /** Opens the player the way the main list does: a click on the row of the given ringtone. */
    private ActivityController<ActivityPlay> openPlayer(int listPosition) {
        Activity main = startMain().get();
        // Clicking the row's topic_parent_view makes the main screen start the player, and the
        // started intent is handed to buildActivity so the player receives the same extras the
        // list sent.
        row(main, listPosition).findViewById(R.id.topic_parent_view).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<ActivityPlay> controller = Robolectric.buildActivity(ActivityPlay.class, intent).setup();
        // Lets work posted during setup run before the caller asserts on the player.
        idle();
        opened.add(controller);
        return controller;
    }

    private MediaPlayer player() {
        // A track change is checked through this method, so the current track is taken to be on
        // the newest player created.
        return players.get(players.size() - 1);
    }

    private DataSource asset(String file) throws Exception {
        // Builds the DataSource a player would get for a bundled file under files/ in the assets.
        // Comparing against it tells which track was loaded, because setUp maps every descriptor
        // to the same key and leaves only offset and length to tell assets apart.
        AssetFileDescriptor fd = MyApplication.Companion.getInstance().getAssets().openFd("files/" + file + ".mp3");
        return DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
    }

    private static String title(Activity activity) {
        // The title is read from the action bar's custom view rather than from the activity's own
        // title.
        return ((TextView) ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void playsTheChosenRingtoneAndWrapsAround() throws Exception {
        // An English UI makes the title show the English name, in contrast to
        // localTitleShowsOutsideEnglish.
        prefs().edit().putString("language_ui", "en").commit();
        ActivityController<ActivityPlay> controller = openPlayer(1);
        ActivityPlay activity = controller.get();
        assertEquals(asset("soft_chime"), shadowOf(player()).getDataSource());
        assertTrue(player().isPlaying());
        assertEquals("Soft Chime", title(activity));
        ImageView icon = activity.findViewById(R.id.play_btn_icon);
        assertEquals(R.mipmap.pause_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Reads the same row back from the database; opening the player raised its play count from
        // 0 to 1.
        RingtoneItem stored = new DatabaseManager(activity).getAllRingtones(AppSettings.ContentSource.content, "").get(1);
        assertEquals(1, stored.getPlayed());

        // The play button toggles the state: the player pauses and the icon switches to play.
        activity.findViewById(R.id.play_btn).performClick();
        assertFalse(player().isPlaying());
        assertEquals(R.mipmap.play_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The list wraps around: starting at row 1, the first previous goes to row 0, the second
        // wraps to the last row (piano_notes), and next wraps back to row 0 (morning_bell).
        activity.findViewById(R.id.previous_btn).performClick();
        activity.findViewById(R.id.previous_btn).performClick();
        assertEquals(asset("piano_notes"), shadowOf(player()).getDataSource());
        activity.findViewById(R.id.next_btn).performClick();
        assertEquals(asset("morning_bell"), shadowOf(player()).getDataSource());

        // the seek bar and times follow playback, and a drag seeks
        shadowOf(player()).setCurrentPosition(1000);
        SeekBar seek = activity.findViewById(R.id.seek_bar);
        // The progress thread moves the bar, not this thread, so the test polls until the bar has
        // caught up with the 1000 ms position.
        TestSupport.waitUntil(() -> seek.getProgress() >= 50);
        // Times show minutes and seconds: 2000 ms reads 0:02 and 1000 ms reads 0:01.
        assertEquals("0:02", ((TextView) activity.findViewById(R.id.total_time)).getText().toString());
        assertEquals("0:01", ((TextView) activity.findViewById(R.id.current_time)).getText().toString());
        // Calls the listener directly with fromUser true, as a drag would; progress 10 lies before
        // the 1000 ms position, so the player must have seeked backwards.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 10, true);
        idle();
        assertTrue(player().getCurrentPosition() < 1000);

        // leaving the player releases it and ends the progress thread
        java.lang.reflect.Field field = ActivityPlay.class.getDeclaredField("playbackThread");
        field.setAccessible(true);
        Thread progress = (Thread) field.get(activity);
        // Removed from opened first so that tearDown does not run the lifecycle a second time.
        opened.remove(controller);
        controller.pause().stop().destroy();
        // END is the state the shadow reports after the player has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player()).getState());
        // Waits up to 2000 ms; the thread must have ended by itself within that time.
        progress.join(2000);
        assertFalse(progress.isAlive());
    }

    @Test
    public void localTitleShowsOutsideEnglish() {
        prefs().edit().putString("language_ui", "es").commit();
        // With a Spanish UI, the same ringtone at row 1 shows its local title.
        assertEquals("Carillón suave", title(openPlayer(1).get()));
    }

    @Test
    public void bookmarkFromMenuIsSavedAndReturned() {
        ActivityPlay activity = openPlayer(0).get();
        // The bookmark menu item shows a toast, raises new_bookmarks to 1 and adds one row to the
        // bookmarks source.
        shadowOf(activity).clickMenuItem(R.id.menu_bookmark);
        assertEquals(activity.getString(R.string.added_to_bookmark), ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs().getInt("new_bookmarks", 0));
        assertEquals(1, new DatabaseManager(activity).getAllRingtones(AppSettings.ContentSource.bookmarks, "").size());

        // Back ends the screen with RESULT_OK and two parallel extras: positions holds the changed
        // list rows and list holds their BookmarkState, here row 0, bookmarked and played once.
        activity.onBackPressed();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Integer> positions = result.getIntegerArrayListExtra("positions");
        assertEquals(0, (int) positions.get(0));
        BookmarkState state = result.<BookmarkState>getParcelableArrayListExtra("list").get(0);
        assertEquals(1, state.getBookmarked());
        assertEquals(1, state.getPlayed());
    }

    @Test
    public void volumeDialogChangesAndSavesVolume() {
        // A saved volume of 40 becomes 0.4 on the new player.
        prefs().edit().putInt("volume_key", 40).commit();
        ActivityPlay activity = openPlayer(0).get();
        assertEquals(0.4f, shadowOf(player()).getLeftVolume(), 0.001f);
        shadowOf(activity).clickMenuItem(R.id.action_volume_control);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.volume_control);
        // Lets the dialog finish its setup before its bar is read.
        idle();
        assertEquals(40, bar.getProgress());
        // a drag from the bottom up to 70 of 100 (the top is the maximum)
        float y = bar.getHeight() * 0.3f;
        // The bar is vertical with its maximum at the top, so a touch 30 percent of the height
        // down gives 70. Down and move change the bar and the player's volume at once; the
        // preference is checked only after the up event.
        bar.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 1, y, 0));
        assertEquals(70, bar.getProgress());
        assertEquals(0.7f, shadowOf(player()).getLeftVolume(), 0.001f);
        bar.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, y, 0));
        assertEquals(70, prefs().getInt("volume_key", 0));
        // The next track's new player keeps the saved 0.7 volume.
        activity.findViewById(R.id.next_btn).performClick();
        assertEquals(0.7f, shadowOf(player()).getLeftVolume(), 0.001f);
    }

    /** Lets the system allow or refuse this app to write settings. */
    private static void writeSettings(Context context, int mode) {
        // Sets the WRITE_SETTINGS app op for this app's uid and package in the shadow
        // AppOpsManager.
        AppOpsManager ops = context.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), context.getPackageName(), mode);
    }

    /** Grants storage and write-settings as the system would and returns the type dialog. */
    private RadioGroup openSetAsDialog(ActivityPlay activity) {
        // Starts out refused, so the click must send the user to the system write-settings screen.
        writeSettings(activity, AppOpsManager.MODE_ERRORED);
        // Storage may already be granted from an earlier round in the same test, so a request is
        // expected only when it is not.
        boolean asked = activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED;
        activity.findViewById(R.id.set_as_btn).performClick();
        if (asked) {
            assertEquals("android.permission.WRITE_EXTERNAL_STORAGE",
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
            // Answers the storage request with a grant, so the flow moves on to write settings.
            activity.onRequestPermissionsResult(125, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", settings.getAction());
        // The op is allowed before the result arrives, so the activity finds the permission when
        // it checks again and opens the type dialog.
        writeSettings(activity, AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
    }

    private void choose(RadioGroup group, int index) {
        ((RadioButton) group.getChildAt(index)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        idle();
    }

    @Test
    public void setAsRingtoneNotificationAndAlarm() {
        ActivityPlay activity = openPlayer(0).get();
        // settings and toasts are parallel arrays indexed by the chosen type.
        String[] settings = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT};
        int[] toasts = {R.string.ringtone_toast, R.string.notification_toast, R.string.alarm_toast};
        for (int type = 0; type < 3; type++) {
            choose(openSetAsDialog(activity), type);
            assertEquals(activity.getString(toasts[type]), ShadowToast.getTextOfLatestToast());
            // Each save inserts one row into MediaStore, whose URI ends in the row count, so the
            // setting must point at the newest row; \w+ accepts any volume segment.
            assertTrue(Settings.System.getString(activity.getContentResolver(), settings[type])
                    .matches("content://media/\\w+/audio/media/" + MediaStore.inserted.size()));
            // The newest inserted row carries the flag for the chosen type: is_ringtone,
            // is_notification or is_alarm.
            assertEquals(Boolean.TRUE, MediaStore.inserted.get(MediaStore.inserted.size() - 1).getAsBoolean(new String[]{"is_ringtone", "is_notification", "is_alarm"}[type]));
        }
        // Copies go to a files folder on external storage. Their names follow the
        // digits-dash-digits pattern with an .mp3 suffix, and a size over 1000 bytes shows audio
        // was copied.
        File[] copies = new File(Environment.getExternalStorageDirectory(), "files").listFiles();
        assertTrue(copies.length >= 1);
        assertTrue(copies[0].getName().matches("\\d{8}-\\d{6}\\.mp3"));
        assertTrue(copies[0].length() > 1000);
    }

    @Test
    public void refusedPermissionsShowToasts() {
        ActivityPlay activity = openPlayer(0).get();
        activity.findViewById(R.id.set_as_btn).performClick();
        // Denying storage shows the permission toast and finishes the screen.
        activity.onRequestPermissionsResult(125, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.set_permission_text), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        ActivityPlay second = openPlayer(0).get();
        // Second screen: storage is granted but writing settings is refused, so the click opens
        // the settings screen, and coming back canceled shows the write-permission toast.
        shadowOf(second.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        writeSettings(second, AppOpsManager.MODE_ERRORED);
        second.findViewById(R.id.set_as_btn).performClick();
        Intent settings = shadowOf(second).getNextStartedActivity();

        shadowOf(second).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(second.getString(R.string.write_permission_text), ShadowToast.getTextOfLatestToast());
    }

    /** The device's media store, as far as saving a sound needs it. */
    public static class MediaStore extends ContentProvider {
        /**
         * The values of every insert, in order; row n (counting from 1) has a URI ending in n.
         */
        static final List<ContentValues> inserted = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return "audio/mp3"; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            inserted.add(new ContentValues(values));
            // Appends the 1-based row number, so the third insert into .../audio/media returns
            // .../audio/media/3.
            return Uri.withAppendedPath(uri, String.valueOf(inserted.size()));
        }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Undoes that numbering: the last path segment minus one indexes inserted, and the
            // path stored under _data is opened read-only.
            File file = new File(inserted.get(Integer.parseInt(uri.getLastPathSegment()) - 1).getAsString("_data"));
            return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /** The device's contacts, as far as the contact path needs them. */
    public static class Contacts extends ContentProvider {
        /**
         * The values from the latest update call, kept for the test to check.
         */
        static ContentValues updated;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A phone lookup returns one contact with id 7 and lookup key key7; any other query
            // returns one phone-number row.
            if (uri.getPath().startsWith("/phone_lookup")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "lookup"});
                cursor.addRow(new Object[]{7L, "key7"});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The toast later shows this number with spaces, brackets and dashes removed:
            // +15550102000.
            cursor.addRow(new Object[]{"+1 (555) 010-2000"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            updated = values;
            return 1;
        }
    }

    @Test
    public void setAsContactRingtoneAndEdit() {
        // Registers Contacts under the contacts authority so the app's lookups and update reach
        // it.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        ActivityPlay activity = openPlayer(0).get();
        // Type 3 sets the sound for a contact and first asks for READ_CONTACTS.
        choose(openSetAsDialog(activity), 3);
        assertEquals("android.permission.READ_CONTACTS", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS");
        activity.onRequestPermissionsResult(2, new String[]{"android.permission.READ_CONTACTS"}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted, a contact pick starts; its result names a phone data
        // row.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/3")));
        assertTrue(Contacts.updated.getAsString("custom_ringtone").startsWith("content://media/"));
        // The update writes only custom_ringtone, which points at a media-store URI.
        assertEquals(Set.of("custom_ringtone"), Contacts.updated.keySet());
        assertEquals(activity.getString(R.string.file_set_at_contact_ringtone, "+15550102000"), ShadowToast.getTextOfLatestToast());
        // getCallingCode maps the region code KZ to +7.
        assertEquals("+7", CountryCallingCodes.getCallingCode("KZ"));

        // Type 4 opens AudioEditActivity with the row 0 title and the path of an existing mp3
        // copy.
        choose(openSetAsDialog(activity), 4);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Morning Bell", edit.getStringExtra("title"));
        assertTrue(edit.getStringExtra("file_name_to_edit").endsWith(".mp3"));
        assertTrue(new File(edit.getStringExtra("file_name_to_edit")).exists());
    }

    @Test
    public void placeholderShowsWhenAdsAreOff() {
        MyApplication.Companion.getInstance().setAdsEnabled(false);
        ActivityPlay activity = openPlayer(0).get();
        // With ads turned off, the player shows its placeholder image.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.placeholder_image).getVisibility());
    }
}
