/*
 * Robolectric tests that drive the app's secondary screens from its main screen. Each test resets
 * the app with freshApp, starts ActivityMain and waits for its list to fill, then opens another
 * screen. It reaches that screen through a navigation-drawer item or a button, rebuilds it from
 * the intent the click started, and checks its text, the preferences it writes or the intents it
 * fires. fromDrawer links the drawer click to a live activity, and text and title read TextViews
 * by id. Values written by the screens are read back from the app's own SharedPreferences.
 */
package com.music.ringtones;

import static com.music.ringtones.TestSupport.freshApp;
import static com.music.ringtones.TestSupport.idle;
import static com.music.ringtones.TestSupport.list;
import static com.music.ringtones.TestSupport.row;
import static com.music.ringtones.TestSupport.startMain;
import static com.music.ringtones.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.english.ringtone.free.download.R;
import com.music.ringtones.activities.ActivityAbout;
import com.music.ringtones.activities.ActivityDisclaimer;
import com.music.ringtones.activities.ActivityLanguage;
import com.music.ringtones.activities.ActivityMain;
import com.music.ringtones.activities.ActivityMoreApps;
import com.music.ringtones.activities.settings.ActivitySettings;
import com.music.ringtones.items.helper.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        // freshApp clears the app's static database helper and gives the device an Android id
        // before every test, so no test reuses the previous test's helper.
        freshApp();
    }

    private static SharedPreferences prefs() {
        // These are the same SharedPreferences the app reads through its singleton, so values
        // preset here reach the screens and values the screens write can be asserted.
        return MyApplication.Companion.getInstance().getPreferences();
    }

    /** Opens a drawer item on the main screen and starts the screen it asks for. */
    private static <T extends Activity> T fromDrawer(ActivityMain main, int item, Class<T> screen) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Robolectric records started activities instead of launching them; the intent the drawer
        // action queued is taken here and must name the expected screen class.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from that intent hands the screen the extras the app set; setup runs create
        // through resume, and idle then drains work posted to the main looper.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String title(Activity activity) {
        // Screen titles are read from a TextView with id title inside the window's decor view, not
        // from Activity.getTitle.
        return text(activity.getWindow().getDecorView(), R.id.title);
    }

    @Test
    public void languageChoiceRelocalisesAndRestartsMain() {
        // Starting from English makes the first row the checked one and the titles English; commit
        // writes synchronously, before the main screen reads the value.
        prefs().edit().putString("language_ui", "en").commit();
        ActivityController<ActivityMain> mainController = startMain();
        ActivityMain main = mainController.get();
        ActivityLanguage screen = fromDrawer(main, R.id.menu_language, ActivityLanguage.class);
        // The row count must equal every UI language AppSettings offers; the checks below rely on
        // English being row 0 and Spanish row 1.
        assertEquals(AppSettings.INSTANCE.uiLanguages().size(), list(screen).getAdapter().getItemCount());
        View english = row(screen, 0), spanish = row(screen, 1);
        assertEquals("English", text(english, R.id.language_native));
        assertEquals("Español", text(spanish, R.id.language_native));
        assertEquals("Spanish", text(spanish, R.id.language_english));
        assertTrue(((RadioButton) english.findViewById(R.id.togglefollow)).isChecked());
        assertEquals("Language", title(screen));

        // Clicking Spanish must store es as both UI and content language and relocalise the open
        // screen in place: the title becomes Idioma, English's row reads Inglés, and the checked
        // radio moves to row 1.
        spanish.findViewById(R.id.item_host).performClick();
        idle();
        assertEquals("es", prefs().getString("language_ui", ""));
        assertEquals("es", prefs().getString("language_content", ""));
        assertEquals("Idioma", title(screen));
        assertEquals("Inglés", text(row(screen, 0), R.id.language_english));
        assertTrue(((RadioButton) row(screen, 1).findViewById(R.id.togglefollow)).isChecked());

        // Back must finish with RESULT_OK and a languageChanged extra; that result is then
        // delivered to the main screen by hand.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("languageChanged", false));
        // The first argument is the request intent Robolectric matches to a request code; when no
        // further started activity is queued, a new ActivityLanguage intent is passed.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity() == null ? new Intent(main, ActivityLanguage.class) : null,
                Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // Advancing the main-looper clock by 1.5 seconds lets work the app posts with a delay
        // after the result run; waitUntil keeps idling until the more-apps button reads the
        // Spanish text.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        ActivityMain restarted = mainController.get();
        waitUntil(() -> "Más aplicaciones".equals(((Button) restarted.findViewById(R.id.more_app_btn)).getText().toString()));
    }

    @Test
    public void settingsSwitchesChangeWhatTheAppReads() {
        ActivitySettings screen = fromDrawer(startMain().get(), R.id.menu_settings, ActivitySettings.class);
        assertEquals("Settings", title(screen));
        // The settings screen lists its preferences in android.R.id.list; each adapter item is a
        // Preference, matched by key rather than position.
        ListView preferences = screen.findViewById(android.R.id.list);
        assertFalse(AppSettings.INSTANCE.isNightMode(prefs()));
        for (int i = 0; i < preferences.getAdapter().getCount(); i++) {
            android.preference.Preference preference = (android.preference.Preference) preferences.getAdapter().getItem(i);
            if ("night_mode".equals(preference.getKey()) || "notification_status".equals(preference.getKey())) {
                // Clicking with a null view toggles the preference at that position: night mode
                // goes from off to on and notification_status ends false.
                preferences.performItemClick(null, i, i);
            }
        }
        assertTrue(AppSettings.INSTANCE.isNightMode(prefs()));
        assertFalse(prefs().getBoolean("notification_status", true));
        // A home menu item plays the toolbar's up arrow, which must finish the screen.
        screen.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndYear() {
        ActivityAbout screen = fromDrawer(startMain().get(), R.id.nav_about, ActivityAbout.class);
        assertEquals("5.0", text(screen.getWindow().getDecorView(), R.id.appVersion));
        assertTrue(text(screen.getWindow().getDecorView(), R.id.copyRight).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
    }

    @Test
    public void disclaimerShowsItsHtml() {
        ActivityDisclaimer screen = fromDrawer(startMain().get(), R.id.menu_disclaimer, ActivityDisclaimer.class);
        WebView web = screen.findViewById(R.id.webView);
        // The shadow records the last loadDataWithBaseURL call, whose data must be exactly the
        // html AppSettings supplies.
        assertEquals(AppSettings.INSTANCE.getDisclaimerHtml(), shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("Disclaimer", title(screen));
    }

    @Test
    public void moreAppsListsSearchesAndOpens() {
        ActivityMain main = startMain().get();
        main.findViewById(R.id.more_app_btn).performClick();
        // The more-apps button queues an ActivityMoreApps intent; the screen is built from it, and
        // idle lets its three-entry list fill.
        ActivityMoreApps screen = Robolectric.buildActivity(ActivityMoreApps.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(3, list(screen).getAdapter().getItemCount());
        View first = row(screen, 0);
        assertEquals("Install", text(first, R.id.action_btn));
        assertTrue(text(first, R.id.app_category).contains(":"));

        android.support.v7.widget.Toolbar bar = screen.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // The search item only appears in the action bar's menu after setup, so the test waits for
        // it before taking its action view.
        waitUntil(() -> bar.getMenu().findItem(R.id.action_search) != null);
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.action_search).getActionView();
        // setQuery without submit filters as the user types; notes leaves a single row, Quick
        // Notes.
        search.setQuery("notes", false);
        idle();
        assertEquals(1, list(screen).getAdapter().getItemCount());
        assertEquals("Quick Notes", text(row(screen, 0), R.id.app_title));
        // its own link
        row(screen, 0).findViewById(R.id.item_host).performClick();
        // Tapping the row opens the app's own web link; sharing fires a chooser whose wrapped
        // intent carries that same link as its text.
        assertEquals("https://notes.sample.example/get", shadowOf(screen).getNextStartedActivity().getDataString());
        row(screen, 0).findViewById(R.id.share_app).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://notes.sample.example/get", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        search.setQuery("flash", false);
        idle();
        // With only the flashlight app left, its action button opens a market details link built
        // from the package id rather than its web link.
        row(screen, 0).findViewById(R.id.action_btn).performClick();
        assertEquals("market://details?id=com.sample.flashlight.bright", shadowOf(screen).getNextStartedActivity().getDataString());

        search.setQuery("nothing like this", false);
        idle();
        // A query that matches nothing empties the list and makes the default_text view visible.
        assertEquals(0, list(screen).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.default_text).getVisibility());
    }
}
