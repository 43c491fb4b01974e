/*
 * Feeds play, position and stop events into the tracker, using a fake player state whose position
 * the test advances by one for each simulated second on the main looper. It then inspects the
 * events that the sensor library keeps in its sent list. The program JSON carries only the
 * sensor's stream fields. Each event's pst list holds state entries, and the test reads the second
 * value of the last entry as the position in seconds.
 */
package com.quanero.android.base.analytics;

import android.os.Looper;

import com.google.gson.Gson;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.base.event.video.VideoPlayEvent;
import com.quanero.android.base.event.video.VideoPositionEvent;
import com.quanero.android.base.event.video.VideoStopEvent;
import com.quanero.android.tracking.spring.SpringTracker;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import de.ixravan.mobile.SpringStreams;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The player's events drive the audience sensor: play, position, stop and release arrive in order. */
@RunWith(AppTestRunner.class)
public class AnalyticsTrackerTest {

    /**
     * Seconds played so far, read by getPosition; only play advances it.
     */
    private int position;

    @Test
    public void playPositionStopAndReleaseReachTheSensor() {
        ProgramObject program = new Gson().fromJson("{\"_embedded\":{\"tracking\":{\"_embedded\":{\"gallup\":"
                + "{\"stream\":\"quanero/strandhotellet\",\"cq\":\"100101\",\"ct\":\"mobil\"}}}}}", ProgramObject.class);
        AnalyticsTracker tracker = new AnalyticsTracker(QuaneRoApplication2.getInstance(), new SpringTracker.PlayerState() {
            // The start position of 2580 is what the first event reports as dur.
            public int getStartPosition() { return 2580; }
            public int getEndPosition() { return 0; }
            public int getLiveEdgePosition() { return 0; }
            public int getPosition() { return position; }
            public boolean isLive() { return false; }
        });
        // The sensor instance is shared by the whole process, so its record is cleared before
        // counting.
        List<Map<String, Object>> sent = SpringStreams.getInstance(null, null, null).sent;
        sent.clear();

        tracker.onVideoPlay(new VideoPlayEvent(program, 0, 1, true));
        // The start event goes out once the looper idles, before any time passes.
        play(0);
        assertEquals(1, sent.size()); // the start
        assertEquals("quanero/strandhotellet", sent.get(0).get("stream"));
        assertEquals("100101", sent.get(0).get("cq"));
        assertEquals(2580, sent.get(0).get("dur"));
        assertEquals(0, lastState(sent.get(0))[1]);
        // Ten simulated seconds add exactly one event, at position 10.
        play(10);
        assertEquals(2, sent.size()); // the position after ten seconds of play
        assertEquals(10, lastState(sent.get(1))[1]);
        play(2);
        // Stop sends the third event, at the position 12 that it carries.
        tracker.onVideoStop(new VideoStopEvent(program, 12));
        assertEquals(3, sent.size());
        assertEquals(12, lastState(sent.get(2))[1]);

        int before = sent.size();
        tracker.onVideoPlay(new VideoPlayEvent(program, 12, 1, true));
        play(3);
        tracker.onVideoPosition(new VideoPositionEvent(program, 15));
        // For the second stream only growth is checked, not an exact count.
        int afterPosition = sent.size();
        assertTrue(afterPosition > before); // the second stream ends with its last state
        tracker.onVideoPlay(new VideoPlayEvent(program, 15, 1, true));
        // A play arrives while one is already running, then release sends exactly one more event,
        // and time passing afterwards sends none.
        tracker.release();
        assertEquals(afterPosition + 1, sent.size());
        play(20);
        assertEquals(afterPosition + 1, sent.size()); // nothing after release
    }

    private void play(int seconds) {
        // Idles first so that tasks posted by the last event run before the clock moves. Each
        // second then raises the position before the looper advances, so a timer firing at that
        // second reads the new value.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < seconds; i++) {
            position++;
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @SuppressWarnings("unchecked")
    private static Object[] lastState(Map<String, Object> event) {
        List<Object[]> states = (List<Object[]>) event.get("pst");
        return states.get(states.size() - 1);
    }
}
