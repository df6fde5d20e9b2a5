/*
 * Robolectric tests of the ad paths, run against a fresh app state before each test. Some tests
 * start the main or player screen and inspect the views the ads land in. Others build a standalone
 * ad row with adItem and drive AdDispatcher directly through load, refresh and show. The row's
 * adapter callback records each outcome as an "event/error" string, so those tests can assert the
 * exact sequence of callbacks without any screen. A reflection helper reads the main screen's
 * private top ad row, so the interstitial test can wait for it to load.
 */
package com.music.ringtones;

import static com.music.ringtones.TestSupport.freshApp;
import static com.music.ringtones.TestSupport.row;
import static com.music.ringtones.TestSupport.startMain;
import static com.music.ringtones.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.english.ringtone.free.download.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.music.ringtones.activities.ActivityMain;
import com.music.ringtones.activities.ActivityPlay;
import com.music.ringtones.adapter.ItemAdapterHelper;
import com.music.ringtones.functions.ads.AdConstants;
import com.music.ringtones.functions.ads.AdDispatcher;
import com.music.ringtones.functions.ads.AdSpec;
import com.music.ringtones.functions.ads.AdViewState;
import com.music.ringtones.functions.ads2.MixAdManager;
import com.music.ringtones.functions.database.DatabaseManager;
import com.music.ringtones.items.model.ListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        freshApp();
    }

    /**
     * Builds an ad-typed list row outside any screen: the spec carries the ad type, the unit id,
     * and the position code stored as its priority. The view state holds the container the ad
     * should be placed in, and may be null for ads that are not placed in a view.
     */
    private static ListItem adItem(AdConstants.AdType type, int position, String unitId, ViewGroup container, List<String> events) {
        AdSpec spec = new AdSpec();
        spec.setAdType(type);
        spec.setPriority(position);
        spec.setUnitId(unitId);
        AdViewState state = new AdViewState();
        state.setContainer(container);
        ListItem item = new ListItem();
        item.setType(settings.AppSettings.AdType.ad);
        item.setAdSpec(spec);
        item.setAdViewState(state);
        // Only the event and error arguments are kept, joined by a slash. For example, a failed
        // load shows up as "ADLoadFailure/FailedToLoad", which is the form the assertions compare
        // against.
        item.setAdapter((event, ad, error, time) -> events.add(event + "/" + error));
        return item;
    }

    /**
     * Reads a private field by reflection. getDeclaredField looks only at fields declared on the
     * runtime class itself, not on its superclasses, and throws NoSuchFieldException when the name
     * is absent.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Launches the main screen and waits for the bottom ad slot to gain exactly one child. That
     * child must be a banner AdView using the banner unit id from the shared ad settings.
     */
    @Test
    public void bottomBannerShowsInItsContainer() {
        ActivityMain activity = startMain().get();
        ViewGroup bottom = activity.findViewById(R.id.bottom_ad);
        waitUntil(() -> bottom.getChildCount() == 1);
        assertTrue(bottom.getChildAt(0) instanceof AdView);
        assertEquals(AdConstants.AdSettingsHolder.INSTANCE.getBannerId(), ((AdView) bottom.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void failedBannerLeavesContainerEmpty() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        ListItem item = adItem(AdConstants.AdType.Banner, AdConstants.AdPosition.BottomBanner.getCode(), "", container, events);
        // The state is marked failed before load and refresh run. The assertions then expect
        // exactly one failure callback and no view added to the container.
        item.getAdViewState().setFailed(true);
        AdDispatcher.load(RuntimeEnvironment.getApplication(), item);
        AdDispatcher.refresh(item);
        waitUntil(() -> !events.isEmpty());
        assertEquals(List.of("ADLoadFailure/FailedToLoad"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void listAdsFillTheAdRowsAndKeepNumbering() {
        ActivityMain activity = startMain().get();
        // The number of ringtone rows between ad rows; every position below is derived from it.
        int interval = MixAdManager.INSTANCE.loadCount();
        // The condition needs both a bound row and an ad view holder at that position, so the
        // check waits until the ad row has actually been bound.
        waitUntil(() -> row(activity, interval) != null
                && TestSupport.list(activity).findViewHolderForAdapterPosition(interval) instanceof ItemAdapterHelper.UnifiedAdViewHolder);
        UnifiedNativeAdView ad = row(activity, interval).findViewById(R.id.paid_ad_Parent);
        assertEquals("Ad", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        // Numbering counts only ringtone rows. With an interval of 3, positions 0 to 2 read 01 to
        // 03, position 3 is the ad, and position 4 reads "04".
        assertEquals(String.format("%02d", interval + 1), ((TextView) row(activity, interval + 1).findViewById(R.id.topic_num_view)).getText().toString());
        // The returned row is ignored; the call is made before asking the list for the holder at
        // the second ad slot. With an interval of 3, that slot is position 7: three ringtones, an
        // ad, three more ringtones, then the next ad.
        row(activity, 2 * interval + 1);
        assertTrue(TestSupport.list(activity).findViewHolderForAdapterPosition(2 * interval + 1) instanceof ItemAdapterHelper.UnifiedAdViewHolder);
    }

    @Test
    public void interstitialShowsOnceOnExit() throws Exception {
        ActivityController<ActivityMain> controller = startMain();
        ActivityMain activity = controller.get();
        // Field access throws checked exceptions, which this lambda cannot declare, so they are
        // rethrown unchecked.
        waitUntil(() -> {
            try {
                ListItem top = (ListItem) field(activity, "topAdItem");
                return top != null && top.isLoaded();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        InterstitialAd interstitial = (InterstitialAd) ((ListItem) field(activity, "topAdItem")).getAdView();
        assertTrue(interstitial.isLoaded());
        // Pressing back with a loaded interstitial must finish the screen and leave the
        // interstitial no longer loaded, meaning it was used up on exit.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(interstitial.isLoaded());

        // none loaded: back exits at once
        ActivityMain second = startMain().get();
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    @Test
    public void playerShowsTheNativeAd() {
        Activity main = startMain().get();
        // Tapping the first ringtone row starts the player. The captured intent is then used to
        // build the player screen exactly as the app would have launched it.
        row(main, 0).findViewById(R.id.topic_parent_view).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityPlay player = Robolectric.buildActivity(ActivityPlay.class, intent).setup().get();
        player.findViewById(R.id.next_btn).performClick();
        FrameLayout area = player.findViewById(R.id.ad_layout_1);
        waitUntil(() -> area.getChildCount() == 1);
        UnifiedNativeAdView ad = (UnifiedNativeAdView) area.getChildAt(0);
        // The assertion expects the native ad's body text to read the native unit id from the
        // shared ad settings.
        assertEquals(AdConstants.AdSettingsHolder.INSTANCE.getNativeId(), ((TextView) ad.findViewById(R.id.ad_body)).getText().toString());
    }

    @Test
    public void rewardedVideoLoadsAndShowsThroughDispatcher() throws Exception {
        List<String> events = new ArrayList<>();
        // A rewarded video is not placed in a view, so the row gets no container.
        ListItem item = adItem(AdConstants.AdType.RewardVideo, 0, "reward-unit", null, events);
        AdDispatcher.load(RuntimeEnvironment.getApplication(), item);
        AdDispatcher.refresh(item);
        waitUntil(() -> !events.isEmpty());
        assertEquals(List.of("RewardedVideoOutcome/LoadedSuccessfully"), events);
        // Showing the ad must add exactly one more callback, a success, after the successful load.
        AdDispatcher.show(item);
        waitUntil(() -> events.size() == 2);
        assertEquals("RewardedVideoOutcome/Success", events.get(1));

        // the test device's id: MD5 of the Android id, two hex digits a byte
        byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest("0123456789abcdef".getBytes());
        // BigInteger with signum 1 reads the 16 digest bytes as a non-negative number. %032x pads
        // the result to 32 hex digits, so a digest whose first byte is below 0x10 keeps its
        // leading zero.
        assertEquals(String.format("%032x", new java.math.BigInteger(1, md5)), AdConstants.INSTANCE.getDeviceIdHash());
    }

    @Test
    public void reloadModeRetriesUpToTheLimitThenReportsFailure() {
        // Runs the same scenario for both the full-screen and the rewarded type, each with a fresh
        // event list and a fresh row.
        for (AdConstants.AdType type : new AdConstants.AdType[]{AdConstants.AdType.FullScreen, AdConstants.AdType.RewardVideo}) {
            List<String> events = new ArrayList<>();
            ListItem item = adItem(type, 0, "unit", null, events);
            item.getAdViewState().setState(AdConstants.AdLoadMode.Reload);
            AdDispatcher.load(RuntimeEnvironment.getApplication(), item);
            // The loop runs retryLimit + 1 times. For example, with a limit of 2, failures one and
            // two are retried silently (the list is checked empty before each one), and only the
            // third produces a callback.
            for (int i = 0; i <= AdConstants.INSTANCE.getRetryLimit(); i++) {
                assertEquals(List.of(), events);
                // The ad view is read again on every pass, so the failure is fired on whichever ad
                // object the current retry uses. The listener type differs between interstitial
                // and rewarded ads.
                if (item.getAdView() instanceof InterstitialAd) {
                    ((InterstitialAd) item.getAdView()).getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    ((RewardedVideoAd) item.getAdView()).getRewardedVideoAdListener().onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
            // After the retries run out, exactly one failure callback must have been reported.
            assertEquals(List.of("ADLoadFailure/FailedToLoad"), events);
        }
    }

    @Test
    public void seededAdConfigsCarryTheirPositions() {
        // Launching the main screen seeds the ad configuration that is read back from the database
        // below.
        startMain();
        ArrayList<AdSpec> ads = new DatabaseManager(RuntimeEnvironment.getApplication()).getAllAds();
        // Five seeded configurations; each find helper below must locate its own entry among them.
        assertEquals(5, ads.size());
        assertEquals(AdConstants.AdType.FullScreen, AdConstants.INSTANCE.findFullScreenAd(ads).getAdType());
        assertEquals("ca-app-pub-3940256099942544/6300978111", AdConstants.INSTANCE.findBottomBannerAd(ads).getUnitId());
        assertNotNull(AdConstants.INSTANCE.findListItemAd(ads));
        assertNotNull(AdConstants.INSTANCE.findMainBannerAd(ads));
        // The priority field holds the position code, the same field adItem fills from its
        // position argument.
        assertEquals(AdConstants.AdPosition.ListItem.getCode(), AdConstants.INSTANCE.findNativeAdvancedAd(ads).getPriority());
    }
}
