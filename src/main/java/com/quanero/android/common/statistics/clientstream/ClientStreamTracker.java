/*
 * Turns player progress into numbered client-stream events and sends them through BackendApi. The
 * constructor takes the correlation id, reporting URL, update interval and allowed actions from
 * the session reply. trackEvent maps a progress name to an action type and measures the time since
 * the last "play" event. It then sends a ClientStreamRequest numbered by eventCount.
 * updateProgress adds up the time played and fires a "running" event once the update interval is
 * reached.
 */
package com.quanero.android.common.statistics.clientstream;

import android.content.Context;
import android.text.TextUtils;

import com.quanero.android.login.api.BackendApi;
import com.quanero.android.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import dk.quanero.android.R;

public class ClientStreamTracker {

    private static final String TAG = "c";

    private List<ClientStreamSessionResponse.AllowedReportAction> actions = new ArrayList<>();
    private String correlationId;
    private String reportingUrl;
    private long updateInterval;
    /**
     * The value -1 means no "play" event has been seen yet. Until one is seen, every event reports
     * a dt of 1.
     */
    private long lastPlayTime = -1;
    private BackendApi clientSink;
    private long lastPosition = -1;
    private int elapsedTime = 0;
    private int eventCount;

    /**
     * With a null reply, reportingUrl stays null. That makes every later trackEvent and
     * updateProgress call return at once.
     */
    public ClientStreamTracker(ClientStreamSessionResponse sessionResponse, BackendApi clientSink) {
        if (sessionResponse == null) {
            return;
        }

        this.correlationId = sessionResponse.getCorrelationId();
        this.reportingUrl = sessionResponse.getReportingUrl();
        this.updateInterval = sessionResponse.getUpdateInterval();
        this.actions = sessionResponse.getReportActions();
        this.clientSink = clientSink;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void resetElapsedTime() {
        elapsedTime = 0;
    }

    public void trackEvent(Context context, String progress, int duration, int position, double startupTime) {
        trackEvent(context, progress, duration, position, null, startupTime);
    }

    /**
     * A progress name with no matching allowed action is logged and dropped. In that case
     * eventCount is not incremented.
     */
    public void trackEvent(Context context, String progress, int duration, int position, String error, double startupTime) {
        if (reportingUrl == null) {
            return;
        }

        int actionType = -1;
        for (ClientStreamSessionResponse.AllowedReportAction action : actions) {
            if (TextUtils.equals(action.getKey(), progress)) {
                actionType = action.getValue();
                break;
            }
        }

        if (actionType == -1) {
            Logger2.warn(TAG, progress + " is not supported in client stream tracking!");
            return;
        }

        // The counter is incremented before the request is built. Starting from 0, the first sent
        // event therefore carries sequence number 1.
        eventCount++;
        long dt = 1;

        // Milliseconds since the last play event
        if (TextUtils.equals("play", progress)) {
            lastPlayTime = System.nanoTime();
        } else if (lastPlayTime > 0) {
            dt = (System.nanoTime() - lastPlayTime) / 1000000;
        }

        // Negative positions, and a dt or duration of zero or less, are replaced by 0, 1 and 1
        // respectively.
        if (position < 0) {
            position = 0;
        }

        if (dt <= 0) {
            dt = 1;
        }

        if (duration <= 0) {
            duration = 1;
        }

        // Produces "<app_name>/Android/4.6.2".
        String clientVersion = String.format("%s/Android/%s", context.getString(R.string.app_name), "4.6.2");

        // The reporting URL is passed in the constructor's deviceKey slot.
        ClientStreamRequest streamRequest = new ClientStreamRequest(clientVersion, correlationId,
                reportingUrl, actionType, dt, duration, position, eventCount, error, startupTime);

        Logger2.debug(TAG, String.format("track %s (%s)", progress, streamRequest.toString()));

        clientSink.sendStreamRequest(streamRequest);
    }

    /**
     * Time is added only when the position has changed since the last call, so a stalled position
     * adds nothing. For example, with updateInterval 10000 and a delta of 1000 per moving call,
     * the tenth call sends "running" and resets the sum.
     */
    public void updateProgress(Context context, int duration, int position, long delta) {
        if (reportingUrl == null) {
            return;
        }

        if (position != lastPosition) {
            elapsedTime += delta;
        }

        if (elapsedTime >= updateInterval) {
            resetElapsedTime();

            trackEvent(context, "running", duration, position, 0.0);
        }

        lastPosition = position;
    }

    /**
     * Lets a caller set the sequence numbering, for example to continue an earlier count.
     */
    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

}
