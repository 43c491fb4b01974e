// Stand-in for FreeWheel's ad SDK (not served by any registry): only the members the app calls.
// A request that the ad server (its serverUrl) answers is completed, on the main looper, with the slots it asked for, and for a video asset also
// the preroll and postroll slots that FreeWheel's server adds by the profile: each temporal slot holds
// one ad of AD_SECONDS, played in real time with impression, pause, resume, complete and slot
// events; a non-temporal slot is an empty view. One that it does not answer completes unsuccessfully. Nothing is drawn.
package tv.freewheel.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.ad.request.config.AdRequestConfiguration;
import tv.freewheel.ad.request.config.KeyValueConfiguration;
import tv.freewheel.ad.request.config.NonTemporalSlotConfiguration;
import tv.freewheel.ad.request.config.TemporalSlotConfiguration;

public class AdManager implements IAdManager {
    /** Length of every ad the stand-in plays, in seconds. */
    public static final double AD_SECONDS = 15;

    private final Context context;
    /**
     * The network id is only stored and never sent with a request, unlike FreeWheel's SDK, which
     * passes it to the ad server.
     */
    private int networkId;

    private AdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static IAdManager getInstance(Context context) {
        return new AdManager(context);
    }

    @Override
    public void setNetwork(int networkId) {
        this.networkId = networkId;
    }

    @Override
    public IAdContext newContext() {
        return new AdContext(context);
    }

    static class AdContext implements IAdContext {
        final IConstants constants = new IConstants() { };
        final Handler handler = new Handler(Looper.getMainLooper());
        final Context appContext;
        final Map<String, List<IEventListener>> listeners = new HashMap<>();
        final List<Slot> slots = new ArrayList<>();
        Activity activity;
        FrameLayout displayBase;
        IConstants.ActivityState activityState;
        IConstants.VideoState videoState;
        int nextAdId = 1;

        AdContext(Context appContext) {
            this.appContext = appContext;
        }

        void fire(String type, Map<String, Object> data) {
            IEvent event = new IEvent() {
                @Override
                public String getType() {
                    return type;
                }

                @Override
                public Map<String, Object> getData() {
                    return data;
                }
            };
            List<IEventListener> registered = listeners.get(type);
            if (registered != null) {
                for (IEventListener listener : new ArrayList<>(registered)) {
                    listener.run(event);
                }
            }
        }

        @Override
        public IConstants getConstants() {
            return constants;
        }

        @Override
        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void registerVideoDisplayBase(FrameLayout base) {
            displayBase = base;
        }

        @Override
        public void addEventListener(String eventType, IEventListener listener) {
            List<IEventListener> registered = listeners.get(eventType);
            if (registered == null) {
                registered = new ArrayList<>();
                listeners.put(eventType, registered);
            }
            registered.add(listener);
        }

        @Override
        public void submitRequestWithConfiguration(AdRequestConfiguration configuration, double timeoutSeconds) {
            // The ad server is asked first; a request it does not answer within the timeout completes unsuccessfully.
            new Thread(() -> {
                boolean answered;
                try {
                    // Only the key values go into the query and only the status code is read. The
                    // profile, size, site section, video asset and slot configurations are not
                    // sent, and the response body is ignored. FreeWheel's SDK, by contrast, sends
                    // them and builds the slots and ads from the server's answer.
                    HttpUrl.Builder url = HttpUrl.get(configuration.serverUrl + "/ad/g/1").newBuilder();
                    for (KeyValueConfiguration kv : configuration.keyValues) url.addQueryParameter(kv.key, kv.value); // as the SDK sends them
                    HttpURLConnection connection = (HttpURLConnection) url.build().url().openConnection();
                    connection.setConnectTimeout((int) (timeoutSeconds * 1000));
                    connection.setReadTimeout((int) (timeoutSeconds * 1000));
                    answered = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                    connection.disconnect();
                } catch (IOException e) {
                    answered = false;
                }
                boolean success = answered;
                handler.post(() -> answer(configuration, success));
            }).start();
        }

        private void answer(AdRequestConfiguration configuration, boolean success) {
            if (success && configuration.videoAsset != null) {
                addAdSlot("preroll", IConstants.TimePositionClass.PREROLL, 0);
                addAdSlot("postroll", IConstants.TimePositionClass.POSTROLL, configuration.videoAsset.durationSeconds);
            }
            for (Object requested : success ? configuration.slots : Collections.emptyList()) {
                if (requested instanceof TemporalSlotConfiguration) {
                    TemporalSlotConfiguration temporal = (TemporalSlotConfiguration) requested;
                    addAdSlot(temporal.customId, IConstants.TimePositionClass.MIDROLL, temporal.timePosition);
                } else if (requested instanceof NonTemporalSlotConfiguration) {
                    NonTemporalSlotConfiguration display = (NonTemporalSlotConfiguration) requested;
                    slots.add(new Slot(this, display.customId, IConstants.TimePositionClass.DISPLAY, 0,
                            new FrameLayout(activity != null ? activity : appContext)));
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put(constants.INFO_KEY_SUCCESS(), String.valueOf(success));
            fire(constants.EVENT_REQUEST_COMPLETE(), data);
        }

        void addAdSlot(String customId, IConstants.TimePositionClass positionClass, double timePosition) {
            Slot slot = new Slot(this, customId, positionClass, timePosition, displayBase);
            slot.ads.add(new AdInstance(slot, nextAdId++, AD_SECONDS));
            slots.add(slot);
        }

        @Override
        public List<ISlot> getSlotsByTimePositionClass(IConstants.TimePositionClass timePositionClass) {
            List<ISlot> found = new ArrayList<>();
            for (Slot slot : slots) {
                if (slot.positionClass == timePositionClass) {
                    found.add(slot);
                }
            }
            return found;
        }

        @Override
        public List<ISlot> getTemporalSlots() {
            List<ISlot> found = new ArrayList<>();
            for (Slot slot : slots) {
                if (slot.positionClass != IConstants.TimePositionClass.DISPLAY) {
                    found.add(slot);
                }
            }
            return found;
        }

        @Override
        public ISlot getSlotByCustomId(String customId) {
            for (Slot slot : slots) {
                if (slot.customId.equals(customId)) {
                    return slot;
                }
            }
            return null;
        }

        @Override
        public void setActivityState(IConstants.ActivityState state) {
            activityState = state;
        }

        @Override
        public void setVideoState(IConstants.VideoState state) {
            videoState = state;
        }

        @Override
        public void dispose() {
            for (Slot slot : slots) {
                slot.stop();
            }
            slots.clear();
            listeners.clear();
        }
    }

    static class Slot implements ISlot {
        final AdContext owner;
        final String customId;
        final IConstants.TimePositionClass positionClass;
        final double timePosition;
        final ViewGroup base;
        final List<IAdInstance> ads = new ArrayList<>();
        /** Index of the ad being played, -1 when the slot is not playing. */
        int current = -1;
        /** Seconds of the slot's ads already played through or skipped. */
        double doneSeconds;
        /** Seconds of the current ad played before the last pause. */
        double adPlayed;
        /** When the current ad last started running; -1 while paused. */
        long runningSince = -1;
        final Runnable finishAd = this::completeCurrentAd;

        Slot(AdContext owner, String customId, IConstants.TimePositionClass positionClass, double timePosition, ViewGroup base) {
            this.owner = owner;
            this.customId = customId;
            this.positionClass = positionClass;
            this.timePosition = timePosition;
            this.base = base;
        }

        double currentAdPlayhead() {
            return adPlayed + (runningSince < 0 ? 0 : (SystemClock.elapsedRealtime() - runningSince) / 1000.0);
        }

        Map<String, Object> slotData() {
            Map<String, Object> data = new HashMap<>();
            data.put("message", customId);
            return data;
        }

        Map<String, Object> adData() {
            Map<String, Object> data = slotData();
            data.put(owner.constants.INFO_KEY_AD_ID(), ads.get(current).getAdId());
            return data;
        }

        void startAd() {
            adPlayed = 0;
            runningSince = SystemClock.elapsedRealtime();
            owner.handler.postDelayed(finishAd, (long) (ads.get(current).getDuration() * 1000));
            owner.fire(owner.constants.EVENT_AD_IMPRESSION(), adData());
        }

        void nextAd() {
            current++;
            if (current < ads.size()) {
                startAd();
            } else {
                current = -1;
                owner.fire(owner.constants.EVENT_SLOT_ENDED(), slotData());
            }
        }

        void completeCurrentAd() {
            owner.handler.removeCallbacks(finishAd);
            Map<String, Object> data = adData();
            doneSeconds += ads.get(current).getDuration();
            runningSince = -1;
            owner.fire(owner.constants.EVENT_AD_COMPLETE(), data);
            nextAd();
        }

        @Override
        public String getCustomId() {
            return customId;
        }

        @Override
        public IConstants.TimePositionClass getSlotTimePositionClass() {
            return positionClass;
        }

        @Override
        public double getTimePosition() {
            return timePosition;
        }

        @Override
        public double getTotalDuration() {
            double total = 0;
            for (IAdInstance ad : ads) {
                total += ad.getDuration();
            }
            return total;
        }

        /** 0 when the slot is not playing (not started or ended), as the player reads it. */
        @Override
        public double getPlayheadTime() {
            return current < 0 ? 0 : doneSeconds + currentAdPlayhead();
        }

        @Override
        public List<IAdInstance> getAdInstances() {
            return Collections.unmodifiableList(ads);
        }

        @Override
        public ViewGroup getBase() {
            return base;
        }

        /** Plays the slot from its first ad, also when it was played before. */
        @Override
        public void play() {
            owner.handler.removeCallbacks(finishAd);
            current = -1;
            doneSeconds = 0;
            runningSince = -1;
            owner.fire(owner.constants.EVENT_SLOT_STARTED(), slotData());
            nextAd();
        }

        @Override
        public void pause() {
            if (current >= 0 && runningSince >= 0) {
                adPlayed = currentAdPlayhead();
                runningSince = -1;
                owner.handler.removeCallbacks(finishAd);
                owner.fire(owner.constants.EVENT_AD_PAUSE(), adData());
            }
        }

        @Override
        public void resume() {
            if (current >= 0 && runningSince < 0) {
                runningSince = SystemClock.elapsedRealtime();
                owner.handler.postDelayed(finishAd, (long) ((ads.get(current).getDuration() - adPlayed) * 1000));
                owner.fire(owner.constants.EVENT_AD_RESUME(), adData());
            }
        }

        /** Stops at once, without further events. */
        @Override
        public void stop() {
            owner.handler.removeCallbacks(finishAd);
            current = -1;
            runningSince = -1;
        }

        /** Drops the current ad without a complete event and goes on with the next one. */
        @Override
        public void skipCurrentAd() {
            if (current >= 0) {
                owner.handler.removeCallbacks(finishAd);
                doneSeconds += ads.get(current).getDuration();
                runningSince = -1;
                nextAd();
            }
        }
    }

    static class AdInstance implements IAdInstance {
        final Slot slot;
        final int adId;
        final double duration;

        AdInstance(Slot slot, int adId, double duration) {
            this.slot = slot;
            this.adId = adId;
            this.duration = duration;
        }

        @Override
        public int getAdId() {
            return adId;
        }

        /**
         * Gives the ad id again, unlike FreeWheel's SDK, which gives the creative's own id from
         * the ad response.
         */
        @Override
        public int getCreativeId() {
            return adId;
        }

        @Override
        public ISlot getSlot() {
            return slot;
        }

        @Override
        public double getDuration() {
            return duration;
        }

        @Override
        public double getPlayheadTime() {
            int index = slot.ads.indexOf(this);
            if (index == slot.current) {
                return slot.currentAdPlayhead();
            }
            return index < slot.current || (slot.current < 0 && slot.doneSeconds > 0) ? duration : 0;
        }

        @Override
        public List<String> getEventCallbackURLs(String eventName, String eventType) {
            // Always empty, unlike FreeWheel's SDK, which gives the tracking URLs that the ad
            // response holds for the event.
            return Collections.emptyList();
        }
    }
}
