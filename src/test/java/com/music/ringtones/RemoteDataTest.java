/*
 * Checks that the app catalog and ad-unit JSON are fetched from a local server into the database
 * and time-stamped in preferences, that a refresh fetches again only when the stamps are older
 * than the given interval, and that failed fetches keep the seeded data or queue their task again.
 * setUp starts a server for every test, and tearDown stops it and resets the ringtones.server
 * property. apps() lists catalog titles sorted by title, and action() delivers a message that
 * carries only an action field.
 */
package com.music.ringtones;

import static com.music.ringtones.TestSupport.freshApp;
import static com.music.ringtones.TestSupport.idle;
import static com.music.ringtones.TestSupport.startMain;
import static com.music.ringtones.TestSupport.startServer;
import static com.music.ringtones.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.english.ringtone.free.download.R;
import com.google.firebase.messaging.RemoteMessage;
import com.music.ringtones.activities.ActivityMoreApps;
import com.music.ringtones.functions.database.DatabaseManager;
import com.music.ringtones.functions.dataload.RemoteJsonClient;
import com.music.ringtones.functions.notifications.MyFirebaseMessagingService;
import com.music.ringtones.functions.notifications.NotificationAction;
import com.music.ringtones.functions.notifications.NotificationActions;
import com.music.ringtones.items.helper.MyApplication;
import com.music.ringtones.items.model.AdData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import server.RemoteServerStub;
import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class RemoteDataTest {
    private RemoteServerStub server;

    @Before
    public void setUp() {
        freshApp();
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("ringtones.server", TestSupport.NO_SERVER);
    }

    private static SharedPreferences prefs() {
        return MyApplication.Companion.getInstance().getPreferences();
    }

    private static DatabaseManager db() {
        return new DatabaseManager(RuntimeEnvironment.getApplication());
    }

    private static List<String> apps() {
        List<String> titles = new ArrayList<>();
        // Sorted by title so that list comparisons do not depend on insertion order.
        for (AdData app : db().queryListItems("", "", " ORDER BY title")) titles.add(app.getTitle());
        return titles;
    }

    private static void action(String actions) {
        // Unlike PushTest.receive this does not idle, so callers either wait or assert straight
        // away.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("app").addData("action", actions).build());
    }

    @Test
    public void mainStartFetchesCatalogAndAdUnits() {
        startMain();
        // Both stamps end up later than dataVersion; the fetched catalog then replaces the seeded
        // one, bringing in Podcast Player and dropping Weather Today, with five ad units.
        waitUntil(() -> prefs().getLong("apps_json_fetched_on", 0) > AppSettings.INSTANCE.dataVersion());
        assertTrue(prefs().getLong("ad_ids_json_fetched_on", 0) > AppSettings.INSTANCE.dataVersion());
        waitUntil(() -> apps().contains("Podcast Player"));
        assertEquals(List.of("Bright Flashlight", "English Ringtones", "Podcast Player", "Quick Notes"), apps());
        assertEquals(5, db().getAllAds().size());

        ActivityMoreApps screen = Robolectric.buildActivity(ActivityMoreApps.class).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.list_view);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) TestSupport.row(screen, i).findViewById(R.id.app_title)).getText().toString());
        }
        // The more-apps screen lists three of the four catalog titles; English Ringtones is not
        // shown.
        assertEquals(List.of("Bright Flashlight", "Podcast Player", "Quick Notes"), shown);

        // a refresh inside its interval fetches nothing; past it, both files again
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Both stamps are 1000 ms old: an interval of 60000 leaves them alone, while 500 is
        // shorter than their age, so both files are fetched again and both stamps move.
        long earlier = System.currentTimeMillis() - 1000;
        prefs().edit().putLong("apps_json_fetched_on", earlier).putLong("ad_ids_json_fetched_on", earlier).commit();
        RemoteJsonClient.INSTANCE.refreshRemoteData(RuntimeEnvironment.getApplication(), 60000);
        assertEquals(earlier, prefs().getLong("apps_json_fetched_on", 0));
        RemoteJsonClient.INSTANCE.refreshRemoteData(RuntimeEnvironment.getApplication(), 500);
        assertTrue(prefs().getLong("apps_json_fetched_on", 0) > earlier);
        assertTrue(prefs().getLong("ad_ids_json_fetched_on", 0) > earlier);
    }

    @Test
    public void unreachableServerKeepsSeededDataAndFetchTimes() {
        server.stop();
        startMain();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With the server down even an interval of 0 fetches nothing: the stamps stay 0, and the
        // seeded four titles and five ad units remain.
        RemoteJsonClient.INSTANCE.refreshRemoteData(RuntimeEnvironment.getApplication(), 0);
        assertEquals(0, prefs().getLong("apps_json_fetched_on", 0));
        assertEquals(0, prefs().getLong("ad_ids_json_fetched_on", 0));
        assertEquals(List.of("Bright Flashlight", "English Ringtones", "Quick Notes", "Weather Today"), apps());
        assertEquals(5, db().getAllAds().size());
    }

    @Test
    public void updateTasksFetchAndQueueAgainOnFailure() {
        // With the server up, tasks 4 and 5 both fetch and leave nothing queued.
        action("[{\"task\":4},{\"task\":5}]");
        waitUntil(() -> apps().contains("Podcast Player") && prefs().getLong("ad_ids_json_fetched_on", 0) > 0);
        assertTrue(db().getAllTasks().isEmpty());

        server.stop();
        action("[{\"task\":4}]");
        // When the fetch fails, the task is queued again as UpdateApps.
        waitUntil(() -> db().getAllTasks().size() == 1);
        assertEquals(NotificationActions.Action.UpdateApps, db().getAllTasks().get(0).getAction());
    }

    @Test
    public void revertPostReachesServerOrIsQueued() {
        // The token holds a non-ASCII character, and the post body must carry it unchanged
        // together with devicemodel.
        prefs().edit().putString("notification_token", "tokén-9").commit();
        action("[{\"task\":2,\"url\":\"http://203.0.113.10/web-services/index.php\"}]");
        // The Revert post is checked with no wait, so it has reached the server before action
        // returns.
        assertEquals(1, server.received().size());
        assertTrue(server.received().get(0).contains("\"token\":\"tokén-9\""));
        assertTrue(server.received().get(0).contains("\"devicemodel\""));
        assertTrue(db().getAllTasks().isEmpty());

        server.stop();
        action("[{\"task\":2,\"url\":\"http://203.0.113.10/web-services/index.php\"}]");
        NotificationAction queued = db().getAllTasks().get(0);
        assertEquals(NotificationActions.Action.Revert, queued.getAction());
        // When the server cannot be reached, the task is queued as Revert and keeps its url.
        assertEquals("http://203.0.113.10/web-services/index.php", queued.getUrl());
    }
}
