/*
 * Connects to a simulated receiver through the cast dialog and checks what the receiver was asked
 * to load and what the app stores. One test casts a row's card while a session runs, lets
 * simulated time pass a midroll cue, disconnects, and reads the stored progress. The other opens
 * the player at a stored position and checks the position handed over. Both tests end on the
 * expanded controls screen.
 */
package com.quanero.android.chromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.common.models.LaunchMode;
import com.quanero.android.videoplayer.exoplayer.ExoPlayerActivity;
import com.quanero.android.videoplayer.persistance.StoredVideo;
import com.quanero.android.videoplayer.persistance.StoredVideoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;
import start.CastDevice;

/** Casting from a row while a session runs, from the player at its position, and following the session. */
@RunWith(AppTestRunner.class)
public class ChromeCastTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    /** Picks the receiver in the cast dialog, from the cast button on screen. */
    private void connect() {
        host.tap("Cast button. Disconnected");
        // A simulated second passes before the receiver's name is tapped in the dialog.
        host.waitFor(1000);
        host.tap("Living room TV");
    }

    @Test
    public void aRowCastsWhileASessionRunsAndTheSessionsProgressIsKept() {
        LocalServer.reset();
        host.start(null);
        // Marks the onboarding as shown before any of the cast taps.
        QuaneRoApplication2.getInstance().setLoginOnBoardingShown(true);
        connect();
        host.tapIn("Mandagsfodbold - 2024 - Afsnit 2", "card_thumbnail");
        assertTrue(CastDevice.media().getContentId().endsWith("/player/400102"));
        // The load's custom data carries the country code from the dk config.
        assertEquals("dk", CastDevice.loadData().optString("countryCode"));
        assertEquals(ExpandedControlsActivity.class, host.current().getClass());
        host.waitFor(1_010_000); // past the midroll cue at 1000 s
        CastDevice.disconnect();
        StoredVideo saved = StoredVideoStore.getVideo(app, "400102");
        // The stored progress must lie between the cue at 1 000 000 ms and the 1 010 000 ms
        // waited, and the cue must be recorded as seen.
        assertTrue(String.valueOf(saved.getTimeViewedMs()), saved.getTimeViewedMs() >= 1_000_000 && saved.getTimeViewedMs() <= 1_010_000);
        assertEquals("1000", saved.getSeenMidrollCuepoints());
    }

    @Test
    public void thePlayerHandsOverToTheReceiverAtItsPosition() {
        // A stored position of 600 000 ms (10 min) makes the player resume there.
        StoredVideoStore.saveVideo(app, new StoredVideo("100101", 600_000, false, ""));
        LocalServer.reset();
        host.start(null);
        host.start(ExoPlayerActivity.createIntent(app, LocalServer.start() + "/quanero-content/v1/dk/player/100101", 0L, LaunchMode.DEFAULT, 0L));
        for (int i = 0; i < 3; i++) host.waitFor(2_000); // in steps: the player's thread catches up with the clock between them
        host.touch("exoplayer_player_view"); // a touch shows the controls
        connect();
        assertTrue(CastDevice.media().getContentId().endsWith("/player/100101"));
        // The window allows up to 12 s past the stored point: 6 s waited in three steps, plus
        // slack.
        assertTrue(String.valueOf(CastDevice.position()), CastDevice.position() >= 600_000 && CastDevice.position() <= 612_000);
        assertEquals(ExpandedControlsActivity.class, host.current().getClass());
    }
}
