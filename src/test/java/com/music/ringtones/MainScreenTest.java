/*
 * Robolectric tests of the main screen against a freshly reset app. They cover first-start
 * seeding, the empty state, house-ad rows, search, bookmarks, the player round trip, and the
 * drawer, rate, share and night-mode actions. Rows are read through TestSupport helpers and
 * checked by their text views. Results are verified in the shared preferences and the database as
 * well as on screen. Row positions that follow ad rows are derived from MixAdManager's interval,
 * so the assertions follow the interval rather than fixed indexes.
 */
package com.music.ringtones;

import static com.music.ringtones.TestSupport.freshApp;
import static com.music.ringtones.TestSupport.list;
import static com.music.ringtones.TestSupport.row;
import static com.music.ringtones.TestSupport.startMain;
import static com.music.ringtones.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.english.ringtone.free.download.R;
import com.music.ringtones.activities.ActivityMain;
import com.music.ringtones.activities.ActivityMoreApps;
import com.music.ringtones.activities.ActivityPlay;
import com.music.ringtones.adapter.ItemAdapterHelper;
import com.music.ringtones.functions.ads2.MixAdManager;
import com.music.ringtones.functions.database.DatabaseManager;
import com.music.ringtones.items.helper.MyApplication;
import com.music.ringtones.items.model.BookmarkState;
import com.music.ringtones.items.model.RingtoneItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;

import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The application's own preferences, the same store the screen writes flags and counters to.
     */
    private static SharedPreferences prefs() {
        return MyApplication.Companion.getInstance().getPreferences();
    }

    @Before
    public void setUp() {
        freshApp();
    }

    /**
     * Throws if the id is missing from the row or is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The adapter's count, which includes ad rows as well as ringtones.
     */
    private static int itemCount(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    @Test
    public void firstStartSeedsOnceAndListsEveryRingtone() {
        // the screen's views are set up on the main thread as it resumes
        ActivityController<ActivityMain> controller = org.robolectric.Robolectric.buildActivity(ActivityMain.class).create().start().postCreate(null).resume();
        ActivityMain activity = controller.get();
        // The adapter must already be attached after resume, before the screen is made visible.
        assertTrue(list(activity).getAdapter() != null);
        controller.visible();
        waitUntil(() -> itemCount(activity) > 0);
        assertTrue(prefs().getBoolean("app_initialized", false));
        DatabaseManager db = new DatabaseManager(activity);
        assertEquals(8, db.getAllRingtones(AppSettings.ContentSource.content, "").size());
        // eight ringtones and an ad row after every third one
        assertEquals(10, itemCount(activity));
        View first = row(activity, 0);
        assertEquals("01", text(first, R.id.topic_num_view));
        assertEquals("Morning Bell", text(first, R.id.title_english));
        assertEquals("Campana matinal", text(first, R.id.title_local));
        // A ringtone that has not been opened hides its read marker.
        assertEquals(View.GONE, first.findViewById(R.id.read_view).getVisibility());

        // A second launch must leave the seeded list count at 3.
        startMain();
        assertEquals(3, db.queryListItems(activity.getPackageName(), "", "").size());
    }

    @Test
    public void withNoRingtonesTheEmptyTextShows() {
        // Setting the flag that the first-start test checks makes this launch count as already
        // initialized, so the list is expected to stay empty.
        prefs().edit().putBoolean("app_initialized", true).commit();
        ActivityController<ActivityMain> controller = org.robolectric.Robolectric.buildActivity(ActivityMain.class).setup();
        // Waits for the empty-state text to show; the row count must then be zero, ad rows
        // included.
        waitUntil(() -> controller.get().findViewById(R.id.default_text).getVisibility() == View.VISIBLE);
        assertEquals(0, itemCount(controller.get()));
    }

    @Test
    public void houseAdRowsSitBetweenRingtonesAndOpenTheStore() {
        startMain();
        // The first launch seeds the database; its ads are then cleared before a second launch
        // builds the list.
        new DatabaseManager(MyApplication.Companion.getInstance()).clearAds();   // no paid ads: house ads stay
        ActivityMain activity = startMain().get();
        int interval = MixAdManager.INSTANCE.loadCount();
        row(activity, interval);
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(interval);
        assertTrue(holder instanceof ItemAdapterHelper.AppViewHolder);
        String title = text(holder.itemView, R.id.app_title);
        // The house-ad row's title must differ from this string.
        assertTrue(!title.equals("English Ringtones"));
        assertEquals(String.format("%02d", interval + 1),
                text(row(activity, interval + 1), R.id.topic_num_view));

        // Tapping the row must start a view intent that opens one of two accepted targets.
        holder.itemView.findViewById(R.id.item_host).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("market://details?id=com.sample.")
                || intent.getDataString().startsWith("https://notes.sample.example"));
    }

    @Test
    public void searchFiltersByEnglishAndLocalTitleAndBackShowsAll() {
        ActivityMain activity = startMain().get();
        android.support.v7.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        waitUntil(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Upper-case input matches the local title "Campana matinal", so matching ignores case.
        // One match yields one row and no ad row.
        search.setQuery("CAMPANA", false);
        waitUntil(() -> itemCount(activity) == 1);
        assertEquals("Morning Bell", text(row(activity, 0), R.id.title_english));

        // This query is submitted rather than only typed, and matches the English title.
        search.setQuery("piano", true);
        waitUntil(() -> itemCount(activity) == 1 && "Piano".equals(text(row(activity, 0), R.id.title_english)));
        // a local title equal to the English one is hidden
        assertEquals(View.INVISIBLE, row(activity, 0).findViewById(R.id.title_local).getVisibility());

        // An empty query restores the full list of 10 rows, ads included.
        search.setQuery("", false);
        waitUntil(() -> itemCount(activity) == 10);
        search.setQuery("bird", false);
        waitUntil(() -> itemCount(activity) == 1);
        // With a filter active, back restores the full list instead of leaving the screen.
        activity.onBackPressed();
        waitUntil(() -> itemCount(activity) == 10);
    }

    @Test
    public void bookmarkIconTogglesAndDrawerListsBookmarks() {
        ActivityMain activity = startMain().get();
        // Position 1 is the second ringtone, which the database check below names.
        ImageView icon = row(activity, 1).findViewById(R.id.bookmark_view);
        icon.performClick();
        assertEquals(R.mipmap.bookmarked_blue, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Bookmarking raises the new-bookmark counter, and the drawer badge shows the same count.
        assertEquals(1, prefs().getInt("new_bookmarks", 0));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals("1", ((TextView) nav.getMenu().findItem(R.id.menu_bookmarks).getActionView()).getText().toString());
        ArrayList<RingtoneItem> saved = new DatabaseManager(activity).getAllRingtones(AppSettings.ContentSource.bookmarks, "");
        assertEquals(1, saved.size());
        assertEquals("Soft Chime", saved.get(0).getTitle());

        // Choosing bookmarks in the drawer narrows the list to the one saved ringtone; back
        // returns the full list.
        nav.getMenu().performIdentifierAction(R.id.menu_bookmarks, 0);
        waitUntil(() -> itemCount(activity) == 1);
        assertEquals("Soft Chime", text(row(activity, 0), R.id.title_english));
        activity.onBackPressed();
        waitUntil(() -> itemCount(activity) == 10);

        // The icon is looked up again after the list was rebuilt, rather than reusing the earlier
        // view.
        icon = row(activity, 1).findViewById(R.id.bookmark_view);
        icon.performClick();
        assertEquals(R.mipmap.bookmark_blue, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Removing the bookmark brings the counter back down to 0.
        assertEquals(0, prefs().getInt("new_bookmarks", 0));
    }

    @Test
    public void ringtoneClickOpensPlayerAndResultUpdatesTheList() {
        ActivityMain activity = startMain().get();
        int interval = MixAdManager.INSTANCE.loadCount();
        // Taps the first ringtone after the first ad row.
        row(activity, interval + 1).findViewById(R.id.topic_parent_view).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPlay.class.getName(), intent.getComponent().getClassName());
        // the ad row before it does not count
        assertEquals(interval, intent.getIntExtra("position", -1));
        ArrayList<RingtoneItem> handed = intent.getParcelableArrayListExtra("list");
        // The handed list holds only ringtones, so index interval is the tapped one.
        assertEquals("Ocean Wave", handed.get(interval).getTitle());

        ArrayList<BookmarkState> states = new ArrayList<>();
        for (RingtoneItem item : handed) states.add(new BookmarkState(item.getId(), -1, -1));
        // Every entry gets -1, -1 except the first, which gets 1, 1. The positions list names only
        // index 0.
        states.set(0, new BookmarkState(handed.get(0).getId(), 1, 1));
        ArrayList<Integer> positions = new ArrayList<>();
        positions.add(0);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("list", states);
        extras.putIntegerArrayList("positions", positions);
        // Delivers the prepared states as the player's OK result for the intent it was started
        // with.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtras(extras));
        // After the result, row 0 must show its read marker and the bookmarked icon.
        waitUntil(() -> row(activity, 0).findViewById(R.id.read_view).getVisibility() == View.VISIBLE);
        ImageView icon = row(activity, 0).findViewById(R.id.bookmark_view);
        assertEquals(R.mipmap.bookmarked_blue, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nightModeRateShareAndButtons() {
        ActivityController<ActivityMain> controller = startMain();
        ActivityMain activity = controller.get();
        NavigationView nav = activity.findViewById(R.id.nav_view);

        nav.getMenu().performIdentifierAction(R.id.nav_rating, 0);
        // Rating opens the store page for this app's own package.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps a send intent in a chooser; the wrapped intent's text is the store link
        // for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.more_app_btn).performClick();
        assertEquals(ActivityMoreApps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rate_app_btn).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://"));
        activity.findViewById(R.id.share_app_btn).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // Toggling night mode must store the preference at once.
        nav.getMenu().performIdentifierAction(R.id.menu_night_mode, 0);
        assertTrue(prefs().getBoolean("night_mode", false));
        // Advances the main looper by 1.5 seconds before the screen is read again through the
        // controller.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        ActivityMain restarted = controller.get();
        android.util.TypedValue value = new android.util.TypedValue();
        restarted.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        // resolveAttribute with resolveRefs set follows references to the final color, which must
        // equal the night primary color.
        assertEquals(restarted.getResources().getColor(R.color.colorPrimaryNight), value.data);
    }
}
