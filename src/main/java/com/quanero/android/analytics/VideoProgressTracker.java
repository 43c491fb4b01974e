/*
 * Turns regular playback position updates into progress events for an EventTracker. The
 * constructor places a roll at every 5% of the program's duration, in milliseconds, in a map
 * ordered from latest to earliest. updateProgress reports a roll once, when the position is within
 * one second past it. onResumePlayback marks rolls already passed, so a seek does not report them.
 * Each report carries the percentage and the number of updateProgress calls since the last report.
 */
package com.quanero.android.analytics;

import com.quanero.android.util.Logger2;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class VideoProgressTracker {
    private static final String TAG = "c";

    private EventTracker eventTracker;
    /**
     * Reverse order makes iteration meet the latest roll first; a value becomes true once its roll
     * is handled.
     */
    private Map<Integer, Boolean> progressRolls = new TreeMap<>(Collections.reverseOrder());
    /**
     * Counts updateProgress calls and is reset after each reported event.
     */
    private int secondsSinceLastEvent = 0;
    private ProgramObject programObject;

    public VideoProgressTracker(EventTracker eventTracker, ProgramObject programObject) {
        this.eventTracker = eventTracker;
        progressRolls = new TreeMap<>(Collections.reverseOrder());
        this.programObject = programObject;

        long videoDuration = programObject.getDurationSeconds() * 1000L;
        // one roll for every 5% of the duration
        int increment = (int) (videoDuration / 20);

        // For a 100-second video, 100000 ms divided by 20 is 5000, giving 21 rolls at 0, 5000, and
        // so on up to 100000; a zero duration gives no rolls.
        for (int i = 0; i <= videoDuration && videoDuration != 0; i += increment) {
            progressRolls.put(i, false);
        }
        Logger2.debug(TAG, "analyticsProgressRolls for video duration [" + videoDuration + "] = [" + progressRolls + "]");
    }

    public void updateProgress(long currentPlayingPosition) {
        secondsSinceLastEvent++;

        for (Map.Entry<Integer, Boolean> entry : progressRolls.entrySet()) {
            Integer progressPosition = entry.getKey();
            boolean eventAlreadyTracked = entry.getValue();

            if (currentPlayingPosition >= progressPosition && currentPlayingPosition - progressPosition <= 1000) { // within one second after the roll
                // Finding a handled roll in the window stops the scan, so lower rolls are not
                // checked.
                if (eventAlreadyTracked) {
                    return;
                }
                entry.setValue(true);
                int watchedPercentage = (int) (progressPosition * 100 / (programObject.getDurationSeconds() * 1000L));
                // Rolls at 15%, 25% and the like are marked but not reported, and the scan goes
                // on; 0, 5, 95 and multiples of 10 are reported. For example, 50400 ms in a
                // 100-second video hits roll 50000, which gives 50%.
                if (watchedPercentage == 0 || watchedPercentage == 5 || watchedPercentage == 95 || watchedPercentage % 10 == 0) {
                    trackProgressEvent(currentPlayingPosition, progressPosition, watchedPercentage);
                    return;
                }
            }
        }
    }

    public void onResumePlayback(long resumePosition) {
        Logger2.debug(TAG, "trackResumeVideo() called with: resumePosition = [" + resumePosition + "]");
        eventTracker.trackVideoEvent(programObject, "video", "video playing", "resume video");

        for (Map.Entry<Integer, Boolean> entry : progressRolls.entrySet()) {
            Integer progressPosition = entry.getKey();
            boolean eventAlreadyTracked = entry.getValue();
            // Resuming at 30000 ms in a 100-second video marks rolls 0 through 30000 as handled.
            if (!eventAlreadyTracked && resumePosition >= progressPosition) {
                entry.setValue(true);
            }
        }
        Logger2.info(TAG, "updated analyticsProgressRolls after resuming video: " + progressRolls);
    }

    private void trackProgressEvent(long currentPlayingPosition, Integer progressPosition, int watchedPercentage) {
        Logger2.debug(TAG, "trackProgressEvent() called after [" + secondsSinceLastEvent + "] seconds for progress position [" + progressPosition +
                "], watchedPercentage = [" + watchedPercentage + "%] currentPlayingPosition = [" + currentPlayingPosition + "]");

        eventTracker.trackVideoProgress(programObject, String.valueOf(watchedPercentage), String.valueOf(secondsSinceLastEvent));
        secondsSinceLastEvent = 0;
    }


    public void onPlaybackComplete() {
        // Passing the full duration matches the last roll exactly, so 100% is reported if it has
        // not been reported already.
        updateProgress(programObject.getDurationSeconds() * 1000L);
    }
}
