/*
 * Follows the current Cast session to keep the latest watch position of the playing program and to
 * mark the mid-roll breaks it has passed. observeCurrentCastSession registers three hooks. The
 * first is a one-shot status callback that reads cue points when playback first reaches PLAYING.
 * The second is a progress listener, ticking every 5 seconds, that updates contentId,
 * playbackPosition and streamDuration. The third is a CastContext state listener that, on
 * disconnect, saves that progress, broadcasts it locally and unregisters everything through
 * release. The fields are shared state among these callbacks.
 */
package com.quanero.android.chromecast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.quanero.android.common.custom_views.RateUsDialogKt;
import com.quanero.android.util.Logger2;
import com.quanero.android.videoplayer.persistance.StoredVideoStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class CastSessionTracker {

    private static final String TAG = "c";


    /**
     * Cue point offsets, held largest first once parsed. The list starts empty, so markMidrollSeen
     * always receives a list even before the status callback has run.
     */
    private List<Long> cuePoints  = new ArrayList<>();
    private String        contentId;
    /**
     * Updated only by a progress tick whose duration is over 60 000 ms and whose position is above
     * 0. These values are what get saved when the session ends.
     */
    private long          playbackPosition;
    private long          streamDuration;
    private CastContext   castContext;
    private CastSession   castSession;

    private CastStateListener             stateListener;
    private RemoteMediaClient.ProgressListener progressListener;
    private RemoteMediaClient.Callback         statusCallback;

    /**
     * Each removal is guarded by null checks, so it can run after a partial setup. The media
     * client is looked up again from castSession rather than kept.
     */
    private void release() {
        Logger2.debug(TAG, "release()");
        if (stateListener != null) {
            castContext.removeCastStateListener(stateListener);
        }

        if (progressListener != null && castSession != null && castSession.getRemoteMediaClient() != null) {
            castSession.getRemoteMediaClient().removeProgressListener(progressListener);
        }

        if (statusCallback != null && castSession != null && castSession.getRemoteMediaClient() != null) {
            castSession.getRemoteMediaClient().unregisterCallback(statusCallback);
        }
    }

    /**
     * If there is no current session or it has no media client, nothing is registered and release
     * runs at once.
     */
    public void observeCurrentCastSession(Context context) {
        Logger2.debug(TAG, "observeCurrentCastSession()");

        stateListener = state -> {
            // Only NOT_CONNECTED and NO_DEVICES_AVAILABLE trigger the save; other state changes
            // are ignored.
            if (state == CastState.NOT_CONNECTED || state == CastState.NO_DEVICES_AVAILABLE) {
                Logger2.debug(TAG, String.format("onCastStateChanged(), video %s at position %s ", contentId, playbackPosition));

                //store latest know progress
                RateUsDialogKt.recordWatchProgress(contentId, playbackPosition, streamDuration);

                StoredVideoStore.markMidrollSeen(context, playbackPosition, contentId, cuePoints);

                // The broadcast stays inside this process through LocalBroadcastManager and
                // carries the program id and the last kept position.
                Intent intent = new Intent("BROADCAST_PROGRESS_UPDATED");
                intent.putExtra("BROADCAST_KEY_EPISODE_ID", contentId);
                intent.putExtra("BROADCAST_KEY_LAST_PLAYED_POS", playbackPosition);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                // Once this runs, no further updates arrive; observeCurrentCastSession must be
                // called again to follow a new session.
                release();
            }
        };

        castContext = CastContext.getSharedInstance(context);
        castSession = castContext.getSessionManager().getCurrentCastSession();
        if (castSession != null && castSession.getRemoteMediaClient() != null) {
            RemoteMediaClient client = castSession.getRemoteMediaClient();
            // Parse cue points once playback has started
            client.registerCallback(statusCallback = new RemoteMediaClient.Callback() {
                @Override public void onStatusUpdated() {
                    super.onStatusUpdated();
                    // Status updates before PLAYING are ignored. The callback unregisters itself
                    // after the first PLAYING status, so cue points are parsed once per
                    // observation.
                    if (client.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
                        parseCuePoints();
                        if (hasLongDuration(client)) {
                            StoredVideoStore.markMidrollSeen(context, playbackPosition, contentId, cuePoints);
                        }
                        client.unregisterCallback(this);
                    }
                }
            });

            // Registered below with a 5000 ms interval; position and duration are in milliseconds.
            progressListener = (position, duration) -> {
                try {
                    // On failure the previous contentId is kept. The cast content id is the play
                    // URL; the program id that the player and its store use is its last segment.
                    contentId = Uri.parse(client.getMediaInfo().getContentId()).getLastPathSegment();
                } catch (Exception e) { e.printStackTrace(); }
                // Only keep progress of streams longer than a minute
                if(duration > 60 * 1000 && position > 0) {
                    playbackPosition = position;
                    streamDuration = duration;
                }
                // Runs on every tick, even when the position was not updated, so the last kept
                // position is marked again.
                if (cuePoints != null && hasLongDuration(client)) {
                    StoredVideoStore.markMidrollSeen(context, playbackPosition, contentId, cuePoints);
                }
            };

            castContext.addCastStateListener(stateListener);
            client.addProgressListener(progressListener, 5000);
        } else {
            release();
        }

    }

    /**
     * Reads meta.cuePoints from the media's custom data and sorts it largest first, so [30000,
     * 600000, 120000] becomes [600000, 120000, 30000]. A failure before the new list is created,
     * such as missing custom data or a missing key, is logged and keeps the earlier list.
     */
    private void parseCuePoints() {
        try {
            JSONArray array = castSession.getRemoteMediaClient().getMediaInfo().getCustomData()
                    .getJSONObject("meta").getJSONArray("cuePoints");
            cuePoints = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                cuePoints.add(array.getLong(i));
            }
            Collections.sort(cuePoints);
            Collections.reverse(cuePoints);
        } catch (Exception e) {
            Logger2.error(TAG, "Unable to parse midrolls", e);
        }
    }

    /**
     * Returns true only when the media info reports a stream duration over 60 000 ms. A missing
     * media info or any other exception gives false.
     */
    private boolean hasLongDuration(RemoteMediaClient client) {
        boolean long_duration = false;
        try {
            if (client.getMediaInfo().getStreamDuration() > 60 * 1000) {
                long_duration = true;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "Unable to get stream duration", e);
            return false;
        }
        return long_duration;
    }

}
