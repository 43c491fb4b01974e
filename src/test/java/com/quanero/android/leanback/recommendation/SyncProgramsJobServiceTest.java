/*
 * Checks the home-screen channel sync against TvProviderFake, which is installed under the
 * TvContract authority so the app's provider calls land in memory. setUp starts the TV app and
 * waits until job 1, the channel job, is pending. A test runs that job through run, which builds
 * JobParameters reflectively and calls onStartJob, then marks the channel browsable and runs the
 * programs job, whose id is the channel id plus 1000. The tests read the provider's tables
 * directly, and edits to those maps are what the app's next query sees.
 */
package com.quanero.android.leanback.recommendation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ContentValues;
import android.content.Context;
import android.media.tv.TvContract;
import android.os.PersistableBundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;
import start.AppHost;
import start.AppTestRunner;

/** The home-screen channel with the feature box as preview programs (Android O and later). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class SyncProgramsJobServiceTest {

    private TvProviderFake provider;
    private AppHost host;
    private JobScheduler scheduler;

    @Before
    public void startTv() {
        LocalServer.reset();
        // The fake is registered before the app starts, so the first channel sync writes into it.
        provider = Robolectric.setupContentProvider(TvProviderFake.class, TvContract.AUTHORITY);
        host = new AppHost();
        host.start(null);
        scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Polls for up to ten waits of 1000 each, because the channel job may be scheduled some
        // time after start returns.
        for (int i = 0; i < 10 && scheduler.getPendingJob(1) == null; i++) host.waitFor(1000);
        assertNotNull(host.screen(), scheduler.getPendingJob(1));
    }

    @Test
    public void featureBoxBecomesPreviewProgramsOfTheAppChannel() throws Exception {
        JobInfo channelJob = scheduler.getPendingJob(1);
        assertEquals(SyncChannelJobService.class.getName(), channelJob.getService().getClassName());
        // Running the channel job first creates the channel row whose id names the programs job.
        run(SyncChannelJobService.class, channelJob);

        Map<Long, ContentValues> channels = provider.table("channel");
        assertEquals(1, channels.size());
        long channelId = channels.keySet().iterator().next();
        assertEquals("Quanero", channels.get(channelId).getAsString(TvContract.Channels.COLUMN_DISPLAY_NAME));

        channels.get(channelId).put(TvContract.Channels.COLUMN_BROWSABLE, 1); // the person lets the channel show
        // The programs job id is the channel id plus 1000; for a channel stored with id 1 that is
        // 1001.
        run(SyncProgramsJobService.class, scheduler.getPendingJob((int) channelId + 1000));

        List<String> titles = new ArrayList<>();
        for (ContentValues program : provider.table("preview_program").values()) {
            titles.add(program.getAsString(TvContract.PreviewPrograms.COLUMN_TITLE));
            assertEquals(channelId, (long) program.getAsLong(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID));
            assertTrue(program.getAsString(TvContract.PreviewPrograms.COLUMN_INTENT_URI).startsWith("tvrecommendation://dk.quanero.android/"));
        }
        // The list order checks that programs are stored in the fetched order, since the table's
        // values iterate by ascending id and ids rise with each insert.
        assertEquals(List.of("Strandhotellet", "Paradisøen"), titles);
    }

    /** A later run keeps the provider row of a program still shown, adds new ones, drops the rest; a hidden channel is emptied. */
    @Test
    public void laterRunsPairStoredProgramsByGuid() throws Exception {
        run(SyncChannelJobService.class, scheduler.getPendingJob(1));
        long channelId = provider.table("channel").keySet().iterator().next();
        provider.table("channel").get(channelId).put(TvContract.Channels.COLUMN_BROWSABLE, 1);
        JobInfo first = scheduler.getPendingJob((int) channelId + 1000);
        run(SyncProgramsJobService.class, first);
        Map<Long, ContentValues> programs = provider.table("preview_program");
        // The id is kept to prove later that the second run updated this row rather than deleting
        // and inserting it again.
        long strandhotellet = idOf(programs, "Strandhotellet");

        // The job's extras carry the fetched programs as a JSON string under "ProgramObject"; the
        // second run reuses them so that only the listed changes differ.
        JsonArray fetched = JsonParser.parseString(first.getExtras().getString("ProgramObject")).getAsJsonArray();
        // The second fetched program is copied under a new guid and title so it counts as a new
        // program; the original second program is left out of the next list, so the run must
        // delete its row.
        JsonObject added = fetched.get(1).getAsJsonObject().deepCopy();
        added.addProperty("guid", "999");
        added.addProperty("title", "Ny serie");
        JsonArray next = new JsonArray();
        next.add(added);
        next.add(fetched.get(0));
        run(SyncProgramsJobService.class, job(first, next.toString()));

        // Two rows remain: the kept first program and the new one.
        assertEquals(2, programs.size());
        assertEquals(strandhotellet, idOf(programs, "Strandhotellet"));
        assertTrue(programs.containsKey(idOf(programs, "Ny serie")));

        // Hiding the channel must make the programs job empty it even though the program list is
        // the same.
        provider.table("channel").get(channelId).put(TvContract.Channels.COLUMN_BROWSABLE, 0);
        run(SyncProgramsJobService.class, job(first, next.toString()));
        assertEquals(0, programs.size());
    }

    /**
     * Returns -1 when no row has the title; ids start at 1, so -1 is never a key and containsKey
     * on it fails.
     */
    private static long idOf(Map<Long, ContentValues> programs, String title) {
        for (Map.Entry<Long, ContentValues> e : programs.entrySet()) {
            if (title.equals(e.getValue().getAsString(TvContract.PreviewPrograms.COLUMN_TITLE))) return e.getKey();
        }
        return -1;
    }

    /**
     * Copies the given job with the same id, service and other extras but a replaced program list.
     */
    private static JobInfo job(JobInfo like, String programsJson) {
        PersistableBundle extras = new PersistableBundle(like.getExtras());
        extras.putString("ProgramObject", programsJson);
        return new JobInfo.Builder(like.getId(), like.getService()).setExtras(extras).build();
    }

    /** Runs a scheduled job as the system would, and lets its background work finish. */
    private void run(Class<? extends JobService> type, JobInfo job) throws Exception {
        // Picks the constructor with the most parameters and fills each parameter by its type, so
        // no single exact signature is assumed.
        Constructor<?> widest = null;
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            if (widest == null || c.getParameterCount() > widest.getParameterCount()) widest = c;
        }
        Object[] args = new Object[widest.getParameterCount()];
        boolean idSet = false;
        for (int i = 0; i < args.length; i++) {
            Class<?> t = widest.getParameterTypes()[i];
            // Only the first int parameter gets the job id, so getJobId() returns it; later ints
            // get 0, and parameters of other types stay null.
            if (t == int.class) { args[i] = idSet ? 0 : job.getId(); idSet = true; }
            else if (t == boolean.class) args[i] = false;
            else if (t == PersistableBundle.class) args[i] = job.getExtras();
            else if (t == long.class) args[i] = 0L;
        }
        // The constructor is not public, so it is made accessible before newInstance.
        widest.setAccessible(true);
        Robolectric.setupService(type).onStartJob((JobParameters) widest.newInstance(args));
        // onStartJob may hand its work to another thread; settle lets that work and its provider
        // writes finish before the tables are read.
        host.settle();
    }
}
