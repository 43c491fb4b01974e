package com.quanero.android.videoplayer.exoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.mediarouter.app.MediaRouteButton;

import butterknife.BindView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.DebugTextViewHelper;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.base.BaseFragment;
import com.quanero.android.base.analytics.crash.CrashlyticsEvents;
import com.quanero.android.analytics.EventTracker;
import com.quanero.android.analytics.VideoProgressTracker;
import com.quanero.android.base.event.video.VideoBufferEvent;
import com.quanero.android.base.event.video.VideoLoadEvent;
import com.quanero.android.base.event.video.VideoPauseEvent;
import com.quanero.android.base.event.video.VideoPlayEvent;
import com.quanero.android.base.event.video.VideoPositionEvent;
import com.quanero.android.base.event.video.VideoQualityEvent;
import com.quanero.android.base.event.video.VideoRangeEvent;
import com.quanero.android.base.event.video.VideoStartEvent;
import com.quanero.android.base.event.video.VideoStopEvent;
import com.quanero.android.base.event.video.VideoTimeEvent;
import com.quanero.android.util.AdEventHelper;
import com.quanero.android.util.DeviceUtils;
import com.quanero.android.util.Logger2;
import com.quanero.android.util.ViewHelper;
import com.quanero.android.chromecast.ChromeCastActivity;
import com.quanero.android.common.statistics.clientstream.ClientStreamSessionResponse;
import com.quanero.android.common.statistics.clientstream.ClientStreamTracker;
import com.quanero.android.videoplayer.ad.models.Midroll;
import com.quanero.android.videoplayer.persistance.StoredVideo;
import com.quanero.android.videoplayer.persistance.StoredVideoStore;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import app.programs.info.RelativeTimeFormatter;

import dk.quanero.android.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ExoPlayerFragment extends BaseFragment implements PlaybackPreparer, PlayerControlView.VisibilityListener {
    /**
     * Also returned by getFragmentTag, so log lines and the fragment tag share this value.
     */
    private static final String logTag = ExoPlayerFragment.class.getSimpleName();

    /**
     * A single cookie store for every instance; initViews installs it as the process-wide java.net
     * default handler.
     */
    private static final CookieManager cookieManager = new CookieManager();

    /**
     * Static, so every player built here and the data source factory share one bandwidth estimate,
     * and the estimate carries over when the player is recreated.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    /**
     * Argument keys written by newInstance; SAVED_INSTANCE_CLIENT_STREAM_SEQUENCE is instead a key
     * in the saved-state bundle.
     */
    private static final String ARGUMENTS_VIDEO = "ARGUMENTS_VIDEO";
    private static final String ARGUMENTS_VIDEO_STREAM_URL = "ARGUMENTS_VIDEO_STREAM_URL";
    private static final String ARGUMENTS_MIDROLLS = "ARGUMENTS_MIDROLLS";
    private static final String ARGUMENTS_CLIENT_STREAM_SESSION = "ARGUMENTS_CLIENT_STREAM_SESSION";
    private static final String SAVED_INSTANCE_CLIENT_STREAM_SEQUENCE = "SAVED_INSTANCE_CLIENT_STREAM_SEQUENCE";
    private static final String ARGUMENTS_TIME_TO_UNPUBLISHED = "ARGUMENTS_TIME_TO_UNPUBLISHED";
    /**
     * Read only when the first VideoBufferEvent is built, to tell an autoplayed start from a
     * chosen one.
     */
    private static final String AUTO_PLAYED_VIDEO = "AUTO_PLAYED_VIDEO";


    @BindView(R.id.exoplayer_player_view)
    protected CustomPlayerView playerView;

    @BindView(R.id.exoplayer_progressbar)
    protected ProgressBar mProgressBar;

    @BindView(R.id.exo_controller)
    protected PlayerControlView mPlayerControlView;

    @BindView(R.id.exo_videocontroller)
    protected View mControllerBottom;

    @BindView(R.id.clickable_overlay)
    protected View mClickableOverlay;

    @BindView(R.id.exo_play)
    protected View mPlayButton;

    @BindView(R.id.exo_pause)
    protected View mPauseButton;

    @BindView(R.id.exo_rew)
    protected ImageView mREWButton;

    @BindView(R.id.exo_ffwd)
    protected ImageView mFFWDButton;

    @BindView(R.id.exo_videocontroller_video_title)
    protected TextView mTitleTextView;

    @BindView(R.id.exo_videocontroller_video_live)
    protected View mLiveBlob;

    @BindView(R.id.exo_videocontroller_toggle_subtitle)
    protected AppCompatImageButton mSubtitlesButton;

    @BindView(R.id.exo_videocontroller_toggle_aspect_ratio)
    protected View mAspectRatioButton;

    @BindView(R.id.exo_videocontroller_media_route_button)
    protected MediaRouteButton mCastButton;

    @BindView(R.id.exo_videocontroller_season_episode)
    protected TextView mSeasonEpisodeTextView;

    @BindView(R.id.exo_videocontroller_video_tag)
    protected TextView mTagTextView;

    @BindView(R.id.exo_text)
    protected TextView mDescriptionTextView;

    @BindView(R.id.debug_text_view)
    protected TextView debugTextView;

    @BindView(R.id.controls_root)
    protected LinearLayout debugRootView;

    @BindView(R.id.debug_container)
    protected View mDebugContainer;


    /**
     * Package-private rather than private so that the component's inject(this) in onAttach can
     * fill it.
     */
    EventTracker analytics;

    private DataSource.Factory dataSourceFactory;

    /**
     * Null before the first initializePlayer and again after releasePlayer; most player calls
     * below depend on it being set.
     */
    private SimpleExoPlayer player2;
    private DefaultTrackSelector trackSelector;
    /**
     * Outlives the player: saveTrackParameters copies it out of trackSelector before a release,
     * and initializePlayer applies it to the next selector.
     */
    private DefaultTrackSelector.Parameters trackParameters;

    /**
     * Set by onPlayerError; the play button then rebuilds the player instead of just resuming, and
     * prepareStream clears the flag.
     */
    private boolean needsReload;
    /**
     * True from releasePlayer until initializePlayer builds a new player; play, pausePlayback and
     * the buttons do nothing while it is set.
     */
    private boolean playerReleased;

    /**
     * Scoped to the activity, so it holds the preferred language for all fragments there;
     * onTracksChanged writes it and initViews reads it.
     */
    private PlayerViewModel subtitleViewModel;
    private boolean tvLayoutAccessible;

    /**
     * The last subtitle dialog opened from mSubtitlesButton, exposed through getTrackDialog.
     */
    private Pair<AlertDialog, TrackSelectionView> trackDialog;

    /**
     * Created either in debug mode or on the first tap of the Debug button, and stopped and
     * cleared by releasePlayer.
     */
    private DebugTextViewHelper debugHelper;
    private boolean debugVisible;

    private PlaybackListener playbackListener;
    /**
     * playWhenReady, windowIndex and savedPosition are a resume snapshot. A windowIndex of
     * C.INDEX_UNSET means there is no snapshot, so prepareStream starts from stored progress
     * instead.
     */
    private boolean playWhenReady;

    private int windowIndex;
    private long savedPosition;
    private MediaSource mediaSource;
    /**
     * Counts down to the unpublish time; each second it also drives progress reporting, which
     * stops whenever the timer is cancelled.
     */
    private CountDownTimer unpublishTimer;
    private PlayerControlView.VisibilityListener visibilityListener;
    protected CastContext castContext;
    protected CastStateListener castStateListener;
    /**
     * True once the Cast button has been set up; onResume and onPause register the listener only
     * in that case.
     */
    protected boolean castEnabled;
    /**
     * Last position seen while the player was READY. Unlike getPlayerPosition it does not move
     * during buffering or seeking, so events can report where viewing last really was.
     */
    private long playbackPosition;
    /**
     * Set by the pause button and cleared by play(); passed to onPrepared so the host knows
     * whether the user stopped playback.
     */
    private boolean pausedByUser;
    private VideoProgressTracker progressTracker;
    /**
     * True after a state restore. It stops onResume from reporting a resume until onPause has run
     * with playback active.
     */
    private boolean restoredState;
    /**
     * Becomes true on the first READY state with playWhenReady set; until then a release is logged
     * as exitBeforeStart.
     */
    private boolean videoStarted;
    private com.quanero.android.base.analytics.PlayerEventListener eventDispatcher;

    /**
     * Set by play(true), so the next READY state sends the buffer and play events again and logs a
     * resume.
     */
    private boolean resumeAfterStart;
    /**
     * Nanosecond timestamps from System.nanoTime. Zero in seekStartNanos or bufferStartNanos means
     * no seek or stall is being timed.
     */
    private long loadStartNanos;
    private long seekStartNanos;
    private long bufferStartNanos;
    /**
     * True after the host accepts a seek; it makes pause and scrub events use playbackPosition,
     * and the next READY clears it.
     */
    private boolean isSeeking;
    /**
     * Set by the host through setLive; on release it decides between a position event (live) and a
     * stop event.
     */
    private boolean isLive;
    /**
     * Replaced by setClientStreamSession; its event count is saved and restored across recreation.
     */
    private ClientStreamTracker clientStreamSession;
    /**
     * Always the application context, set in onAttach, so it stays valid after the activity goes
     * away.
     */
    private Context context;

    static {
        // ACCEPT_ORIGINAL_SERVER stores a cookie only when its domain matches the server that sent
        // it.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Host callbacks. onSeekTo returning true makes the seek count as a scrub at once, while false
     * times the seek until the next READY. isPlayingAd true suppresses the stop event on release.
     */
    public interface PlaybackListener {
        void onProgress(long viewingPosition, long wallPosition, long totalDuration);
        void onPlay(ProgramObject object);
        void onPause(ProgramObject object);
        void onPrepared(ProgramObject object, boolean pausedByUser);
        boolean onSeekTo(long position);
        void onPlayerError();
        boolean isPlayingAd();
        void onPlaybackEnded();

    }

    @Override
    public String getFragmentTag() {
        return logTag;
    }

    /**
     * Defaults for a fresh start: autoplay on and no saved window or position, so prepareStream
     * will use stored progress.
     */
    public void resetPlaybackState() {
        playWhenReady = true;
        windowIndex = C.INDEX_UNSET;
        savedPosition = C.TIME_UNSET;
    }

    public long getPlayerPosition() {
        // Returns 0 without a player; this is the player's live position, which can differ from
        // getPlaybackPosition while buffering.
        return player2 != null ? player2.getCurrentPosition() : 0;
    }

    public View getFastForwardButton() {
        return mFFWDButton;
    }

    public long getPlaybackPosition() {
        return playbackPosition;
    }

    public View getPauseButton() {
        return mPauseButton;
    }

    public View getPlayButton() {
        return mPlayButton;
    }

    public boolean isPlaying() {
        // Reads the play-when-ready flag rather than whether frames are rendering, and needs a
        // live player.
        return player2.getPlayWhenReady();
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    public View getRewindButton() {
        return mREWButton;
    }

    public View getSubtitlesButton() {
        return mSubtitlesButton;
    }

    public Pair<AlertDialog, TrackSelectionView> getTrackDialog() {
        return trackDialog;
    }

    public ProgramObject getProgram() {
        // Goes through getSafeArguments, so a fragment without arguments yields null here.
        return (ProgramObject) getSafeArguments().getParcelable(ARGUMENTS_VIDEO);
    }


    public long getDuration() {
        return player2 != null ? player2.getDuration() : 0;
    }

    public boolean isPlayerReleased() {
        return playerReleased;
    }

    public boolean isTvLayoutAccessible() {
        return tvLayoutAccessible;
    }

    /**
     * Runs the play button's listener, so host-triggered play follows exactly the same reload,
     * logging and callback path as a tap.
     */
    public void clickPlay() {
        mPlayButton.performClick();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_exoplayer;
    }


    @Override
    protected void initViews(View view, Bundle arguments) {
        // A "PLAY_LINK" extra on the hosting activity's intent marks the dedicated player screen;
        // the flag only changes how the data source factory is built.
        boolean insidePlayerActivity = getActivity() != null && getActivity().getIntent().hasExtra("PLAY_LINK");

        subtitleViewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(PlayerViewModel.class);

        // The TV layout variant is recognised by the presence of this view.
        tvLayoutAccessible = view.findViewById(R.id.tv_layout_accessible) != null;

        // Needs context, which onAttach has already set to the application context.
        dataSourceFactory = createDataSourceFactory(insidePlayerActivity);

        CookieHandler currentHandler = CookieHandler.getDefault();

        // Installs the shared cookie manager as the process default only when another handler is
        // in place.
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        // On TV the skip buttons are hidden and their max width is set to 0 so they take no room
        // in the controller row.
        if (DeviceUtils.isTv(getActivity())) {
            mREWButton.setVisibility(View.GONE);
            mFFWDButton.setVisibility(View.GONE);
            mREWButton.setMaxWidth(0);
            mFFWDButton.setMaxWidth(0);
        } else {
            mREWButton.setVisibility(View.VISIBLE);
            mREWButton.setImageResource(R.drawable.player_control_15s_rewind);
        }

        playerView.setControllerVisibilityListener(this);

        playerView.requestFocus();

        // Both skip buttons move playback by 15 s, matching the rewind icon set above.
        playerView.setRewindIncrementMs(15000);
        playerView.setFastForwardIncrementMs(15000);

        final Bundle bundle = getSafeArguments();

        final ProgramObject object = getProgram();
        final ArrayList<Midroll> midrolls = bundle.getParcelableArrayList(ARGUMENTS_MIDROLLS);

        // The second argument counts content segments: 2 midrolls gives 3, and a missing midroll
        // list gives -1.
        eventDispatcher.onVideoQuality(new VideoQualityEvent(object, (midrolls != null) ? midrolls.size() + 1 : -1));

        // Can be null when no session was passed; setClientStreamSession can supply one later.
        ClientStreamSessionResponse session = (ClientStreamSessionResponse) bundle.getSerializable(ARGUMENTS_CLIENT_STREAM_SESSION);

        clientStreamSession = new ClientStreamTracker(session, analyticsTracker);

        // This bundle holds the keys written by onSaveInstanceState; when it is present, the event
        // count, track choices and resume snapshot are restored instead of starting fresh.
        if (arguments != null) {
            clientStreamSession.setEventCount(arguments.getInt(SAVED_INSTANCE_CLIENT_STREAM_SEQUENCE));
            restoredState = true;
            trackParameters = arguments.getParcelable("track_selector_parameters");
            playWhenReady = arguments.getBoolean("auto_play");
            windowIndex = arguments.getInt("window");
            savedPosition = arguments.getLong("position");
        } else {
            // On a fresh start the preferred subtitle language is the one last stored in the
            // shared ViewModel.
            String language = subtitleViewModel.getAudioLanguage().getValue();

            trackParameters = new DefaultTrackSelector.ParametersBuilder()
                    .setPreferredTextLanguage(language)
                    .build();
            resetPlaybackState();
        }

        Logger2.debug(logTag, "onCreateView clientStream session: " + clientStreamSession);

        mPlayButton.setOnClickListener(v -> {
            // Clearing the seek timer means the buffering that follows a resume is not timed as a
            // scrub.
            seekStartNanos = 0;

            // After an error the player is rebuilt here; prepareStream leaves it paused, and the
            // next line starts it.
            if (needsReload) {
                initializePlayer();
            } else if (isPlayerReleased()) {
                // A released player without a pending reload is ignored, because player2 is null
                // at this point.
                return;
            }

            player2.setPlayWhenReady(true);

            logPlayerEvent("resume");

            analytics.trackVideoInteraction(object.getLinkUrl(), "play");

            eventDispatcher.onVideoPause(new VideoPauseEvent(getProgram(), getPlayerPosition()));
            playbackListener.onPlay(object);
        });

        mPauseButton.setOnClickListener(v -> {
            if (isPlayerReleased()) {
                return;
            }

            logPlayerEvent("pause");
            analytics.trackVideoInteraction(object.getLinkUrl(), "pause");

            eventDispatcher.onVideoStart(new VideoStartEvent(getProgram(), getPlayerPosition()));
            player2.setPlayWhenReady(false);
            // Recorded so that the next prepareStream tells the host the pause came from the user.
            pausedByUser = true;

            playbackListener.onPause(object);
        });

        //Start invisible
        setFragmentVisibility(View.INVISIBLE);
        // Defaults to 86,400,000 ms, which is 24 hours, when no unpublish time was given.
        long timeToUnpublished = bundle.getLong(ARGUMENTS_TIME_TO_UNPUBLISHED, 86400000L);
        // Only creates the timer; onPlayerStateChanged starts it once playback is requested.
        startUnpublishTimer(timeToUnpublished);
        setupCast();
    }

    /**
     * Returns an empty bundle when there are no arguments, so getters yield null or defaults
     * instead of throwing.
     */
    private Bundle getSafeArguments() {
        return (getArguments() != null) ? getArguments() : new Bundle();
    }

    /**
     * Reuses an existing player but always builds a new progress tracker and prepares the stream
     * again, so calling it twice re-prepares the same player.
     */
    private void initializePlayer() {
        if (player2 == null) {
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            // Restores the subtitle language or the saved track choices before the first track
            // selection happens.
            trackSelector.setParameters(trackParameters);
            player2 = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context)).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
            player2.addListener(new PlayerEventListener());
            // Clears the released state so play, pausePlayback and the buttons act on the new
            // player.
            playerReleased = false;
            // Applies the snapshot value, but prepareStream forces the player back to paused
            // anyway.
            player2.setPlayWhenReady(playWhenReady);

            player2.addAnalyticsListener(new EventLogger(trackSelector));

            playerView.setPlayer(player2);
            playerView.setPlaybackPreparer(this);

            // Debug mode shows the debug container and starts the stats overlay at once.
            boolean isDebugMode = ((QuaneRoApplication2) context.getApplicationContext()).isDebugEnabled();
            mDebugContainer.setVisibility(isDebugMode ? View.VISIBLE : View.GONE);

            if (isDebugMode) {
                debugHelper = new DebugTextViewHelper(player2, debugTextView);
                debugHelper.start();
            }
        }

        ProgramObject object = getProgram();
        String stream = getSafeArguments().getString(ARGUMENTS_VIDEO_STREAM_URL);

        // A new tracker for each preparation, so progress is counted against the program being
        // prepared now.
        progressTracker = new VideoProgressTracker(analytics, object);

        prepareStream(object, stream);

        // Runs after prepareStream because markMidrollsSeen there can flag midrolls as seen before
        // the markers are drawn.
        setMidrollMarkers();

        // Clips show the combined title, their first tag and the synopsis; episodes show the title
        // and the season/episode alias, and empty strings go to the fields that do not apply.
        ViewHelper.setTextOrHide(mTitleTextView, object.isClip() ? object.getCombinedTitle() : object.getTitle());
        ViewHelper.setTextOrHide(mSeasonEpisodeTextView, object.isClip() ? "" : object.getCombinedTitleAlias());
        ViewHelper.setTextOrHide(mTagTextView, object.isClip() && object.getTags() != null && !object.getTags().isEmpty() ? object.getTags().get(0).getTitle() : "");
        ViewHelper.setTextOrHide(mDescriptionTextView, object.isClip() ? object.getSynopsisText() : "");

        // Live streams show the live badge and hide the bottom controller row.
        mLiveBlob.setVisibility(object.isLive() ? View.VISIBLE : View.GONE);
        mControllerBottom.setVisibility(!object.isLive() ? View.VISIBLE : View.GONE);
    }

    private void updateAspectRatioButton() {
        if (DeviceUtils.isTv(context)) {
            return;
        }

        // Shown only on a non-TV device whose player view has wide-screen proportions, measured
        // after layout.
        mAspectRatioButton.setVisibility(DeviceUtils.isWideScreen(playerView.getMeasuredWidth(), playerView.getMeasuredHeight()) && !DeviceUtils.isTv(requireContext()) ? View.VISIBLE : View.GONE);
        // Toggles between zoom, which crops to fill, and fit, which letterboxes; the selected
        // state of the button is the only record of the mode.
        mAspectRatioButton.setOnClickListener((v) -> {
            mAspectRatioButton.setSelected(!mAspectRatioButton.isSelected());
            playerView.setResizeMode(mAspectRatioButton.isSelected() ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM : AspectRatioFrameLayout.RESIZE_MODE_FIT);
        });
    }

    @SuppressLint("SetTextI18n")
    private void addDebugButton() {
        Button debugBtn = new Button(context);
        debugBtn.setText("Debug");
        // The helper is created on first use, because the player may not have existed when the
        // button was added.
        debugBtn.setOnClickListener(v -> {
            if (debugHelper == null) {
                debugHelper = new DebugTextViewHelper(player2, debugTextView);
            }
            if (debugVisible) {
                debugHelper.stop();
                debugTextView.setVisibility(View.GONE);
            } else {
                debugHelper.start();
                debugTextView.setVisibility(View.VISIBLE);
            }

            debugVisible = !debugVisible;
        });

        // Inserts before the last child; in an empty row the index is -1, which ViewGroup treats
        // as appending.
        debugRootView.addView(debugBtn, debugRootView.getChildCount() - 1);
    }

    private void openChromecastScreen() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Finishes the player activity first, then launches the Cast screen with the play
            // link, program id and current position so the remote playback can continue from
            // there.
            getActivity().finish();
            ChromeCastActivity.Launcher.start(context, getProgram().getLinks().getPlay().getHref(), getProgram().getGuid(), player2.getCurrentPosition());
            analytics.trackEventByName("castView_from_player");
        }
    }

    /**
     * Can run from onPause, onStop or the unpublish timer, and does nothing more after the player
     * is gone, apart from the timer cancel and the exitBeforeStart log.
     */
    protected void releasePlayer() {
        Logger2.debug(logTag, "releasePlayer");
        if (unpublishTimer != null) {
            unpublishTimer.cancel();
        }
        // Logged on every call before the first start, so a fragment closed before playback began
        // leaves a trace.
        if (!videoStarted) {
            logPlayerEvent("exitBeforeStart");
        }
        // Stop or position events are sent only when the activity is closing, not on a background
        // pause, because then the player will be recreated.
        if (getActivity() != null && getActivity().isFinishing()) {
            if (playbackListener != null && player2 != null) {
                // Skipped when playback already ended, since STATE_ENDED has sent the unload
                // event, or when an ad is showing.
                if (player2.getPlaybackState() != Player.STATE_ENDED && !playbackListener.isPlayingAd()) {
                    if (isLive) {
                        eventDispatcher.onVideoPosition(new VideoPositionEvent(getProgram(), getPlaybackPosition()));
                    } else {
                        eventDispatcher.onVideoStop(new VideoStopEvent(getProgram(), getPlaybackPosition()));
                    }
                    logPlayerEvent("unload");
                }
            }
        }
        if (debugHelper != null) {
            debugHelper.stop();
            debugHelper = null;
        }
        if (player2 != null) {
            // Snapshots track choices and position before release so the next initializePlayer
            // resumes where playback stopped.
            saveTrackParameters();
            saveCurrentPlayerState();
            player2.release();
            player2 = null;
            // From here isPlayerReleased is true, and play, pausePlayback and the pause button
            // return early.
            playerReleased = true;
            trackSelector = null;
            mediaSource = null;
        }
    }

    /**
     * Called each second by the timer; it does nothing when client streaming is off in the
     * application or no session exists.
     */
    private void reportClientStreamProgress() {
        QuaneRoApplication2 application = (QuaneRoApplication2) context.getApplicationContext();

        if (!application.isClientStreamEnabled()) {
            return;
        }

        if (clientStreamSession == null) {
            Logger2.errorFormatted(logTag, "checkForRunningEventClientStream failed mClientStreamSession null", new Object[0]);
            return;
        }

        long duration = getDuration();

        // Before the stream reports a duration, the program's metadata is used instead: 1800 s
        // gives 1,800,000 ms.
        if (duration <= 0) {
            duration = getProgram().getDurationSeconds() * 1000L;
        }

        long position = getPlayerPosition();

        // Duration and position are cast to int milliseconds, and 1000 ms matches the timer's tick
        // interval.
        clientStreamSession.updateProgress(application, (int) duration, (int) position, 1000L);
    }

    /**
     * Sends the episode id, last position and metadata duration in ms by local broadcast so other
     * screens can refresh their progress display; onStop calls it after release.
     */
    private void broadcastProgress() {
        Intent intent = new Intent("BROADCAST_PROGRESS_UPDATED");
        intent.putExtra("BROADCAST_KEY_EPISODE_ID", getProgram().getGuid());
        intent.putExtra("BROADCAST_KEY_LAST_PLAYED_POS", getPlaybackPosition());
        intent.putExtra("BROADCAST_KEY_DURATION", getProgram().getDurationSeconds() * 1000L);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Cast is never set up on TV, and castEnabled stays false there.
     */
    private void setupCast() {
        if (DeviceUtils.isTv(context)) {
            return;
        }

        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

        // Needs available Play services and a program that is not a clip; otherwise the Cast
        // button keeps its layout visibility.
        if (result == ConnectionResult.SUCCESS && getProgram() != null && !getProgram().isClip()) {
            CastButtonFactory.setUpMediaRouteButton(context, mCastButton);
            castEnabled = true;

            // getSharedInstance can throw; in that case castContext stays null, the button is
            // hidden and the listener is never registered.
            try {
                castContext = CastContext.getSharedInstance(context);
            } catch (Exception e) {
                Logger2.logException(logTag, e);
            }

            mCastButton.setVisibility(castContext != null && castContext.isAppVisible() ? View.VISIBLE : View.GONE);

            // Registered in onResume and removed in onPause. A connection hands playback to the
            // Cast screen, and having no devices hides the button.
            castStateListener = state -> {
                switch (state) {
                    case CastState.CONNECTED:
                        openChromecastScreen();
                        break;
                    case CastState.NO_DEVICES_AVAILABLE:
                        mCastButton.setVisibility(View.GONE);
                        break;
                    default:
                        mCastButton.setVisibility(View.VISIBLE);
                        break;
                }
            };
        }
    }

    /**
     * Draws the midroll positions on the seek bar and greys out the ones already seen.
     */
    public void setMidrollMarkers() {
        ArrayList<Midroll> midrolls = getSafeArguments().getParcelableArrayList(ARGUMENTS_MIDROLLS);
        int size = midrolls != null ? midrolls.size() : 0;
        boolean[] played = new boolean[size];
        long[] markers = new long[size];
        Midroll midroll;

        for (int i = 0; i < size; i++) {
            midroll = midrolls.get(i);
            // Seconds become milliseconds for the seek bar: a midroll at 90.5 s gets a marker at
            // 90500.
            markers[i] = (long) (midroll.getTimeSeconds() * 1000.0);
            played[i] = midroll.isSeen();
        }

        // With no midrolls, empty arrays are passed, which leaves no markers on the bar.
        mPlayerControlView.setExtraAdGroupMarkers(markers, played);
    }

    /**
     * Injects dependencies before super.onAttach, then keeps only the application context for
     * every later use.
     */
    @Override
    public void onAttach(Context context) {
        Context appContext = context.getApplicationContext();
        ((QuaneRoApplication2)appContext).getComponent().inject(this);
        super.onAttach(context);
        this.context = appContext;
    }

    /**
     * Cancels the timer so it cannot tick or finish the activity after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unpublishTimer != null) {
            unpublishTimer.cancel();
            unpublishTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops reacting to Cast state while the fragment is not in the foreground.
        if (castContext != null && castEnabled) {
            castContext.removeCastStateListener(castStateListener);
        }

        // If playback was running, the interruption is logged as a pause, and restoredState is
        // cleared so the next onResume reports a resume.
        if (player2 != null && player2.getPlayWhenReady() && player2.getPlaybackState() != Player.STATE_ENDED) {
            logPlayerEvent("pause");
            eventDispatcher.onVideoStart(new VideoStartEvent(getProgram(), getPlaybackPosition()));

            restoredState = false;
        }

        // On API 23 and below the player lives from onResume to onPause; above that it lives from
        // onStart to onStop, as mirrored in onStart and onStop.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (castContext != null && castEnabled) {
            castContext.addCastStateListener(castStateListener);
        }
        // Also rebuilds the player above API 23 if onStart did not leave one.
        if (Util.SDK_INT <= 23 || player2 == null) {
            initializePlayer();
        }

        // A resume is reported only for a video that has already started, is set to play, and was
        // not just restored from saved state.
        if (videoStarted && player2.getPlayWhenReady() && !restoredState) {
            logPlayerEvent("resume");
            eventDispatcher.onVideoPause(new VideoPauseEvent(getProgram(), getPlaybackPosition()));
        }
    }

    /**
     * Reads live values from the player first so the saved snapshot is current; the keys match
     * what initViews reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (clientStreamSession != null) {
            outState.putInt(SAVED_INSTANCE_CLIENT_STREAM_SEQUENCE, clientStreamSession.getEventCount());
        }
        saveTrackParameters();
        saveCurrentPlayerState();
        outState.putParcelable("track_selector_parameters", trackParameters);
        outState.putBoolean("auto_play", playWhenReady);
        outState.putInt("window", windowIndex);
        outState.putLong("position", savedPosition);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Above API 23 the player is kept through pause, for example in multi-window mode, and
        // built here instead.
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (Util.SDK_INT > 23) {
            releasePlayer();
        }

        // Runs after the release, so it reports the final playbackPosition.
        broadcastProgress();
    }

    /**
     * Forwards controller visibility to the host listener, and the debug row follows the
     * controller.
     */
    @Override
    public void onVisibilityChange(int visibility) {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(visibility);
        }
        debugRootView.setVisibility(visibility);
        playerView.onVisibilityChange(visibility);
    }

    /**
     * ExoPlayer's PlayerView calls this when playback needs preparing again, for example after an
     * error; it re-prepares the existing player or builds a new one.
     */
    @Override
    public void preparePlayback() {
        initializePlayer();
    }

    /**
     * Rebuilt on every state and track change. It adds one button per audio, video or text
     * renderer that has tracks, plus the Debug button.
     */
    private void rebuildTrackButtons() {
        debugRootView.removeAllViews();

        // The row stays empty while there is no player or before tracks are mapped.
        if (player2 == null) {
            return;
        }

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

        if (mappedTrackInfo == null) {
            return;
        }

        addDebugButton();

        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (mappedTrackInfo.getTrackGroups(i).length != 0) {
                Button button = new Button(getContext());

                int label;

                // Text renderers also switch on the subtitles button; other renderer types skip
                // the rest of this loop pass through continue.
                switch (player2.getRendererType(i)) {
                    case C.TRACK_TYPE_AUDIO:
                        label = R.string.exo_track_selection_title_audio;
                        break;
                    case C.TRACK_TYPE_VIDEO:
                        label = R.string.exo_track_selection_title_video;
                        break;
                    case C.TRACK_TYPE_TEXT:
                        label = R.string.exo_track_selection_title_text;
                        setupSubtitleButton(i);
                        break;
                    default:
                        continue;
                }

                button.setText(label);
                // The renderer index travels in the tag, because the click handler runs after the
                // loop variable has moved on.
                button.setTag(i);

                button.setOnClickListener(v -> {
                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo1  = trackSelector.getCurrentMappedTrackInfo();
                    if (mappedTrackInfo1 != null) {
                        CharSequence title = ((Button) v).getText();
                        int rendererIndex = (int) v.getTag();

                        int rendererType = mappedTrackInfo1.getRendererType(rendererIndex);
                        // && binds tighter than ||: video always allows adaptive choices, while
                        // audio allows them only when the stream has no video tracks.
                        boolean allowAdaptiveSelections = rendererType == C.TRACK_TYPE_VIDEO || rendererType == C.TRACK_TYPE_AUDIO
                                && mappedTrackInfo1.getTypeSupport(C.TRACK_TYPE_VIDEO)
                                == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS;
                        Pair<AlertDialog, TrackSelectionView> dialogPair =
                                getDialog(getActivity(), title, trackSelector, rendererIndex);

                        dialogPair.second.setShowDisableOption(true);
                        dialogPair.second.setAllowAdaptiveSelections(allowAdaptiveSelections);

                        if (rendererType == C.TRACK_TYPE_TEXT) {
                            // Text tracks are labelled with their format id.
                            dialogPair.second.setTrackNameProvider(format -> format.id);
                        }

                        dialogPair.first.show();
                    }
                });
                debugRootView.addView(button);
            }
        }

        // Placed here so the aspect button is re-evaluated against the current measured size on
        // every rebuild.
        updateAspectRatioButton();
    }

    private void saveCurrentPlayerState() {
        if (player2 != null) {
            playWhenReady = player2.getPlayWhenReady();
            windowIndex = player2.getCurrentWindowIndex();
            // Clamped to at least 0 so the saved seek target is never negative.
            savedPosition = Math.max(0, player2.getContentPosition());
        }
    }

    private void saveTrackParameters() {
        if (trackSelector != null) {
            trackParameters = trackSelector.getParameters();
        }
    }

    /**
     * The parameter receives the renderer index from rebuildTrackButtons and is passed on as
     * getDialog's renderer index.
     */
    private void setupSubtitleButton(int rendererType) {
        mSubtitlesButton.setVisibility(View.VISIBLE);
        // Ignored until tracks are mapped; each tap builds a new dialog stored in trackDialog.
        mSubtitlesButton.setOnClickListener(v -> {
            if (trackSelector.getCurrentMappedTrackInfo() != null) {
                trackDialog = getDialog(
                        getActivity(), getString(R.string.videoplayer_subtitles_dialog_title),
                        trackSelector, rendererType
                );

                trackDialog.second.setShowDisableOption(true);
                trackDialog.second.setTrackNameProvider(format -> format.id);
                trackDialog.first.show();
                // The dialog buttons exist only after show(), so the cancel button is hidden and
                // the OK button relabelled after it.
                trackDialog.first.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
                trackDialog.first.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.videoplayer_subtitles_dialog_done);
            }
        });
    }

    /** The track dialog that ExoPlayer 2.9's TrackSelectionView.getDialog built; the library has dropped it. */
    private static Pair<AlertDialog, TrackSelectionView> getDialog(Activity activity, CharSequence title, DefaultTrackSelector trackSelector, int rendererIndex) {
        // Seeds the view with the renderer's current disabled flag and override, so the dialog
        // opens showing what is in effect.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
        DefaultTrackSelector.SelectionOverride override = trackSelector.getParameters().getSelectionOverride(rendererIndex, trackGroups);
        TrackSelectionView selectionView = new TrackSelectionView(activity);
        selectionView.init(mappedTrackInfo, rendererIndex, trackSelector.getParameters().getRendererDisabled(rendererIndex),
                override == null ? Collections.emptyList() : Collections.singletonList(override), null, null);
        // OK applies the disabled flag, clears the renderer's overrides, and sets the first chosen
        // override if any; cancel changes nothing.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(selectionView)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters()
                            .setRendererDisabled(rendererIndex, selectionView.getIsDisabled()).clearSelectionOverrides(rendererIndex);
                    List<DefaultTrackSelector.SelectionOverride> overrides = selectionView.getOverrides();
                    // Only the first override is kept; an empty list leaves the renderer on
                    // automatic selection.
                    if (!overrides.isEmpty()) {
                        builder.setSelectionOverride(rendererIndex, trackGroups, overrides.get(0));
                    }
                    trackSelector.setParameters(builder);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        return Pair.create(dialog, selectionView);
    }

    /**
     * Casts context to the application class, which holds only after onAttach.
     */
    private DataSource.Factory createDataSourceFactory(boolean insidePlayerActivity) {
        return ((QuaneRoApplication2) context).createDataSourceFactory(bandwidthMeter, insidePlayerActivity);
    }

    /**
     * Marks each midroll whose truncated time in seconds appears in the list: "120,600" flags the
     * midrolls at 120.x s and 600.x s.
     */
    private void markMidrollsSeen(String commaSeparatedContentPositionSeconds) {
        Logger2.debugFormatted(logTag, "markSeenMidRoll: %s", commaSeparatedContentPositionSeconds);
        ArrayList<Midroll> midrolls = getSafeArguments().getParcelableArrayList(ARGUMENTS_MIDROLLS);

        if (midrolls == null) {
            return;
        }

        String[] seenSeconds = commaSeparatedContentPositionSeconds.split(",");

        for (Midroll roll : midrolls) {
            for (String second : seenSeconds) {
                // Empty pieces such as those in "120,,600" are skipped, but a non-integer piece
                // like "12.5" makes parseInt throw NumberFormatException.
                if (!second.isEmpty() && (int) roll.getTimeSeconds() == Integer.parseInt(second)) {
                    roll.setSeen(true);
                }
            }
        }
    }

    /**
     * Sends a client-stream event with no message and a zero duration.
     */
    public void logPlayerEvent(String event) {
        sendClientStreamEvent(event, null, 0);
    }

    /**
     * Leaves the player prepared and paused at the resume point, then notifies the host and
     * rebuilds the track buttons.
     */
    private void prepareStream(ProgramObject object, String stream) {
        Uri uri = Uri.parse(stream);

        // Chunkless preparation lets the HLS source prepare from the playlists alone, without
        // first loading media chunks.
        mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                .setAllowChunklessPreparation(true)
                .createMediaSource(uri);

        // Starts the timer for the duration sent with the first play event.
        loadStartNanos = System.nanoTime();

        StoredVideo storedVideo = StoredVideoStore.getVideo(context, object.getGuid());
        // A set window index means a snapshot exists from a restore, a release or an error, and it
        // takes priority over stored progress.
        boolean startOver = windowIndex != C.INDEX_UNSET;

        // The position is reset only when no snapshot exists; the state is not reset.
        player2.prepare(mediaSource, !startOver, false);

        if (startOver) {
            playbackPosition = savedPosition;
            player2.seekTo(windowIndex, playbackPosition);
        } else if (storedVideo != null && !object.isLive()) {
            markMidrollsSeen(storedVideo.getSeenMidrollCuepoints());
            playbackPosition = storedVideo.getTimeViewedMs();
            player2.seekTo(playbackPosition);
        }

        Logger2.debugFormatted(logTag, "Seek video position: %s", RelativeTimeFormatter.formatDuration(playbackPosition));
        // Always paused after preparation; play() or the play button starts it.
        player2.setPlayWhenReady(false);
        needsReload = false;

        trackProgram(object);

        // pausedByUser tells the host whether the last pause came from the user.
        playbackListener.onPrepared(object, pausedByUser);

        rebuildTrackButtons();
    }

    /**
     * Hides or shows the whole fragment, including the video surface, which is a separate
     * window-backed view.
     */
    public void setFragmentVisibility(int visibility) {
        if (getView() != null) {
            getView().setVisibility(visibility);
            // Skipped while the player view has no surface view.
            if (getPlayerView() != null && getPlayerView().getVideoSurfaceView() != null) {
                getPlayerView().getVideoSurfaceView().setVisibility(visibility);
            }
        }
    }

    public void setLive(boolean live) {
        this.isLive = live;
    }

    public void play(boolean autoplay) {
        // Logs and does nothing once released; a player is created here only when none has been
        // built yet.
        if (isPlayerReleased()) {
            Logger2.errorFormatted(logTag, "play, cannot play because player has been released");
        } else {
            if (player2 == null) {
                initializePlayer();
            }
            // With autoplay true, the next READY state sends the buffer and play events again and
            // logs a resume.
            resumeAfterStart = autoplay;
            player2.setPlayWhenReady(true);
            pausedByUser = false;
            playerView.hideController();
        }
    }

    public void pausePlayback(boolean userInitiated) {
        if (isPlayerReleased()) {
            Logger2.errorFormatted(logTag, "pause, cannot pause because player has been released");
            return;
        }

        // Only a user pause is logged and sent as a time event; a programmatic pause such as
        // setActive(false) is silent.
        if (userInitiated) {
            logPlayerEvent("pause");
            eventDispatcher.onVideoTime(new VideoTimeEvent(getPlayerPosition()));
        }
        player2.setPlayWhenReady(false);
    }

    /** A hidden player is deactivated: it keeps still until play() is called. */
    public void setActive(boolean active) {
        if (!active) {
            pausePlayback(false);
        }
    }

    /** No pause ad over a player that is not on screen (ads or related content shown instead). */
    public boolean isPauseAdBlocked() {
        return getView() == null || getView().getVisibility() != View.VISIBLE;
    }

    /**
     * The overlay is shown or removed entirely, so with GONE it neither intercepts touches nor
     * takes space.
     */
    public void setClickableOverlayVisible(boolean visible) {
        Logger2.debugFormatted(logTag, "enableClickableOverlay: %s", visible);
        mClickableOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibilityListener(PlayerControlView.VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Replaces any running timer. The 1000 ms interval sets how often progress is reported.
     */
    private void startUnpublishTimer(final long timeToUnpublishedMs) {
        if (unpublishTimer != null) {
            unpublishTimer.cancel();
        }
        Logger2.debug(logTag, "player will be closed in next: " + RelativeTimeFormatter.formatDuration(timeToUnpublishedMs));

        // onPlayerStateChanged restarts this timer with the full delay each time playback is
        // requested, so the deadline counts from the most recent restart.
        unpublishTimer = new CountDownTimer(timeToUnpublishedMs, 1000) {
            @Override
            public void onFinish() {
                // When the time is up and the activity is still open, the final position is
                // reported, the player released and the activity closed.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Logger2.debug(logTag, "Live stream is unpublished!");
                    eventDispatcher.onVideoPosition(new VideoPositionEvent(getProgram(), getPlaybackPosition()));
                    releasePlayer();
                    getActivity().finish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // playbackPosition advances only in READY, so it holds during buffering.
                if (player2 != null && player2.getPlaybackState() == Player.STATE_READY) {
                    playbackPosition = getPlayerPosition();
                }

                long position = playbackPosition;
                long wallPosition = getPlayerPosition();
                long duration = getDuration();

                // Reporting stops while the duration is unknown or 0 (C.TIME_UNSET is negative),
                // or once the position passes the duration; the timer stays off until the next
                // state change restarts it.
                if (position > duration || duration <= 0) {
                    unpublishTimer.cancel();
                    return;
                }

                // Progress tracking is tied to a host listener; client-stream progress is reported
                // either way.
                if (playbackListener != null) {
                    playbackListener.onProgress(position, wallPosition, duration);
                    progressTracker.updateProgress(position);
                }

                reportClientStreamProgress();
            }
        };
    }

    /**
     * The arguments bundle must be set here, since getProgram, the stream URL and the midrolls are
     * read from it later.
     */
    public static ExoPlayerFragment newInstance(ProgramObject object, String stream, long timeToUnpublished,
             ArrayList<Midroll> midrolls, ClientStreamSessionResponse clientStreamSessionResponse, boolean autoplay) {

        Bundle bundle = new Bundle();

        bundle.putParcelable(ARGUMENTS_VIDEO, object);
        bundle.putString(ARGUMENTS_VIDEO_STREAM_URL, stream);
        bundle.putParcelableArrayList(ARGUMENTS_MIDROLLS, midrolls);
        bundle.putSerializable(ARGUMENTS_CLIENT_STREAM_SESSION, clientStreamSessionResponse);
        bundle.putLong(ARGUMENTS_TIME_TO_UNPUBLISHED, timeToUnpublished);
        bundle.putBoolean(AUTO_PLAYED_VIDEO, autoplay);

        ExoPlayerFragment instance = new ExoPlayerFragment();

        instance.setArguments(bundle);

        return instance;
    }

    /**
     * Swaps in a tracker for a new session; if playback has already started, a play event is sent
     * so the new session also sees a start.
     */
    public void setClientStreamSession(ClientStreamSessionResponse clientStreamSession) {
        this.clientStreamSession = new ClientStreamTracker(clientStreamSession, analyticsTracker);
        Logger2.debug("ClientStream" + logTag, "setClientStreamSession: " + this.clientStreamSession.getCorrelationId());

        if (videoStarted) {
            logPlayerEvent("play");
        }
    }

    public void logPlayerEventWithDuration(String event, double duration) {
        sendClientStreamEvent(event, null, duration);
    }

    /**
     * Fills in duration and position and forwards the event to the session tracker. It does
     * nothing when client streaming is off or no session exists.
     */
    private void sendClientStreamEvent(String event, String logMessage, double duration) {
        QuaneRoApplication2 application = (QuaneRoApplication2) context.getApplicationContext();

        if (!application.isClientStreamEnabled()) {
            return;
        }

        if (clientStreamSession == null) {
            Logger2.errorFormatted(logTag, "sendClientStreamEvent failed mClientStreamSession null: " + event, new Object[0]);
            return;
        }

        // Falls back to the program metadata, in ms, until the player knows the duration.
        long duration2 = getDuration();

        if (duration2 <= 0) {
            duration2 = getProgram().getDurationSeconds() * 1000L;
        }

        long position;

        // Buffering and ad events use the live player position; scrub and pause use the last
        // stable position during a seek; everything else uses playbackPosition.
        if (TextUtils.equals("buffering", event) || TextUtils.equals("ad_start", event) || TextUtils.equals("ad_stop", event)) {
            position = getPlayerPosition();
        } else if (TextUtils.equals("scrub", event) || TextUtils.equals("pause", event)) {
            position = (isSeeking) ? getPlaybackPosition() : getPlayerPosition();
        } else {
            position = getPlaybackPosition();
        }

        // These events mark active playback, so the tracker's elapsed-time count restarts with
        // them.
        if (TextUtils.equals("play", event) || TextUtils.equals("resume", event) ||
            TextUtils.equals("scrub", event) || TextUtils.equals("running", event)) {
            clientStreamSession.resetElapsedTime();
        }

        // After an ad, the load timer restarts so that a later duration is measured from the ad's
        // end.
        if (TextUtils.equals("ad_stop", event)) {
            loadStartNanos = System.nanoTime();
        }

        // Duration and position go to the tracker as int milliseconds.
        clientStreamSession.trackEvent(application, event, (int) duration2, (int) position, logMessage, duration);
    }

    /**
     * Records the program in the application's current-program holder so other parts of the app
     * can see what is playing.
     */
    private void trackProgram(ProgramObject program) {
        ((QuaneRoApplication2) context).getCurrentProgramHolder().setProgram(program);
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setEventDispatcher(com.quanero.android.base.analytics.PlayerEventListener eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    /**
     * Inner class that reads and writes the fragment's fields to turn ExoPlayer callbacks into
     * logging, dispatcher and host events.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            String message = e.getMessage();

            // Prefers the cause's message when it has one, because it is usually more specific
            // than the wrapper's.
            if (e.getCause() != null && !TextUtils.isEmpty(e.getCause().getMessage())) {
                message = e.getCause().getMessage();
            }

            // The event name is the same before and after the start; only the message prefix tells
            // a failed start from a later error.
            if (!videoStarted) {
                Logger2.error(logTag, "Video start failure", e);
                sendClientStreamEvent("videoStartFailure", "Video start failure: " + message, 0);
            } else {
                sendClientStreamEvent("videoStartFailure", "Video error: " + message, 0);
            }

            Logger2.errorFormatted(logTag, "onPlayerError: %s", message);
            Logger2.logExceptionIfOnline(logTag, e, context);

            playbackListener.onPlayerError();
            // needsReload makes the play button rebuild the player; saving state sets windowIndex
            // so the rebuild resumes at the same position.
            needsReload = true;
            saveCurrentPlayerState();
            rebuildTrackButtons();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Logger2.debug(logTag, "onPlayerStateChanged, playWhenReady: " + playWhenReady + ", playbackState: " + playbackState);

            // Cancelled on every change and restarted below only when playback is requested, so
            // while paused neither the unpublish countdown nor progress reporting runs.
            unpublishTimer.cancel();

            ProgramObject object = getProgram();

            // Playing and ready: playbackPosition catches up, and the first start or an autoplay
            // resume sends the buffer and play events.
            if (playbackState == Player.STATE_READY && playWhenReady) {
                playbackPosition = player2.getCurrentPosition();

                if (!videoStarted || resumeAfterStart) {
                    ArrayList<Midroll> midrolls = getSafeArguments().getParcelableArrayList(ARGUMENTS_MIDROLLS);
                    // The segment index comes from AdEventHelper, using the current position and
                    // the midroll list.
                    int segmentNumber = AdEventHelper.calculateSegmentNumber(getPlaybackPosition(), midrolls);

                    eventDispatcher.onVideoBuffer(new VideoBufferEvent(object, getPlaybackPosition(), segmentNumber, getDuration(), getSafeArguments().getBoolean(AUTO_PLAYED_VIDEO)));
                    eventDispatcher.onVideoPlay(new VideoPlayEvent(object, getPlaybackPosition(), (midrolls != null ? midrolls.size() : 0) + 1, !videoStarted));

                    if (!videoStarted) {
                        Logger2.debug(logTag, "Video has started");
                        StoredVideo storedVideo = StoredVideoStore.getVideo(context, object.getGuid());
                        if (storedVideo != null) {
                            progressTracker.onResumePlayback(storedVideo.getTimeViewedMs());
                        }
                        CrashlyticsEvents.setLastStartedVideo(object.getTitle() + " " + object.getCombinedTitleAlias());
                        // Time from preparation, or from the last ad end, to the first frame: 1.2
                        // s gives 1200 ms.
                        double duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - loadStartNanos);
                        logPlayerEventWithDuration("play", duration);
                        videoStarted = true;
                    } else if (resumeAfterStart) {
                        logPlayerEvent("resume");
                    }
                    // Cleared so that later READY states do not repeat the start events.
                    resumeAfterStart = false;
                }
            }

            // At the end the tracker completes, the unload and position events go out, and the
            // host is told; the early return skips the timer restart and the track rebuild.
            if (playbackState == Player.STATE_ENDED) {
                progressTracker.onPlaybackComplete();
                logPlayerEvent("unload");
                eventDispatcher.onVideoPosition(new VideoPositionEvent(object, getPlaybackPosition()));
                playbackListener.onPlaybackEnded();
                return;
            }

            if (videoStarted && playWhenReady) {
                if (playbackState == Player.STATE_BUFFERING) {
                    // Buffering after a seek is not logged as a stall; only an ordinary stall
                    // starts the buffer timer.
                    if (seekStartNanos == 0 && !isSeeking) {
                            logPlayerEvent("buffering");
                            bufferStartNanos = System.nanoTime();
                    }
                    eventDispatcher.onVideoLoad(new VideoLoadEvent(object, getPlayerPosition()));
                } else if (playbackState == Player.STATE_READY) {
                    // Back in READY: a pending seek is logged as scrub with its duration,
                    // otherwise a stall ending is logged as running; a seek takes priority.
                    isSeeking = false;

                    if (seekStartNanos > 0) {
                        double duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - seekStartNanos);
                        seekStartNanos = 0;
                        logPlayerEventWithDuration("scrub", duration);
                    } else if (bufferStartNanos > 0) {
                        double duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - bufferStartNanos);
                        logPlayerEventWithDuration("running", duration);
                        bufferStartNanos = 0;
                    }
                }
            }

            if (playWhenReady) {
                unpublishTimer.start();
            }

            // The spinner shows only while buffering.
            int loading = (playbackState == Player.STATE_BUFFERING) ? View.VISIBLE : View.GONE;
            mProgressBar.setVisibility(loading);

            rebuildTrackButtons();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // After an error, a jump only updates the snapshot, so the reload resumes at the new
            // spot.
            if (needsReload) {
                saveCurrentPlayerState();
            } else {
                // Taken before the host reacts, so it is the position the jump started from.
                long positionMs = getPlaybackPosition();

                // The host decides: if it accepts, the seek is logged as a scrub at once; if not,
                // the seek is timed until the next READY.
                if (playbackListener.onSeekTo(getPlayerPosition())) {
                    isSeeking = true;
                    sendClientStreamEvent("scrub", null, 0);
                } else {
                    seekStartNanos = System.nanoTime();
                }

                // The range event is sent only while playback is requested.
                if (isPlaying()) {
                    eventDispatcher.onVideoRange(new VideoRangeEvent(positionMs, getPlayerPosition()));
                }
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            rebuildTrackButtons();

            // Loops over renderers; for the text renderer, the subtitles button is selected when a
            // subtitle track is active.
            for (int i = 0; i < trackSelections.length; i++) {
                TrackSelection selection = trackSelections.get(i);

                if (player2.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                    mSubtitlesButton.setImageResource(R.drawable.ic_subtitles);
                    mSubtitlesButton.setSelected(selection != null);
                    // Saves the chosen subtitle selection in the shared ViewModel, which initViews
                    // reads when no saved state exists.
                    subtitleViewModel.updateAudioLanguage(selection);
                }
            }
        }
    }
}
