/*
 * Runs as a scheduled job that receives the program list as a string extra. When the stored
 * Subscription has no row id yet, the job inserts a preview channel into the TV provider, stores
 * the channel's logo, asks for the channel to be shown, and saves the subscription with the new id
 * in the application. Later runs skip that step and reuse the saved id. Every run that gets this
 * far schedules the programs job for that row.
 */
package com.quanero.android.leanback.recommendation

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.ContentUris
import android.net.Uri
import androidx.tvprovider.media.tv.Channel
import androidx.tvprovider.media.tv.ChannelLogoUtils
import androidx.tvprovider.media.tv.TvContractCompat
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.leanback.recommendation.model.Subscription
import com.quanero.android.leanback.recommendation.util.TvUtil
import com.quanero.android.util.ImageLoader
import com.quanero.android.util.Logger2
import dk.quanero.android.R

/**
 * Makes the app's home-screen channel the first time it runs and keeps its row id in the stored
 * Subscription, then hands the "ProgramObject" JSON on to SyncProgramsJobService for that channel.
 */
class SyncChannelJobService : JobService() {
    private val TAG = "SyncChannelJobService"

    override fun onStartJob(params: JobParameters?): Boolean {
        // Without the extra, the job ends at once: no channel is made and nothing is scheduled.
        val programs = params?.extras?.getString("ProgramObject") ?: return false
        val app = QuaneRoApplication2.getInstance()
        val subscription = app.subscription ?: Subscription(
            getString(R.string.app_name), null, "tvrecommendation://dk.quanero.android", R.drawable.tv_home_recommend_row_icon
        )

        // A row id of 0 means no channel has been inserted for this subscription yet.
        if (subscription.rowId == 0L) {
            val channel = Channel.Builder()
                .setType(TvContractCompat.Channels.TYPE_PREVIEW)
                .setDisplayName(subscription.name)
                .setDescription(subscription.description)
                .setAppLinkIntentUri(Uri.parse(subscription.appLinkIntentUri))
                .build()
            // Without a TV provider no channel is made, and the programs are not published.
            val channelUri = contentResolver.insert(TvContractCompat.Channels.CONTENT_URI, channel.toContentValues()) ?: return false
            subscription.rowId = ContentUris.parseId(channelUri)
            ChannelLogoUtils.storeChannelLogo(this, subscription.rowId, ImageLoader.drawableToBitmap(this, subscription.channelLogo))
            TvContractCompat.requestChannelBrowsable(this, subscription.rowId)
            app.subscription = subscription
            Logger2.debug(TAG, "Created channel: ${subscription.rowId}")
        }

        TvUtil.scheduleProgramsJob(this, subscription.rowId, programs)
        // Returning false tells the system the work is finished, since everything here runs
        // synchronously; onStopJob's false asks for no retry.
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean = false
}
