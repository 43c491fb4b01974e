package com.quanero.android.videoplayer.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quanero.android.common.models.LaunchMode;
import com.quanero.android.seriespage.SeriesActivity;
import com.quanero.android.videoplayer.persistance.StoredVideo;
import com.quanero.android.videoplayer.persistance.StoredVideoStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;
import start.PlayServicesShadow;

/** Playback and video ads, from the player page a play button opens. */
@RunWith(AppTestRunner.class)
public class ExoPlayerActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    @After
    public void close() {
        host.close();
    }

    private void play(String guid) {
        LocalServer.reset();
        host.start(null); // the start-up checks load the content URLs the player reads
        String page = LocalServer.start() + "/quanero-content/v1/dk/player/" + guid;
        host.start(ExoPlayerActivity.createIntent(app, page, 0L, LaunchMode.DEFAULT, 0L));
    }

    private String text(String id) {
        View view = host.find(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** Drags the time bar to this fraction of the program, as a finger would. */
    private void scrubTo(double fraction) {
        if (host.find("exo_progress") == null) host.touch("exoplayer_player_view"); // a touch shows the controls
        View bar = host.find("exo_progress");
        long now = SystemClock.uptimeMillis();
        float x = (float) (bar.getWidth() * fraction), y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    /** The client-stream events the server got, as its sessions show them. */
    private static String serverSessions() throws Exception {
        Field instance = LocalServer.class.getDeclaredField("instance"), sessions = LocalServer.class.getDeclaredField("sessions");
        instance.setAccessible(true);
        sessions.setAccessible(true);
        return String.valueOf(sessions.get(instance.get(null)));
    }

    @Test
    public void resumesFromTheStoredPositionAndSavesItWhenLeaving() throws Exception {
        StoredVideoStore.saveVideo(app, new StoredVideo("100101", 600_000, false, ""));
        long[] broadcast = {-1};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("100101".equals(intent.getStringExtra("BROADCAST_KEY_EPISODE_ID"))) broadcast[0] = intent.getLongExtra("BROADCAST_KEY_LAST_PLAYED_POS", 0);
            }
        }, new IntentFilter("BROADCAST_PROGRESS_UPDATED"));
        play("100101");
        for (int i = 0; i < 5; i++) host.waitFor(2_000); // in steps: the player's thread catches up with the clock between them
        host.touch("exoplayer_player_view"); // it toggles the controls
        assertTrue(text("exo_position"), text("exo_position").matches("10:(0[89]|1[0-2])"));
        host.back();
        long saved = StoredVideoStore.getVideo(app, "100101").getTimeViewedMs();
        assertTrue("saved " + saved, saved >= 606_000 && saved <= 612_000);
        assertEquals(saved, broadcast[0]);
        assertTrue(serverSessions(), serverSessions().matches("(?s).*\"mediaGuid\":\"100101\".*\"action\":\"play\",\"position\":60\\d{4}.*"));
    }

    @Test
    public void playsThePrerollThenAMidrollOnceWhenSeekingPastItsCue() {
        play("100101");
        host.waitFor(1000);
        assertEquals("Your program starts in 14", text("ad_count_text"));
        host.waitFor(15_000);
        assertNull(text("ad_count_text"));
        scrubTo(0.4); // past the cue at 860 s
        host.waitFor(1000);
        assertTrue(text("ad_count_text"), text("ad_count_text").startsWith("Your program continues in"));
        host.waitFor(15_000);
        assertNull(text("ad_count_text"));
        scrubTo(0.3);
        scrubTo(0.4);
        host.waitFor(2000);
        assertNull(text("ad_count_text"));
        assertEquals("860", StoredVideoStore.getVideo(app, "100101") == null ? "" : StoredVideoStore.getVideo(app, "100101").getSeenMidrollCuepoints());
    }

    /** The postroll at the end, then the related formats in the phone's bottom sheet, one opening its series. */
    @Test
    public void playsThePostrollAtTheEndThenRelatedFormats() {
        endOneOff();
        assertTrue(host.screen(), host.find("related_shows_list") != null);
        host.tap("Paradisøen");
        assertEquals(SeriesActivity.class, host.current().getClass());
        assertTrue(host.current().getIntent().getStringExtra("SERIES_PAGE_URL").endsWith("/series/paradisoeen"));
    }

    /** On a tablet: the related formats in the side panel. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void relatedFormatsInTheSidePanelOnATablet() {
        endOneOff();
        assertTrue(host.screen(), host.find("videoplayer_related_formats_list") != null);
        host.tap("Paradisøen");
        assertEquals(SeriesActivity.class, host.current().getClass());
    }

    /** Plays a program with no next episode to its end, through its postroll. */
    private void endOneOff() {
        StoredVideoStore.saveVideo(app, new StoredVideo("300101", 5_360_000, false, "1800,3600"));
        play("300101");
        for (int i = 0; i < 12 && text("ad_count_text") == null; i++) host.waitFor(5_000); // in steps, as above
        assertTrue(text("ad_count_text"), String.valueOf(text("ad_count_text")).startsWith("Ad ends in"));
        host.waitFor(20_000);
    }

    /** From a page: a row's play button opens the player, which starts with its preroll; the ad request carries the device's advertising id. */
    @Test
    public void aPagesPlayButtonOpensThePlayer() throws Exception {
        LocalServer.reset();
        host.start(null);
        AppHost.serverRequests("/freewheel/ad/g/1", 0);
        host.tapIn("Mandagsfodbold - 2024 - Afsnit 2", "card_thumbnail");
        host.waitFor(1000);
        assertEquals(ExoPlayerActivity.class, host.current().getClass());
        assertEquals("Your program starts in 14", text("ad_count_text"));
        String adRequest = AppHost.serverRequests("/freewheel/ad/g/1", 100).get(0)[0];
        assertTrue(adRequest, adRequest.contains("_fw_did_google_advertising_id=" + PlayServicesShadow.AdvertisingIdShadow.ID));
    }

    /** An ad request that the ad server fails lets the program play on, without ads. */
    @Test
    public void aFailedAdRequestLetsTheProgramPlay() {
        LocalServer.reset();
        host.start(null);
        LocalServer.setAdServerDown(true);
        host.start(ExoPlayerActivity.createIntent(app, LocalServer.start() + "/quanero-content/v1/dk/player/100101", 0L, LaunchMode.DEFAULT, 0L));
        for (int i = 0; i < 3; i++) host.waitFor(2_000); // in steps, as above
        assertNull(text("ad_count_text"));
        host.touch("exoplayer_player_view"); // it toggles the controls
        assertTrue(text("exo_position"), text("exo_position").matches("00:0[3-7]"));
    }

    /** An upcoming live program counts down to its start, then plays. */
    @Test
    public void countsDownToALiveProgramThenPlaysIt() {
        play("900001");
        assertTrue(host.find("live_countdown_time_left") != null);
        host.waitFor(89 * 60_000);
        for (int i = 0; i < 40 && host.find("live_countdown_time_left") != null; i++) host.waitFor(3000); // in steps, as above
        assertTrue(String.valueOf(text("ad_count_text")), String.valueOf(text("ad_count_text")).startsWith("Your program starts in"));
        for (int i = 0; i < 6; i++) host.waitFor(3000);
        assertTrue(host.screen(), host.find("exoplayer_player_view") != null);
    }

    /** The credits cue counts down to the next episode, which plays at the end. */
    @Test
    public void countsDownAndAutoplaysTheNextEpisode() {
        StoredVideoStore.saveVideo(app, new StoredVideo("100101", 2_545_000, false, "860,1720"));
        play("100101");
        boolean counting = false; // in steps: the player's thread catches up with the clock between them
        for (int i = 0; i < 6 && !counting; i++) {
            host.waitFor(5_000);
            counting = host.screen().contains("\"Next episode in ");
        }
        assertTrue(counting);
        for (int i = 0; i < 4; i++) host.waitFor(5_000);
        assertTrue(host.current().getIntent().getStringExtra("PLAY_LINK").endsWith("/player/100102"));
    }

    /** The remote's play/pause key pauses the TV player (it stays still) and resumes it, also with the controls showing; the focused play button resumes it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land-television")
    public void remoteKeysPauseAndPlayOnTv() {
        StoredVideoStore.saveVideo(app, new StoredVideo("100101", 600_000, false, ""));
        play("100101");
        host.waitFor(2000);
        host.key("MEDIA_PLAY_PAUSE");
        assertTrue(host.find("exo_play") != null && host.find("exo_pause") == null);
        String pausedAt = text("exo_position");
        host.waitFor(5000);
        assertEquals(pausedAt, text("exo_position"));
        host.key("MEDIA_PLAY_PAUSE"); // the controls show
        assertTrue(host.find("exo_pause") != null && host.find("exo_play") == null);
        host.key("MEDIA_PLAY_PAUSE");
        assertTrue(host.find("exo_play") != null);
        host.key("DPAD_CENTER"); // on the focused play button
        assertTrue(host.find("exo_pause") != null);
    }

    /** Pausing shows the pause ad from the ad tag; its play button resumes. On a phone: with the controls showing, the play/pause key pauses as the on-screen button does. */
    @Test
    public void pausingShowsThePauseAd() {
        StoredVideoStore.saveVideo(app, new StoredVideo("100101", 600_000, false, ""));
        play("100101");
        host.waitFor(2000);
        host.touch("exoplayer_player_view"); // it toggles the controls
        host.tap("exo_pause");
        assertTrue(host.find("pause_ad_image") != null);
        assertEquals("Read more", text("pause_ad_link_text")); // the ad has a link
        host.tap("pause_ad_button_play_pause");
        assertNull(host.find("pause_ad_image"));
        if (host.find("exo_pause") == null) host.touch("exoplayer_player_view");
        host.key("MEDIA_PLAY_PAUSE");
        assertTrue(host.find("pause_ad_image") != null);
    }
}
