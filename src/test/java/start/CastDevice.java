/*
 * Simulates one cast receiver for Robolectric runs: shadows replace CastContext, SessionManager,
 * Session, CastSession and RemoteMediaClient, and every shadow method reads or writes the static
 * fields of CastDevice, so all framework objects share one session state. getSharedInstance builds
 * those objects once and registers a media route; selecting the route calls connect, which tells
 * session and cast-state listeners. A RemoteMediaClient load fetches the play URL, takes the
 * duration and cue points from it and starts a position clock that is computed from SystemClock
 * uptime on each read rather than ticked. reset has to run between tests, as AppTestRunner does by
 * reflection, to clear these statics and the media router's global.
 */
package start;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import android.content.IntentFilter;

import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a cast receiver on the host's network (a device is not rebuilt). The Cast
 * framework's device module can't load under Robolectric, so CastContext and its session objects
 * are shadowed to reach this one receiver. A test connects and disconnects it as a user picks it in
 * the cast dialog; like the app's receiver it loads the play URL it is given (the server's player
 * page: duration and ad cue points) and plays it on from the given position as the host's clock runs.
 */
public final class CastDevice {

    /**
     * Null until getSharedInstance first runs; its null check makes the framework objects one set
     * per test, and reset clears them.
     */
    private static CastContext context;
    private static SessionManager manager;
    private static CastSession session;
    private static RemoteMediaClient client;
    private static CastOptions options;
    /**
     * Gates getCurrentSession, getCurrentCastSession, getRemoteMediaClient, isConnected and
     * getCastState; while false they give null or NOT_CONNECTED.
     */
    private static boolean connected;
    private static MediaInfo media;
    private static JSONObject loadData;
    /**
     * Only PLAYING makes position() advance; IDLE and PAUSED hold the stored position.
     */
    private static int playerState = MediaStatus.PLAYER_STATE_IDLE;
    /**
     * position is the play position in ms at uptime playingSince; while playing the live value is
     * the sum of position and the time since. Example: a load at 30000 ms when uptime is 5000
     * reads 37000 at uptime 12000, capped at the stream duration.
     */
    private static long position, playingSince;
    /**
     * Each listener list is copied before it is walked, so a listener that removes itself from
     * inside its callback does not disturb the loop.
     */
    private static final List<CastStateListener> stateListeners = new ArrayList<>();
    private static final List<SessionManagerListener<Session>> sessionListeners = new ArrayList<>();
    private static final List<RemoteMediaClient.Callback> callbacks = new ArrayList<>();
    /**
     * Keeps each listener's repeating runnable so removeProgressListener can cancel exactly that
     * one.
     */
    private static final Map<RemoteMediaClient.ProgressListener, Runnable> progressListeners = new LinkedHashMap<>();
    /**
     * reset replaces it with a handler on whatever looper is main at that time.
     */
    private static Handler main = new Handler(Looper.getMainLooper());

    private CastDevice() {
    }

    /** The user picks the receiver: the session starts. */
    public static void connect() {
        // Set before any listener runs, so a listener that asks for the current session or cast
        // state from its callback already sees it connected.
        connected = true;
        // The id matches the session id that getSharedInstance gave the CastSession.
        for (SessionManagerListener<Session> l : new ArrayList<>(sessionListeners)) l.onSessionStarted(session, "cast-session");
        for (CastStateListener l : new ArrayList<>(stateListeners)) l.onCastStateChanged(CastState.CONNECTED);
    }

    /** The user stops casting: the session ends and the receiver stops. */
    public static void disconnect() {
        // Freezes the elapsed play time before the state turns IDLE; with the two steps swapped,
        // position() would return the value from the last load and lose the time played since.
        position = position();
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        connected = false;
        // 0 is passed as the session-ended error code.
        for (SessionManagerListener<Session> l : new ArrayList<>(sessionListeners)) l.onSessionEnded(session, 0);
        for (CastStateListener l : new ArrayList<>(stateListeners)) l.onCastStateChanged(CastState.NOT_CONNECTED);
    }

    /** What the receiver plays, null before a load. */
    public static MediaInfo media() {
        return media;
    }

    /** The custom data the app sent with the load. */
    public static JSONObject loadData() {
        return loadData;
    }

    /** The receiver's play position in milliseconds. */
    public static long position() {
        // PLAYING is only set by load after media is assigned, so media is non-null on this
        // branch; at the duration the value stops growing while the state stays PLAYING.
        return playerState == MediaStatus.PLAYER_STATE_PLAYING
                ? Math.min(position + SystemClock.uptimeMillis() - playingSince, media.getStreamDuration()) : position;
    }

    /** A fresh network for each test: no session, nothing loaded, no listeners. */
    static void reset() {
        // Runs after each test through AppTestRunner's afterTest, so the next test's
        // getSharedInstance builds everything again.
        context = null;
        manager = null;
        session = null;
        client = null;
        connected = false;
        media = null;
        loadData = null;
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        position = 0;
        stateListeners.clear();
        sessionListeners.clear();
        callbacks.clear();
        progressListeners.clear();
        main = new Handler(Looper.getMainLooper());
        // The media router outlives a test in its static field, bound to the platform's router that the host resets.
        try {
            // sGlobal is MediaRouter's private static router; with it nulled, the next
            // MediaRouter.getInstance starts from no global router, and getSharedInstance adds a
            // fresh Route to it.
            java.lang.reflect.Field router = MediaRouter.class.getDeclaredField("sGlobal");
            router.setAccessible(true);
            router.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds framework objects whose constructors are not public; args must be non-empty because
     * the first parameter type of each candidate is read.
     */
    private static <T> T create(Class<T> type, Object... args) {
        try {
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                // Takes the first declared constructor with the same parameter count, skipping any
                // whose first parameter type comes from org.robolectric; nulls fill parameters the
                // shadowed constructors ignore.
                if (constructor.getParameterCount() != args.length || constructor.getParameterTypes()[0].getName().startsWith("org.robolectric")) continue;
                constructor.setAccessible(true);
                // The shadow's __constructor__ runs and does nothing, so the instance carries no
                // state of its own; its shadowed getters answer from the statics.
                return type.cast(constructor.newInstance(args));
            }
            throw new IllegalStateException("no constructor for " + type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The receiver as the network shows it: one route that the cast dialog lists; picking it connects. */
    private static class Route extends MediaRouteProvider {

        /**
         * One route, id "receiver", that accepts both the cast category for the app's receiver id
         * and remote playback, so the selector from getMergedSelector matches it.
         */
        Route(Context context, String receiverApplicationId) {
            super(context);
            IntentFilter cast = new IntentFilter();
            cast.addCategory(CastMediaControlIntent.categoryForCast(receiverApplicationId));
            IntentFilter remote = new IntentFilter();
            remote.addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK);
            setDescriptor(new MediaRouteProviderDescriptor.Builder().addRoute(new MediaRouteDescriptor.Builder("receiver", "Living room TV")
                    .addControlFilter(cast).addControlFilter(remote).setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                    .setEnabled(true).build()).build());
        }

        @Override
        public RouteController onCreateRouteController(String routeId) {
            // Picking the route in the dialog calls onSelect, unpicking it calls onUnselect.
            return new RouteController() {
                @Override
                public void onSelect() {
                    connect();
                }

                @Override
                public void onUnselect(int reason) {
                    // The check keeps listeners from hearing a second session end when
                    // endCurrentSession already disconnected.
                    if (connected) disconnect();
                }
            };
        }
    }

    /** Loads the player page behind the play URL as the receiver does: its program's duration and midroll cue points. */
    private static void load(MediaInfo info, MediaLoadOptions load) {
        try {
            // Reads _embedded.quaneroBlocks from the page JSON; with several player blocks the
            // last one wins, since the loop does not stop at a match.
            JSONArray blocks = new JSONObject(get(info.getContentId())).getJSONObject("_embedded").getJSONArray("quaneroBlocks");
            JSONObject page = null;
            for (int i = 0; i < blocks.length(); i++) {
                // With no player block, page stays null and the next line throws, which the catch
                // turns into an IllegalStateException naming the URL.
                if ("player".equals(blocks.getJSONObject(i).optString("componentName"))) page = blocks.getJSONObject(i).getJSONObject("_embedded").getJSONObject("program");
            }
            long duration = page.getJSONObject("video").getJSONObject("duration").getLong("milliseconds");
            // Missing midroll cue points are optional and become an empty array below; every other
            // step of the path must be present or the load fails.
            JSONArray cues = page.getJSONObject("_embedded").getJSONObject("adInfo").getJSONObject("_embedded")
                    .getJSONObject("freewheel").optJSONArray("midrollCuepoints");
            // The receiver keeps only the content id, the duration and meta.cuePoints; metadata
            // and custom data the app put on its own MediaInfo are not carried over.
            media = new MediaInfo.Builder(info.getContentId()).setStreamDuration(duration)
                    .setCustomData(new JSONObject().put("meta", new JSONObject().put("cuePoints", cues == null ? new JSONArray() : cues)))
                    .build();
        } catch (Exception e) {
            throw new IllegalStateException("the receiver can't load " + info.getContentId(), e);
        }
        // Reached only after the page parsed, so a failed load leaves the previous media, data and
        // clock untouched.
        loadData = load.getCustomData();
        position = load.getPlayPosition();
        // Stamped even for a paused load; position() ignores it unless the state is PLAYING.
        playingSince = SystemClock.uptimeMillis();
        playerState = load.getAutoplay() ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
        // Callbacks are posted rather than called, so they run only when the main looper advances,
        // after load has returned to the app.
        main.post(() -> {
            for (RemoteMediaClient.Callback c : new ArrayList<>(callbacks)) c.onStatusUpdated();
        });
    }

    private static String get(String url) throws Exception {
        // Reads the whole response body and decodes it as UTF-8; any I/O failure reaches load's
        // catch.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    @Implements(value = CastContext.class, isInAndroidSdk = false)
    public static class CastContextShadow {

        @Implementation
        protected void __constructor__(Context context, CastOptions options, List<?> providers) {
        }

        /** As the framework does: the app's OptionsProvider named in its manifest gives the options. */
        @Implementation
        public static CastContext getSharedInstance(Context appContext) throws Exception {
            // Options come first because the CastSession and the Route need them; context is
            // assigned last.
            if (context == null) {
                Context app = appContext.getApplicationContext();
                ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                // The manifest must carry this meta-data key; without it the provider name is null
                // and the lookup fails.
                String provider = info.metaData.getString(CastContext.OPTIONS_PROVIDER_CLASS_NAME_KEY);
                options = ((OptionsProvider) Class.forName(provider).getDeclaredConstructor().newInstance()).getCastOptions(app);
                manager = create(SessionManager.class, null, app);
                session = create(CastSession.class, app, "cast", "cast-session", options, null, null);
                // The cast to Object passes one null argument rather than a null varargs array, so
                // the one-parameter constructor is found.
                client = create(RemoteMediaClient.class, (Object) null);
                // Adding the provider makes the receiver visible to the app's media route
                // selectors and cast dialog.
                MediaRouter.getInstance(app).addProvider(new Route(app, options.getReceiverApplicationId()));
                context = create(CastContext.class, app, options, null);
            }
            return context;
        }

        @Implementation
        public CastOptions getCastOptions() {
            return options;
        }

        @Implementation
        public SessionManager getSessionManager() {
            return manager;
        }

        @Implementation
        public MediaRouteSelector getMergedSelector() {
            // Asks only for the cast category of the app's receiver id, which the Route's first
            // control filter matches.
            return new MediaRouteSelector.Builder()
                    .addControlCategory(CastMediaControlIntent.categoryForCast(options.getReceiverApplicationId())).build();
        }

        @Implementation
        public int getCastState() {
            return connected ? CastState.CONNECTED : CastState.NOT_CONNECTED;
        }

        /** The app's activities are what the host shows. */
        @Implementation
        public boolean isAppVisible() {
            return true;
        }

        @Implementation
        public void addCastStateListener(CastStateListener listener) {
            stateListeners.add(listener);
        }

        @Implementation
        public void removeCastStateListener(CastStateListener listener) {
            stateListeners.remove(listener);
        }
    }

    @Implements(value = SessionManager.class, isInAndroidSdk = false)
    public static class SessionManagerShadow {

        /**
         * ClassName names the parameter type by string so the shadow's signature matches the
         * constructor without importing that class.
         */
        @Implementation
        protected void __constructor__(@ClassName("com.google.android.gms.cast.framework.zzt") Object service, Context context) {
        }

        @Implementation
        public Session getCurrentSession() {
            return connected ? session : null;
        }

        @Implementation
        public CastSession getCurrentCastSession() {
            return connected ? session : null;
        }

        /**
         * The stopCasting flag is not read; ending the session always stops the receiver through
         * disconnect.
         */
        @Implementation
        public void endCurrentSession(boolean stopCasting) {
            disconnect();
        }

        @Implementation
        @SuppressWarnings("unchecked")
        public void addSessionManagerListener(SessionManagerListener<?> listener, Class<?> type) {
            // The session type argument is ignored, so every listener hears about the single
            // CastSession.
            sessionListeners.add((SessionManagerListener<Session>) listener);
        }

        @Implementation
        public void removeSessionManagerListener(SessionManagerListener<?> listener, Class<?> type) {
            sessionListeners.remove(listener);
        }
    }

    @Implements(value = Session.class, isInAndroidSdk = false)
    public static class SessionShadow {

        @Implementation
        protected void __constructor__(Context context, String category, String sessionId) {
        }

        @Implementation
        public boolean isConnected() {
            return connected;
        }
    }

    @Implements(value = CastSession.class, isInAndroidSdk = false)
    public static class CastSessionShadow extends SessionShadow {

        @Implementation
        protected void __constructor__(Context context, String category, String sessionId, CastOptions options,
                                       @ClassName("com.google.android.gms.internal.cast.zzq") Object cast,
                                       @ClassName("com.google.android.gms.cast.framework.media.internal.zzk") Object notifications) {
        }

        @Implementation
        public RemoteMediaClient getRemoteMediaClient() {
            // Given out only while connected; disconnect keeps media, so after a reconnect the
            // client shows the same media, idle at the frozen position.
            return connected ? client : null;
        }

        @Implementation
        public com.google.android.gms.cast.CastDevice getCastDevice() {
            // No device object is offered; the app's calls get null.
            return null;
        }

        @Implementation
        public void addCastListener(com.google.android.gms.cast.Cast.Listener listener) {
        }

        @Implementation
        public void removeCastListener(com.google.android.gms.cast.Cast.Listener listener) {
        }

        @Implementation
        public boolean isMute() {
            return false;
        }

        @Implementation
        public double getVolume() {
            return 1;
        }
    }

    @Implements(value = RemoteMediaClient.class, isInAndroidSdk = false)
    public static class RemoteMediaClientShadow {

        @Implementation
        protected void __constructor__(@ClassName("com.google.android.gms.cast.internal.zzah") Object channel) {
        }

        @Implementation
        public PendingResult<RemoteMediaClient.MediaChannelResult> load(MediaInfo info, MediaLoadOptions load) {
            // The load runs synchronously here, and no PendingResult is returned to the caller.
            CastDevice.load(info, load);
            return null;
        }

        @Implementation
        public MediaInfo getMediaInfo() {
            return media;
        }

        @Implementation
        public int getPlayerState() {
            return playerState;
        }

        @Implementation
        public long getApproximateStreamPosition() {
            return position();
        }

        @Implementation
        public long getStreamDuration() {
            return media == null ? 0 : media.getStreamDuration();
        }

        /** The receiver's status message, as the cast media protocol words it. */
        @Implementation
        public MediaStatus getMediaStatus() throws Exception {
            // currentTime is in seconds, so a position of 37000 ms is reported as 37.0; the
            // session id is always 1.
            return media == null ? null : new MediaStatus(new JSONObject().put("mediaSessionId", 1)
                    .put("playerState", playerState == MediaStatus.PLAYER_STATE_PLAYING ? "PLAYING" : playerState == MediaStatus.PLAYER_STATE_PAUSED ? "PAUSED" : "IDLE")
                    .put("currentTime", position() / 1000.0).put("playbackRate", 1).put("supportedMediaCommands", 15)
                    .put("volume", new JSONObject().put("level", 1).put("muted", false)));
        }

        @Implementation
        public boolean hasMediaSession() {
            return media != null;
        }

        @Implementation
        public boolean isPlaying() {
            return playerState == MediaStatus.PLAYER_STATE_PLAYING;
        }

        @Implementation
        public boolean isPaused() {
            return playerState == MediaStatus.PLAYER_STATE_PAUSED;
        }

        @Implementation
        public boolean isBuffering() {
            return false;
        }

        @Implementation
        public boolean isLiveStream() {
            return false;
        }

        @Implementation
        public boolean isPlayingAd() {
            return false;
        }

        /** The expanded controls listen for status and metadata; the receiver reports through the callbacks. */
        @Implementation
        public void addListener(RemoteMediaClient.Listener listener) {
        }

        @Implementation
        public void removeListener(RemoteMediaClient.Listener listener) {
        }

        @Implementation
        public void registerCallback(RemoteMediaClient.Callback callback) {
            callbacks.add(callback);
        }

        @Implementation
        public void unregisterCallback(RemoteMediaClient.Callback callback) {
            callbacks.remove(callback);
        }

        /** The receiver reports its position at the period asked for (a second for 0) while the host's clock runs. */
        @Implementation
        public boolean addProgressListener(RemoteMediaClient.ProgressListener listener, long period) {
            // Each tick reports the live position and posts itself again, so reports go on until
            // removeProgressListener cancels it, and fire only as the main looper's clock
            // advances.
            Runnable tick = new Runnable() {
                @Override
                public void run() {
                    if (media != null) listener.onProgressUpdated(position(), media.getStreamDuration());
                    // Periods under a second, 0 included, become 1000 ms: 500 gives 1000, while
                    // 2000 stays 2000.
                    main.postDelayed(this, Math.max(period, 1000));
                }
            };
            // Replaces any earlier entry for the same listener.
            progressListeners.put(listener, tick);
            main.postDelayed(tick, Math.max(period, 1000));
            return true;
        }

        @Implementation
        public void removeProgressListener(RemoteMediaClient.ProgressListener listener) {
            // A listener that was never added gives null here and nothing is cancelled.
            Runnable tick = progressListeners.remove(listener);
            if (tick != null) main.removeCallbacks(tick);
        }
    }
}
