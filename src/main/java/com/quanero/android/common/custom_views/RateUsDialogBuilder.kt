/*
 * Builds a rating prompt that cannot be dismissed without choosing a button. Both buttons report
 * the choice to analytics, store the current time as when the dialog was shown and clear the
 * watched-video list, which resets the criteria checked by showRateUsDialog and
 * recordWatchProgress.
 */
package com.quanero.android.common.custom_views

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.analytics.EventTracker
import dk.quanero.android.R

internal class RateUsDialogBuilder(
    private val mContext: Context,
    private val mAnalytics: EventTracker
) : AlertDialog.Builder(mContext) {

    init {
        this.setCancelable(false)
        this.setMessage(mContext.getString(R.string.rate_us_dialog_title))
        this.setPositiveButton(mContext.getString(R.string.rate_us_dialog_yes)) { _, _ ->
            mAnalytics.trackRatingPopupClick("rate")
            // The package name is used as the store listing id in both links.
            val uri = mContext.packageName
            QuaneRoApplication2.getInstance().setTimeSinceRatingDialogShown(System.currentTimeMillis())
            QuaneRoApplication2.getInstance().clearRatingVideosWatched()
            try {
                // Tries the store app first; if no activity handles the market link, it opens the
                // same listing in a browser.
                mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$uri")))
            } catch (e: ActivityNotFoundException) {
                mContext.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$uri")
                    )
                )
            }
        }
        this.setNegativeButton(mContext.getString(R.string.rate_us_dialog_no)) { _, _ ->
            mAnalytics.trackRatingPopupClick("close")
            QuaneRoApplication2.getInstance().setTimeSinceRatingDialogShown(System.currentTimeMillis())
            QuaneRoApplication2.getInstance().clearRatingVideosWatched()
        }
    }
}
