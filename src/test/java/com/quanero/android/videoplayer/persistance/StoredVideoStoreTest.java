/*
 * Exercises StoredVideoStore on the Robolectric application context. It covers saving a position
 * together with the Freewheel midrolls already seen, the cases where nothing is kept, marking the
 * latest passed cue as seen, and a Freewheel built from server JSON surviving a Parcel round trip.
 * Every program is built from minimal JSON with a duration of 1,800,000 ms, so the near-end rule
 * is measured against that length.
 */
package com.quanero.android.videoplayer.persistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Parcel;

import com.google.gson.Gson;
import com.quanero.android.videoplayer.ad.models.Freewheel;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoredVideoStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    /**
     * Only guid, type and duration are set, which is all the store reads in these tests.
     */
    private ProgramObject program(String guid, String type) {
        return gson.fromJson("{\"guid\":\"" + guid + "\",\"type\":\"" + type + "\",\"video\":{\"duration\":{\"milliseconds\":1800000}}}", ProgramObject.class);
    }

    /** The position and the seen midrolls are read back; a postroll exit stores 5 s earlier. */
    @Test
    public void savesAndReadsBackThePositionWithItsSeenMidrolls() {
        Freewheel freewheel = gson.fromJson("{\"midrollCuepoints\":[300,600,900]}", Freewheel.class);
        // Cues are in seconds (300, 600, 900). The first two are marked seen, so the stored list
        // is "300,600".
        freewheel.getMidrolls().get(0).setSeen(true);
        freewheel.getMidrolls().get(1).setSeen(true);
        StoredVideoStore.savePlaybackPosition(context, program("7", "episode"), freewheel, 700_000, false);
        StoredVideo video = StoredVideoStore.getVideo(context, "7");
        assertEquals(700_000, video.getTimeViewedMs());
        assertEquals("300,600", video.getSeenMidrollCuepoints());
        // The postroll flag is true here, so 800,000 is stored as 795,000. A null Freewheel stores
        // an empty cue list.
        StoredVideoStore.savePlaybackPosition(context, program("7", "episode"), null, 800_000, true);
        assertEquals(795_000, StoredVideoStore.getVideo(context, "7").getTimeViewedMs());
        assertEquals("", StoredVideoStore.getVideo(context, "7").getSeenMidrollCuepoints());
    }

    /** Ad data as the server sends it, without metadata, goes through a parcel with its midrolls. */
    @Test
    public void adDataFromTheServerGoesThroughAParcel() {
        Freewheel freewheel = gson.fromJson("{\"midrollCuepoints\":[300,600]}", Freewheel.class);
        Parcel parcel = Parcel.obtain();
        freewheel.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first written value.
        parcel.setDataPosition(0);
        assertEquals(2, Freewheel.CREATOR.createFromParcel(parcel).getMidrolls().size());
    }

    /** Nothing at position 0 or for live; the last 30 s delete the entry. */
    @Test
    public void keepsNothingAtTheStartForLiveOrNearTheEnd() {
        // Position 0 and the live type both leave no entry.
        StoredVideoStore.savePlaybackPosition(context, program("8", "episode"), null, 0, false);
        StoredVideoStore.savePlaybackPosition(context, program("9", "live"), null, 60_000, false);
        assertNull(StoredVideoStore.getVideo(context, "8"));
        assertNull(StoredVideoStore.getVideo(context, "9"));
        StoredVideoStore.savePlaybackPosition(context, program("8", "episode"), null, 60_000, false);
        // 1,775,000 is 25 s before the 1,800,000 end, inside the last 30 s, so the 60,000 entry
        // saved just before is deleted.
        StoredVideoStore.savePlaybackPosition(context, program("8", "episode"), null, 1_775_000, false);
        assertNull(StoredVideoStore.getVideo(context, "8"));
    }

    /** Marks the latest cue (of those given latest first) passed by the position, once. */
    @Test
    public void marksTheLatestPassedMidrollSeen() {
        // Positions are in ms and cues in seconds. 650 s passes 600, so 600 is marked. 950 s
        // passes 900, so 900 is marked. At 960 s the latest passed cue is 900 again and is not
        // added twice. The result is "600,900" at the last position, 960,000.
        StoredVideoStore.markMidrollSeen(context, 650_000, "10", Arrays.asList(900L, 600L, 300L));
        StoredVideoStore.markMidrollSeen(context, 950_000, "10", Arrays.asList(900L, 600L, 300L));
        StoredVideoStore.markMidrollSeen(context, 960_000, "10", Arrays.asList(900L, 600L, 300L));
        StoredVideo video = StoredVideoStore.getVideo(context, "10");
        assertEquals("600,900", video.getSeenMidrollCuepoints());
        assertEquals(960_000, video.getTimeViewedMs());
    }
}
