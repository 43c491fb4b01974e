/*
 * Sends program lists to the TV recommendation components as JSON strings under the
 * "ProgramObject" key. publishPrograms picks a channel job on Android O and later, or a started
 * service on earlier versions. The channel job and the per-channel program jobs run through
 * JobScheduler and require any network. getChannelCount queries the TV provider's channel table.
 */
package com.quanero.android.leanback.recommendation.util

import androidx.tvprovider.media.tv.TvContractCompat
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import com.google.gson.Gson
import com.quanero.android.leanback.recommendation.RecommendationsService
import com.quanero.android.leanback.recommendation.SyncChannelJobService
import com.quanero.android.leanback.recommendation.SyncProgramsJobService
import com.quanero.android.util.Logger2
import com.quanero.viafreeandroidutility.dto.ProgramObject

object TvUtil {

    private val TAG = "TvUtil"

    /**
     * Pre-O path: the list travels as an intent extra, and Gson writes a null list as the string
     * "null".
     */
    private fun startRecommendationsService(context: Context, programList: List<ProgramObject>?) {
        val intent = Intent(context, RecommendationsService::class.java)
        val b = Bundle()
        b.putString("ProgramObject", Gson().toJson(programList))
        intent.putExtras(b)
        context.startService(intent)
    }

    /**
     * Publishes given [List] of [ProgramObject] as recommendations, through a channel job
     * on Android O and later and through the recommendations service before that.
     *
     * @param context The context used to schedule the job or start the service.
     * @param programsToPublish The program list to publish
     */
    fun publishPrograms(
        context: Context,
        programsToPublish: List<ProgramObject>?
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TvUtil.scheduleChannelJob(context, programsToPublish)
        } else {
            TvUtil.startRecommendationsService(context, programsToPublish)
        }
    }

    fun scheduleChannelJob(
        context: Context,
        programsToPublish: List<ProgramObject>?
    ) {
        val componentName = ComponentName(context, SyncChannelJobService::class.java)

        val b = PersistableBundle()
        b.putString("ProgramObject", Gson().toJson(programsToPublish))

        // Job id 1 is fixed, so scheduling again replaces any pending channel job instead of
        // queuing a second one.
        val builder = JobInfo.Builder(1, componentName)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setExtras(b)
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        Logger2.debug(TAG, "Scheduled channel creation.")
        scheduler.schedule(builder.build())
    }

    /**
     * Counts the channel rows this app can see in the TV provider; a null cursor counts as 0, and
     * use closes the cursor.
     */
    fun getChannelCount(context: Context): Int {
        val channelsUri = TvContractCompat.Channels.CONTENT_URI
        val projection = arrayOf(
            "_id",
            "display_name",
            "browsable"
        )
        return context.contentResolver
            .query(channelsUri, projection, null, null, null).use { cursor ->
                cursor?.count ?: 0
            }
    }

    /**
     * programObjects is already JSON and is passed through unchanged; the channel id goes under
     * the TV channel id extra key so the job knows which channel to fill.
     */
    fun scheduleProgramsJob(context: Context, channelId: Long, programObjects: String) {
        val componentName = ComponentName(context, SyncProgramsJobService::class.java)
        val builder = JobInfo.Builder(jobIdFor(channelId), componentName)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)

        val b = PersistableBundle()
        b.putLong("android.media.tv.extra.CHANNEL_ID", channelId)
        b.putString("ProgramObject", programObjects)
        builder.setExtras(b)

        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // Cancelling the channel's previous job first leaves at most one pending programs job per
        // channel.
        scheduler.cancel(jobIdFor(channelId))
        scheduler.schedule(builder.build())
    }

    /**
     * Job id derived from the channel id, offset by 1000.
     */
    private fun jobIdFor(channelId: Long): Int {
        // Channel 5 gives job 1005; toInt keeps only the low 32 bits of the sum.
        return (channelId + 1000).toInt()
    }
}
