/*
 * Runs as a JobScheduler job. onStartJob reads a JSON array of programs and a channel id from the
 * job extras, then hands both to an AsyncTask that runs syncPrograms off the main thread and calls
 * jobFinished without rescheduling. syncPrograms looks up the channel. If the channel is not
 * browsable, its stored rows are deleted; otherwise the first sync inserts every program and later
 * syncs update, insert and delete rows by guid. The resulting list replaces the channel's stored
 * list. jobParams is set before the task executes because onPostExecute reads it.
 */
package com.quanero.android.leanback.recommendation

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.ContentUris
import android.net.Uri
import android.os.AsyncTask
import android.os.PersistableBundle
import androidx.tvprovider.media.tv.Channel
import androidx.tvprovider.media.tv.PreviewProgram
import androidx.tvprovider.media.tv.TvContractCompat
import com.google.gson.Gson
import com.quanero.android.leanback.TVActivity
import com.quanero.android.leanback.recommendation.util.RecommendationUri
import com.quanero.android.util.ImageLoader
import com.quanero.android.util.Logger2
import com.quanero.android.videoplayer.persistance.StoredProgramStore
import com.quanero.android.videoplayer.persistance.StoredProgramObject
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

/**
 * Writes the given programs as preview programs into one channel. Their provider ids are kept in
 * StoredProgramStore so that later runs can update or delete the same rows.
 */
class SyncProgramsJobService : JobService() {
    private val TAG = "SyncProgramsJobService"
    private var task: SyncProgramsTask? = null
    private var jobParams: JobParameters? = null

    private fun getChannelId(jobParameters: JobParameters): Long {
        // -1 is the result both when there are no extras and when the key is missing; onStartJob
        // treats it as nothing to do.
        var channelId: Long = -1L
        val extras: PersistableBundle? = jobParameters.extras
        if (extras != null) {
            channelId = extras.getLong(TvContractCompat.EXTRA_CHANNEL_ID, -1)
        }
        return channelId
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        Logger2.debug(TAG, "onStartJob(): $params")
        val extras = params?.extras
        val json = extras?.getString("ProgramObject")
        val programs = Gson().fromJson(json, Array<ProgramObject>::class.java)

        // The !! throws when params is null.
        val channelId = getChannelId(params!!)
        if (channelId == -1L) {
            // Returning false ends the job at once, without any jobFinished call.
            return false
        }
        Logger2.debug(TAG, "onStartJob(): Scheduling syncing for programs for channel $channelId")
        jobParams = params
        task = SyncProgramsTask(this, programs).apply { execute(channelId) }
        // Returning true keeps the job running until onPostExecute calls jobFinished.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        task?.cancel(true)
        // cancel(true) interrupts the task, so onPostExecute and its jobFinished call do not run;
        // returning true asks the scheduler to retry.
        return true
    }

    private open class SyncProgramsTask(
        private var jobService: SyncProgramsJobService,
        private val programObjects: Array<ProgramObject>
    ) : AsyncTask<Long, Void, Boolean>() {

        override fun doInBackground(vararg channelIds: Long?): Boolean {
            // onStartJob passes exactly one id; the Boolean result is always true and is not
            // inspected.
            channelIds.asList().takeIf { it.isNotEmpty() }?.forEach {
                jobService.syncPrograms(it!!, programObjects)
            }
            return true
        }

        override fun onPostExecute(result: Boolean?) {
            // Runs on the main thread after the sync; false means the job is not rescheduled.
            jobService.jobFinished(jobService.jobParams, false)
        }
    }

    private fun syncPrograms(channelId: Long, newProgramObjects: Array<ProgramObject>) {
        Logger2.debug(TAG, "Sync programs for channel: $channelId")
        val programList = newProgramObjects.asList()
        // Provider ids recorded by the previous run, used to find rows to update or delete.
        val previousStoredPrograms = StoredProgramStore.getChannelPrograms(applicationContext, channelId)

        contentResolver.query(
            TvContractCompat.buildChannelUri(channelId),
            null,
            null,
            null,
            null
        )?.use { cursor ->
            if (cursor.moveToNext()) {
                val channel = Channel.fromCursor(cursor)
                // A channel that is not browsable is not shown on the home screen, so its rows are
                // removed.
                if (!channel.isBrowsable) {
                    Logger2.debug(TAG, "Channel is not browsable: $channelId")
                    deletePrograms(channelId, previousStoredPrograms)
                } else {
                    Logger2.debug(TAG, "Channel is browsable: $channelId")
                    val programsToStore =
                        if (previousStoredPrograms.isEmpty()) {
                            insertPrograms(channelId, programList)
                        } else {
                            updatePrograms(
                                channelId,
                                previousStoredPrograms,
                                programList
                            )
                        }
                    StoredProgramStore.replaceChannelPrograms(applicationContext, programsToStore, channelId)
                }
            }
        }
    }

    private fun deletePrograms(channelId: Long, previousPrograms: List<StoredProgramObject>) {
        if (previousPrograms.isEmpty()) return
        var totalCount = 0
        // delete returns the number of rows removed, so an id that is already gone adds 0.
        previousPrograms.forEach { program -> totalCount += contentResolver.delete(TvContractCompat.buildPreviewProgramUri(program.programId), null, null) }
        Logger2.debug(TAG, "Deleted $totalCount programs for  channel $channelId")
        // Clears the stored list even if some deletes matched nothing.
        StoredProgramStore.deleteChannelPrograms(applicationContext, channelId)
    }

    private fun insertPrograms(channelId: Long, programs: List<ProgramObject>) : List<StoredProgramObject> {
        val storedPrograms = ArrayList<StoredProgramObject>(programs.size)
        programs.forEach { program ->
            val previewProgram = buildPreviewProgram(channelId, program)
            val programUri =
                contentResolver.insert(
                    TvContractCompat.PreviewPrograms.CONTENT_URI,
                    previewProgram.toContentValues()
                )
            val programId = ContentUris.parseId(programUri)
            Logger2.debug(TAG, "Inserted new program: $programId")
            // Writes the new provider id back into the fetched object as well.
            program.programId = programId
            storedPrograms.add(StoredProgramObject(program.guid, program.title, program.programId!!, program.posterUrl, program.synopsisText, channelId))
        }
        return storedPrograms
    }

    private fun updatePrograms(
        channelId: Long,
        previousStored: List<StoredProgramObject>,
        fetchedPrograms: List<ProgramObject>
    ): List<StoredProgramObject> {
        // programsOutput is index-aligned with fetchedPrograms, and its ids stay null until the
        // loop fills them.
        val programsOutput = fecthedToStored(fetchedPrograms, channelId)

        // Rows are paired by guid: a fetched program that is already stored overwrites its row,
        // a new one is inserted, and stored rows no longer fetched are deleted.
        fetchedPrograms.forEachIndexed { i, updatedProgram ->
            val outProgram = programsOutput[i]
            // Example: stored A→5 and B→7, fetched A and C; A updates row 5, C gets a freshly
            // inserted id, B's row 7 is deleted, and the output is [A→5, C→new id].
            val previousId = previousStored.firstOrNull { it.guid == updatedProgram.guid }?.programId
            if (previousId != null) {
                contentResolver.update(
                    TvContractCompat.buildPreviewProgramUri(previousId),
                    buildPreviewProgram(channelId, updatedProgram).toContentValues(),
                    null,
                    null
                )
                Logger2.debug(TAG, "Updated program: $previousId")
                outProgram.programId = previousId
            } else {
                // Only the id of the single inserted row is kept; the rest of the returned list is
                // discarded.
                outProgram.programId = insertPrograms(channelId, listOf(updatedProgram))[0].programId
            }
        }
        // deletePrograms also clears the channel's stored list, but syncPrograms stores
        // programsOutput afterwards, so the final stored list is the output.
        deletePrograms(channelId, previousStored.filter { stored -> fetchedPrograms.none { it.guid == stored.guid } })
        return programsOutput
    }

    private fun fecthedToStored(programs: List<ProgramObject>, channelId: Long) : List<StoredProgramObject> {
        val storedPrograms = ArrayList<StoredProgramObject>(programs.size)
        programs.forEach {
            storedPrograms.add(StoredProgramObject(it.guid, it.title, null, it.posterUrl, it.synopsisText, channelId))
        }
        return storedPrograms
    }

    private fun buildPreviewProgram(channelId: Long, p: ProgramObject): PreviewProgram {
        val appContext = applicationContext
        // Pixel sizes from dimension resources, truncated to Int, select the poster image size.
        val width = appContext.resources.getDimension(R.dimen.default_item_format_width).toInt()
        val height = appContext.resources.getDimension(R.dimen.default_item_format_height).toInt()

        val posterUri = Uri.parse(ImageLoader.buildSizedUrl(p.posterUrl, width, height))
        // A series link is required; !! throws NullPointerException when any part of it is absent.
        val link = p.links?.series?.href!!
        // The intent URI points to the series page inside the app.
        val internalUri = RecommendationUri.buildPageUri(link, TVActivity.TVPage.SERIES_PAGE.toString())
        val builder = PreviewProgram.Builder()
                .setChannelId(channelId)
                .setType(TvContractCompat.PreviewProgramColumns.TYPE_TV_SERIES)
                .setTitle(p.title)
                .setDescription(p.synopsisText)
                .setPosterArtUri(posterUri)
                .setIntentUri(internalUri)

        return builder.build()
    }
}
