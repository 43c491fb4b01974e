package com.quanero.android.tracking.spring;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

import de.ixravan.mobile.SpringStreams;
import de.ixravan.mobile.Stream;
import de.ixravan.mobile.StreamAdapter;

/**
 * Reports playback to the streaming audience sensor: one sensor stream per started video, whose
 * position and length the sensor reads from the player state (in seconds). The stream attribute is
 * the video's own stream name, or the tracker's when the video has none.
 */
public class SpringTracker {

    private final SpringStreams sensor;

    private final String streamName;

    private final StreamAdapter adapter;

    private Stream stream;

    public SpringTracker(Context context, String site, String appName, String streamName, final PlayerState playerState) {
        this.sensor = SpringStreams.getInstance(site, appName, context.getApplicationContext());
        this.streamName = streamName;
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final StreamAdapter.Meta meta = new StreamAdapter.Meta() {
            @Override
            public String getPlayerName() {
                return "ExoPlayer";
            }

            @Override
            public String getPlayerVersion() {
                return Build.VERSION.RELEASE;
            }

            @Override
            public int getScreenWidth() {
                return metrics.widthPixels;
            }

            @Override
            public int getScreenHeight() {
                return metrics.heightPixels;
            }
        };
        this.adapter = new StreamAdapter() {
            @Override
            public int getPosition() {
                return playerState.getPosition();
            }

            /** The content length; 0 (unknown) for a live stream. */
            @Override
            public int getDuration() {
                return playerState.isLive() ? 0 : playerState.getStartPosition();
            }

            @Override
            public int getWidth() {
                return metrics.widthPixels;
            }

            @Override
            public int getHeight() {
                return metrics.heightPixels;
            }

            @Override
            public boolean isCasting() {
                return false;
            }

            @Override
            public Meta getMeta() {
                return meta;
            }
        };
    }

    /** Stops the stream of the previous video, if any, and starts one for this video. */
    public void trackVideoStarted(String streamName, String cq, String deviceType) {
        stop();
        Map<String, Object> props = new HashMap<>();
        props.put("stream", streamName != null && !streamName.isEmpty() ? streamName : this.streamName);
        props.put("cq", cq);
        props.put("ct", deviceType);
        stream = sensor.track(adapter, props);
    }

    /** Ends the current stream (its last state is sent). */
    public void stop() {
        if (stream != null) {
            stream.stop();
            stream = null;
        }
    }

    /** Ends the current stream; the tracker is not used afterwards. */
    public void release() {
        stop();
    }

    /** What the sensor reads from the player, in seconds. */
    public interface PlayerState {
        /** The content length. */
        int getStartPosition();

        /** The length of the running ad. */
        int getEndPosition();

        /** The progress of the running ad. */
        int getLiveEdgePosition();

        int getPosition();

        boolean isLive();
    }
}
