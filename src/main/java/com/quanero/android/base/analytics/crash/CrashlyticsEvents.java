/*
 * Static helpers that report app state to Crashlytics. The set methods store the last started
 * video, the last screen and the last started or finished ad index as custom keys that go with
 * crash reports. The log methods send named custom events through Answers. Each call overwrites
 * the value under its key, so only the latest value is kept.
 */
package com.quanero.android.base.analytics.crash;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class CrashlyticsEvents {

    public static void logAdTrackingLimited() {
        CustomEvent customEvent = new CustomEvent("adTrackingIsLimited");
        Answers.getInstance().logCustom(customEvent);
    }

    public static void setLastStartedAd(int adIndex) {
        Crashlytics.setInt("Last started ad:", adIndex);
    }

    public static void logActivityNotTracked(String activityName) {
        // Sends the activity name as the activityName attribute of a single activityIsNotTracked
        // event.
        CustomEvent activityEvent = new CustomEvent("activityIsNotTracked")
                .putCustomAttribute("activityName", activityName);
        Answers.getInstance().logCustom(activityEvent);
    }

    public static void setLastStartedVideo(String videoName) {
        Crashlytics.setString("Last started video:", videoName);
    }

    public static void setLastScreen(String screenName) {
        Crashlytics.setString("Last screen:", screenName);
    }

    public static void setLastFinishedAd(int adIndex) {
        Crashlytics.setInt("Last finished ad:", adIndex);
    }
}
