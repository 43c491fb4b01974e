/*
 * Decides when to ask for a rating. showRateUsDialog logs each criterion and opens the dialog only
 * when all five hold, while recordWatchProgress builds the list of watched videos that counts
 * towards the required five. The dialog's buttons reset that list and the shown time, which
 * restarts both checks.
 */
package com.quanero.android.common.custom_views

import android.content.Context
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.analytics.EventTracker
import com.quanero.android.util.Logger2

private const val TAG = "RateUsDialog"

// Thresholds in milliseconds: 14 days after install, 7 days after a crash, 182 days since the dialog was shown
fun showRateUsDialog(context: Context, analytics: EventTracker) {
    val app = QuaneRoApplication2.getInstance()
    Logger2.debugFormatted(
        TAG,
        "criterias:\n" +
                "isAppRatingEnabled: %s\n" +
                "enough time after app installed passed: %s\n" +
                "amount of watched videos: %s/5\n" +
                "enough time since last crash: %s\n" +
                "enough time since dialog was shown: %s",
        app.isRatingEnabled,
        app.timeSinceFirstOpen >= 1209600000L,
        app.ratingVideosWatched.size,
        app.timeSinceLastCrash >= 604800000L,
        app.timeSinceRatingDialog >= 15724800000L
    )
    if (app.timeSinceFirstOpen >= 1209600000L && app.ratingVideosWatched.size >= 5 &&
        app.timeSinceLastCrash >= 604800000L && app.isRatingEnabled &&
        app.timeSinceRatingDialog >= 15724800000L
    ) {
        RateUsDialogBuilder(context, analytics).show()
    }
}

fun recordWatchProgress(id: String?, progress: Long?, duration: Long?) {
    if (id == null || progress == null || duration == null) return

    val app = QuaneRoApplication2.getInstance()

    // Stops counting while the dialog was shown less than 182 days ago; a value of 0 or below does
    // not block counting.
    if (app.timeSinceRatingDialog in 1..15724799999L) return
    // Counts at most five videos; for example, 54000 of 60000 ms is 0.9, so it counts.
    if (app.ratingVideosWatched.size < 5 && progress.toDouble() / duration.toDouble() >= watchedRatioThreshold()) {
        app.saveWatchedVideoForRating(id)
    }
}

// Share of a video that must be watched for it to count towards the rating prompt
fun watchedRatioThreshold(): Double = 0.9
