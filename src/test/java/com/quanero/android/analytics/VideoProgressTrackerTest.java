/*
 * Checks which progress milestones the tracker reports, using a proxy EventTracker that records
 * the second argument of each trackVideoProgress call with a percent sign and ignores all other
 * calls. The program is parsed from minimal JSON with a duration of 100 000 ms, so each 1000 ms of
 * position is one percent.
 */
package com.quanero.android.analytics;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain Application is enough, since the tracker is built by hand here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoProgressTrackerTest {

    private final List<String> sent = new ArrayList<>();
    /**
     * The handler returns null for every method, which works only while the tracker calls methods
     * that return void or an object.
     */
    private final EventTracker events = (EventTracker) Proxy.newProxyInstance(EventTracker.class.getClassLoader(), new Class<?>[]{EventTracker.class},
            (proxy, method, args) -> {
                if (method.getName().equals("trackVideoProgress")) sent.add(args[1] + "%");
                return null;
            });
    private final ProgramObject program = new Gson().fromJson("{\"guid\":\"1\",\"video\":{\"duration\":{\"milliseconds\":100000}}}", ProgramObject.class);

    /** Once a second over a 100 s program: 0, 5, every 10 % and 95 %, each once; 15 %, 25 % ... are not sent. */
    @Test
    public void reportsEachMilestoneOnce() {
        VideoProgressTracker tracker = new VideoProgressTracker(events, program);
        // Half-second steps mean several updates fall within each milestone, so the expected list
        // shows each one is sent once.
        for (long ms = 0; ms <= 100_000; ms += 500) tracker.updateProgress(ms);
        tracker.onPlaybackComplete();
        assertEquals("[0%, 5%, 10%, 20%, 30%, 40%, 50%, 60%, 70%, 80%, 90%, 95%, 100%]", sent.toString());
    }

    /** Resuming marks the milestones before the resume point, so only later ones are sent. */
    @Test
    public void skipsMilestonesBeforeTheResumePosition() {
        VideoProgressTracker tracker = new VideoProgressTracker(events, program);
        tracker.onResumePlayback(62_000);
        // The resume at 62 % covers 60 % and below; the updates up to 81 % cross only 70 and 80.
        for (long ms = 62_000; ms <= 81_000; ms += 1000) tracker.updateProgress(ms);
        assertEquals("[70%, 80%]", sent.toString());
    }
}
