/*
 * Requests ads from the FreeWheel SDK for one program and plays its preroll, midroll and postroll
 * breaks inside this fragment's container. startAdRequest builds the request, with one temporal
 * slot per midroll, and registers the SDK event handlers. Those handlers drive the countdown
 * timer, the tracking calls, the network-loss recovery and the completion reports. playPreRoll,
 * playMidroll and playPostRoll each start the first slot of a break, and the slot-ended handler
 * reports the break to the listener through onAdsCompleted. The fragment lifecycle callbacks pass
 * each state on to the ad context, and saved state keeps the midroll seen flags and preroll
 * completion across recreation.
 */
package com.quanero.android.videoplayer.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.base.BaseFragment;
import com.quanero.android.base.event.ad.AdId;
import com.quanero.android.base.event.ad.AdProgressEvent;
import com.quanero.android.base.event.ad.AdResumedEvent;
import com.quanero.android.base.event.ad.CompletedAdEvent;
import com.quanero.android.base.event.ad.InterruptedAdEvent;
import com.quanero.android.base.event.ad.PreparedAdEvent;
import com.quanero.android.base.event.ad.StartAdEvent;
import com.quanero.android.base.analytics.PlayerEventListener;
import com.quanero.android.base.analytics.crash.CrashlyticsEvents;
import com.quanero.android.util.AdEventHelper;
import com.quanero.android.util.DeviceUtils;
import com.quanero.android.util.Logger2;
import com.quanero.android.util.NetworkMonitor;
import com.quanero.android.common.models.LaunchMode;
import com.quanero.android.common.models.User;
import com.quanero.android.videoplayer.ad.models.Freewheel;
import com.quanero.android.videoplayer.ad.models.Midroll;
import com.quanero.viafreeandroidutility.dto.Gallup;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import dk.quanero.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.ad.request.config.AdRequestConfiguration;
import tv.freewheel.ad.request.config.KeyValueConfiguration;
import tv.freewheel.ad.request.config.SiteSectionConfiguration;
import tv.freewheel.ad.request.config.TemporalSlotConfiguration;
import tv.freewheel.ad.request.config.VideoAssetConfiguration;
import tv.freewheel.ad.request.config.utils.Size;
import tv.freewheel.utils.Logger;

/**
 * Requests FreeWheel ads for one program and plays preroll, midroll and postroll slots. It passes
 * fragment lifecycle states to the ad context and reports each finished position to listener.
 */
public class AdPlayerFragment extends BaseFragment implements AdPlayerView.AdPlayerListener, NetworkMonitor.ConnectivityListener {
    /**
     * Evaluates to "ExoAdPlayerFragment"; it is both the log tag and the value getFragmentTag
     * returns.
     */
    static final String TAG = "Exo" + AdPlayerFragment.class.getSimpleName();
    private static final String ARGUMENTS_PLAYER_INITIATOR = "ARGUMENTS_PLAYER_INITIATOR";
    private static final String ARGUMENTS_FREEWHEEL = "ARGUMENTS_FREEWHEEL";
    private static final String ARGUMENTS_ADVERTISING_ID = "ARGUMENTS_ADVERTISING_ID";
    private static final String ARGUMENTS_VIDEO = "ARGUMENTS_VIDEO";
    private static final String ARGUMENTS_KRUX_SEGMENTS = "ARGUMENTS_KRUX_SEGMENTS";
    private static final String SAVED_INSTANCE_MIDROLLS = "SAVED_INSTANCE_MIDROLLS";
    private static final String SAVED_INSTANCE_COMPLETED_PREROLL = "SAVED_INSTANCE_COMPLETED_PREROLL";
    /**
     * View fields are filled by ButterKnife binding, so they are null until the view is bound; the
     * getters below check mAdPlayerView for null.
     */
    @BindView(R.id.adplayer_view)
    protected AdPlayerView mAdPlayerView;
    @BindView(R.id.clickable_overlay)
    protected View mClickableOverlay;
    @BindView(R.id.adplayer_progressbar)
    protected ProgressBar mProgressBar;
    @BindView(R.id.ad_container)
    protected FrameLayout mFrameLayout;
    /**
     * Receives break completions, midroll updates and overlay changes; it must be set through
     * setListener before the ad request completes, since the handlers call it without a null
     * check.
     */
    private AdPlayerFragmentListener listener;
    private IAdContext adContext;
    private IConstants adConstants;
    private ISlot currentSlot;
    /**
     * Set only by onAdsCompleted(PREROLL), which also runs when the ad request fails; it is saved
     * and restored so a recreated fragment keeps it.
     */
    private boolean prerollCompleted;
    /**
     * Holds the midroll cue points with their seen flags; markMidrollSeen updates it and
     * findMidrollAt reads it, and it is written to saved state.
     */
    private ArrayList<Midroll> midrolls = new ArrayList<>();
    /**
     * Playhead of the ad captured on pause, in seconds; the resume handler reports this same
     * value.
     */
    private double playheadSeconds;
    // indicate the timeline that will count down to end of the current ad
    CountDownTimer skipTimer;
    /**
     * Duration in seconds of the ad from the latest impression; the countdown timer is built from
     * it.
     */
    private long adDuration = 0;
    // the current playing index in a specified slot
    private int lastPlayedSlotIndex; // use internally for checking internet
    private PlayerEventListener adTracker;
    /**
     * Set by the error handler when the network is gone, and cleared on the next impression or on
     * reconnect; while set, slot-ended events are ignored.
     */
    private boolean skipRequested = false;
    /**
     * True outside an ad, from completion until the next impression, so onPauseClick does nothing
     * between ads.
     */
    private boolean adFinished = true;
    private Snackbar noNetworkSnackbar;
    /**
     * Application context taken in onAttach, so the SDK, snackbar retry and network monitor calls
     * do not hold the Activity.
     */
    private Context appContext;

    /**
     * Runs when the request succeeds; it hides the spinner and passes prerollCompleted to the
     * listener, which is true after a restore where the preroll had already finished.
     */
    private void onAdsLoaded() {
        Logger2.debug(TAG, "onAdsLoaded");
        mProgressBar.setVisibility(View.GONE);
        listener.onOverlayModeChanged(prerollCompleted);
    }

    /**
     * Before disposing, the context is given a fresh empty FrameLayout as its display base in
     * place of mFrameLayout. This is done only while the context still has an activity, and
     * dispose runs whenever a context exists.
     */
    private void disposeAdContext() {
        if (adContext != null && adContext.getActivity() != null) {
            FrameLayout emptyView = new FrameLayout(appContext);
            adContext.registerVideoDisplayBase(emptyView);
        }

        if (adContext != null) {
            adContext.dispose();
        }
    }

    /**
     * Does nothing once the view is gone. Any snackbar still showing is dismissed first, so
     * retries never stack snackbars.
     */
    private void showNoNetworkSnackbar() {
        if (getView() == null) {
            return;
        }

        if (noNetworkSnackbar != null && noNetworkSnackbar.isShown()) {
            noNetworkSnackbar.dismiss();
        }

        noNetworkSnackbar = Snackbar.make(getView(), getString(R.string.error_message_no_network), Snackbar.LENGTH_INDEFINITE);
        // Retry checks the connection again: when online it replays the current slot and skips
        // ads, so with lastPlayedSlotIndex 1 it calls skipCurrentAd twice; when still offline it
        // shows a new snackbar.
        noNetworkSnackbar.setAction(getString(R.string.startpage_retry_button), view -> {
            if (NetworkMonitor.isConnected(appContext)) {
                // play the ad that triggers the error
                if (currentSlot != null) {
                    Logger2.debug(TAG, "network connected - play current playing slot");
                    currentSlot.play();
                    // skip all ads that already played
                    for (int i = 0; i <= lastPlayedSlotIndex; i++) {
                        Logger2.debug(TAG, "skip ad index: " + i);
                        currentSlot.skipCurrentAd();
                    }
                }
            } else {
                showNoNetworkSnackbar();
            }
        });
        noNetworkSnackbar.show();
    }

    /**
     * Factory that packs all inputs into the arguments Bundle; initViews reads them back, so they
     * survive fragment recreation.
     */
    public static AdPlayerFragment newInstance(LaunchMode launchMode, Freewheel data, String advertiseId, String[] kruxSegments, ProgramObject video) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARGUMENTS_PLAYER_INITIATOR, launchMode);
        arguments.putParcelable(ARGUMENTS_FREEWHEEL, data);
        arguments.putString(ARGUMENTS_ADVERTISING_ID, advertiseId);
        arguments.putParcelable(ARGUMENTS_VIDEO, video);
        arguments.putStringArray(ARGUMENTS_KRUX_SEGMENTS, kruxSegments);
        AdPlayerFragment fragment = new AdPlayerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The event message holds the slot custom id built in addMidrollSlots, for example
     * "midroll_300". Stripping the prefix leaves "300", which is compared with each midroll's time
     * as text, so every midroll with that time is marked. Events without a message are ignored.
     */
    private void markMidrollSeen(IEvent event) {
        Logger2.debugFormatted(TAG, "markSeenMidRoll: %s", event.getType());
        if (event.getData() == null || !event.getData().containsKey("message"))
            return;
        String timeSeconds = event.getData().get("message").toString().replace("midroll_", "");
        for (Midroll midroll : midrolls) {
            if (TextUtils.equals(String.valueOf(midroll.getTimeSeconds()), timeSeconds)) {
                midroll.setSeen(true);
            }
        }
    }

    /**
     * Total slot duration minus playhead, truncated to whole seconds: 45.0 minus 12.7 gives 32. It
     * returns 0 when no slot is active.
     */
    @Override
    public long getRemainingSeconds() {
        if (currentSlot == null) {
            return 0;
        }
        return (long) (currentSlot.getTotalDuration() - currentSlot.getPlayheadTime());
    }

    @Override
    public void onPauseClick() {
        if (!adFinished && currentSlot != null) {
            currentSlot.pause();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_freewheel_player;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Playhead within the current slot, in whole seconds, or 0 without a slot.
     */
    public long getPlayheadPosition() {
        return currentSlot != null ? (long) currentSlot.getPlayheadTime() : 0;
    }

    public long getAdDuration() {
        return adDuration;
    }

    public View getPauseButton() {
        return mAdPlayerView != null ? mAdPlayerView.getPauseButton() : null;
    }

    public View getPlayButton() {
        return mAdPlayerView != null ? mAdPlayerView.getPlayButton() : null;
    }

    // section for controlling played ads

    public boolean hasPostroll() {
        // Reads the slots from the ad context, so it is only meaningful after the request has
        // completed.
        List<ISlot> slots = adContext.getSlotsByTimePositionClass(IConstants.TimePositionClass.POSTROLL);
        return slots != null && !slots.isEmpty();
    }

    public boolean isPrerollCompleted() {
        return prerollCompleted;
    }

    /**
     * Plays only the first postroll slot; with none, the postroll is reported as completed at once
     * through playSlots.
     */
    public void playPostRoll() {
        Logger2.debug(TAG, "playPostRoll");
        List<ISlot> postRolls = adContext.getSlotsByTimePositionClass(IConstants.TimePositionClass.POSTROLL);
        playSlots(postRolls, AdBreakType.POSTROLL);
    }

    public void playPreRoll() {
        Logger2.debug(TAG, "playPreRoll");
        List<ISlot> preRolls = adContext.getSlotsByTimePositionClass(IConstants.TimePositionClass.PREROLL);
        playSlots(preRolls, AdBreakType.PREROLL);
    }

    @Override
    public AdBreakType getAdPosition() {
        return getPositionOf(currentSlot);
    }

    /**
     * The application context is read before super.onAttach and kept for later use.
     */
    @Override
    public void onAttach(Context context) {
        Context appContext = context.getApplicationContext();
        super.onAttach(context);
        this.appContext = appContext;
    }

    @Override
    public void onDestroy() {
        if (mAdPlayerView != null) {
            mAdPlayerView.stopCountdown();
        }
        if (adContext != null) {
            adContext.setActivityState(IConstants.ActivityState.DESTROYED);
        }

        disposeAdContext();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentSlot != null) {
            currentSlot.pause();
        }
        if (adContext != null) {
            adContext.setActivityState(IConstants.ActivityState.PAUSED);
        }
        NetworkMonitor.getInstance(appContext.getApplicationContext()).removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentSlot != null) {
            currentSlot.resume();
        }
        if (adContext != null) {
            adContext.setActivityState(IConstants.ActivityState.RESUMED);
        }
        NetworkMonitor.getInstance(appContext.getApplicationContext()).addListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(SAVED_INSTANCE_MIDROLLS, midrolls);
        outState.putBoolean(SAVED_INSTANCE_COMPLETED_PREROLL, prerollCompleted);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (adContext != null) {
            adContext.setActivityState(IConstants.ActivityState.STARTED);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adContext != null) {
            adContext.setActivityState(IConstants.ActivityState.STOPPED);
        }
    }

    @Override
    public void onDebugLongClick() {
        Logger2.debug(TAG, "skipCurrentRoll()");
        if (currentSlot != null) {
            currentSlot.stop();
            currentSlot = null;
        }

        if (skipTimer != null) {
            skipTimer.cancel();
            skipTimer = null;
        }
    }

    @Override
    public void onPlayClick() {
        if (currentSlot != null) {
            currentSlot.resume();
        }
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {

        LaunchMode launchMode = (LaunchMode) getArguments().getSerializable(ARGUMENTS_PLAYER_INITIATOR);
        Freewheel data = getArguments().getParcelable(ARGUMENTS_FREEWHEEL);
        String advertiseId = getArguments().getString(ARGUMENTS_ADVERTISING_ID);
        ProgramObject video = getArguments().getParcelable(ARGUMENTS_VIDEO);
        String[] kruxSegs = getArguments().getStringArray(ARGUMENTS_KRUX_SEGMENTS);

        // On first creation the midrolls come from the Freewheel data; prerollCompleted keeps its
        // default of false.
        if (savedInstanceState == null) {
            midrolls = data.getMidrolls();
        } else {
            midrolls = savedInstanceState.getParcelableArrayList(SAVED_INSTANCE_MIDROLLS);
            prerollCompleted = savedInstanceState.getBoolean(SAVED_INSTANCE_COMPLETED_PREROLL, false);
        }

        mAdPlayerView.setListener(this);
        mAdPlayerView.setProgramInfo(video);

        startAdRequest(launchMode, data, advertiseId, kruxSegs, video);
    }

    public void setViewVisibility(int visibility) {
        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    /** A hidden ad player is deactivated: its slot keeps still. */
    public void setActive(boolean active) {
        if (!active && currentSlot != null) {
            currentSlot.pause();
        }
    }

    /**
     * The clickable overlay is shown only in overlay mode and removed from layout otherwise.
     */
    public void setOverlayMode(boolean inOverlayMode) {
        mAdPlayerView.setInOverlayMode(inOverlayMode);
        mClickableOverlay.setVisibility(inOverlayMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLinkClick(String link) {
        if (!TextUtils.isEmpty(link)) {
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse(link
                )));
            } catch (ActivityNotFoundException e) {
                // No app on the device opens the link.
            }
        }
    }

    /**
     * Builds and sends the ad request and registers every SDK event handler on the new context. It
     * assumes a numeric network id and a non-null segments array, and it is run once per initViews
     * call.
     */
    private void startAdRequest(LaunchMode launchMode, Freewheel data, String advertiseId, String[] kruxSegments, ProgramObject video) {
        int networkID = Integer.parseInt(data.getNetworkId());
        Logger.setLogLevel(6);
        IAdManager adManager = AdManager.getInstance(appContext);
        adManager.setNetwork(networkID);

        adContext = adManager.newContext();
        adConstants = adContext.getConstants();

        // The site section size is in density-independent pixels: 1080 by 1920 pixels at density
        // 3.0 give 360 by 640.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float width = metrics.widthPixels;
        float displayDensity = metrics.density;
        int height = (int) (metrics.heightPixels / displayDensity);

        String serverUrl = data.getServerUrl();
        String profileId = data.getProfileId();
        Size siteSectionDimensions = new Size((int) (width / displayDensity), height);
        AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration(serverUrl, profileId, siteSectionDimensions);

        String siteSectionId = data.getSiteSectionId();
        adRequestConfiguration.setSiteSectionConfiguration(new SiteSectionConfiguration(siteSectionId, IConstants.IdType.CUSTOM));

        String assetId = data.getAssetId();
        // The program duration is passed as exact with attended autoplay, so the server can place
        // slots against the real content length.
        adRequestConfiguration.setVideoAssetConfiguration(new VideoAssetConfiguration(assetId, IConstants.IdType.CUSTOM, video.getDurationSeconds(),
                IConstants.VideoAssetDurationType.EXACT, IConstants.VideoAssetAutoPlayType.ATTENDED));

        adRequestConfiguration.addKeyValueConfiguration(new KeyValueConfiguration("platform.app", "1"));
        adRequestConfiguration.addKeyValueConfiguration(new KeyValueConfiguration("platform.appPackage", "dk.example.android"));
        adRequestConfiguration.addKeyValueConfiguration(new KeyValueConfiguration("platform.appVersion", "4.6.2"));

        String screenGroup = DeviceUtils.isTablet(appContext) ? "tablet" : "mobile";
        adRequestConfiguration.addKeyValueConfiguration(new KeyValueConfiguration("_screengroup", screenGroup));

        // Only AUTOSTART and DEEPLINK launches add a Player.Initiator value; every other mode
        // sends none.
        String launchService;
        switch (launchMode) {
            case AUTOSTART:
                launchService = "autostart";
                break;
            case DEEPLINK:
                launchService = "deeplink";
                break;
            default:
                launchService = null;
                break;
        }
        if (launchService != null) {
            adRequestConfiguration.addKeyValueConfiguration(new KeyValueConfiguration("Player.Initiator", launchService));
        }

        // The advertising id key and the kxuser key are sent only when an id is present. kxuser
        // takes the signed-in user's id and falls back to the advertising id.
        if (advertiseId != null) {
            adRequestConfiguration.addKeyValueConfiguration(new KeyValueConfiguration("_fw_did_google_advertising_id",
                    advertiseId));
            String userId = settings.isLoggedIn() ? settings.getUser().getUserId() : advertiseId;
            adRequestConfiguration.addKeyValueConfiguration(new KeyValueConfiguration("kxuser", userId));
        }

        // Each segment becomes its own key, kxseg_ followed by the segment, with value 1.
        for (String segment : kruxSegments) {
            adRequestConfiguration.addKeyValueConfiguration(new KeyValueConfiguration("kxseg_" + segment, "1"));
        }

        // Signed-in users add their age, computed at the current time, along with their id and
        // gender; signed-out users send only User.SignedIn 0.
        if (settings.isLoggedIn()) {
            User user = settings.getUser();
            adRequestConfiguration.addKeyValueConfiguration(new KeyValueConfiguration("User.SignedIn", "1"));
            String age = String.valueOf(user.getAgeAt(Calendar.getInstance()));
            adRequestConfiguration.addKeyValueConfiguration(new KeyValueConfiguration("User.Age", age));

            String userId = user.getUserId();
            adRequestConfiguration.addKeyValueConfiguration(new KeyValueConfiguration("User.Uuid", userId));

            String genderName = user.getGender() != null ? user.getGender().getGenderValue().toLowerCase() : null;
            adRequestConfiguration.addKeyValueConfiguration(new KeyValueConfiguration("User.Gender", genderName));
        } else {
            adRequestConfiguration.addKeyValueConfiguration(new KeyValueConfiguration("User.SignedIn", "0"));
        }

        if (video.isLive()) {
            adRequestConfiguration.addKeyValueConfiguration(new KeyValueConfiguration("mode", "live"));
        }
        // Program metadata is forwarded as key-values, skipping entries whose value is null or
        // empty.
        for (Map.Entry<String, String> meta : data.getMetadata().entrySet()) {
            if (!TextUtils.isEmpty(meta.getValue())) {
                adRequestConfiguration.addKeyValueConfiguration(new KeyValueConfiguration(meta.getKey(), meta.getValue()));
            }
        }

        // static 1 flags that the GDPR is in effect
        adRequestConfiguration.addKeyValueConfiguration(new KeyValueConfiguration("_fw_gdpr", "1"));

        Gallup gallup = video.getGallup();

        // add midroll slots
        addMidrollSlots(data, adRequestConfiguration);

        // The activity and the display container must be set before the request is sent so the SDK
        // can render into mFrameLayout.
        adContext.setActivity(getActivity());
        adContext.registerVideoDisplayBase(mFrameLayout);

        // A failed request is handled as a finished preroll, so content playback can start without
        // ads.
        adContext.addEventListener(adConstants.EVENT_REQUEST_COMPLETE(), event -> {
            String eventType = event.getType();
            String success = event.getData().get(adConstants.INFO_KEY_SUCCESS()).toString();
            if (adConstants.EVENT_REQUEST_COMPLETE().equals(eventType) && Boolean.valueOf(success)) {
                onAdsLoaded();
            } else {
                onAdsCompleted(AdBreakType.PREROLL);
            }
        });

        // Each ad impression marks the start of one ad: it clears the error state, starts a fresh
        // countdown and sends the prepared and started tracking events.
        adContext.addEventListener(adConstants.EVENT_AD_IMPRESSION(), event -> {
            // An ad now plays, so the connection is back and the no-network snackbar is no longer
            // needed.
            if (noNetworkSnackbar != null && noNetworkSnackbar.isShown()) {
                noNetworkSnackbar.dismiss();
            }

            skipRequested = false;
            mProgressBar.setVisibility(View.GONE);

            IAdInstance adInstance = AdEventHelper.findAdInstance(adConstants, currentSlot, event);
            if (adInstance == null) {
                return;
            }

            final String link_url = getClickUrl(adInstance);

            adDuration = (long) adInstance.getDuration();
            // adDuration is in seconds, the timer runs in milliseconds
            // onTick time in milliseconds
            skipTimer = new AdPlayheadTimer(this, adDuration * 1000, 500, adInstance, event, data, video);
            skipTimer.start();

            mAdPlayerView.showLink(link_url);
            adFinished = false;

            // track playing 0%
            trackAdProgress(event, data, 0, video);

            AdId adId = AdEventHelper.createAdTrackingData(adConstants, currentSlot, event);
            AdBreakType adRollType = getPositionOf(currentSlot);
            // Records the ad's index within the slot, which the network recovery later uses to
            // skip past the ads already played.
            lastPlayedSlotIndex = AdEventHelper.getAdInstanceIndex(adConstants, currentSlot, event);
            adTracker.onPreparedAd(new PreparedAdEvent(adId, adRollType, lastPlayedSlotIndex, (int) adInstance.getDuration()));
            adTracker.onStartAd(new StartAdEvent(AdEventHelper.get4AId(adInstance), gallup));
            if (adId != null) {
                CrashlyticsEvents.setLastStartedAd(adId.getAdId());
            }
        });

        // Stops the countdown and keeps the playhead for the resume report. If the activity is
        // finishing, the ad is reported as interrupted and non-viewable.
        adContext.addEventListener(adConstants.EVENT_AD_PAUSE(), event -> {

            mAdPlayerView.setPlaying(false);

            if (skipTimer != null) {
                skipTimer.cancel();
            }

            IAdInstance adInstance = AdEventHelper.findAdInstance(adConstants, currentSlot, event);

            playheadSeconds = adInstance != null ? adInstance.getPlayheadTime() : 0;

            adTracker.onAdProgress(new AdProgressEvent((int) playheadSeconds));

            // check if the hosting activity is finishing
            if (getActivity() != null && getActivity().isFinishing()) {
                adTracker.onInterruptedAd(new InterruptedAdEvent((int) playheadSeconds));

                if (skipTimer != null) {
                    // track Ad as non-viewable
                    trackViewability(event, data, video, false);
                    // Clearing the timer means a later resume does not restart it, and the
                    // non-viewable report is sent only once.
                    skipTimer = null;
                }
            }
        });

        // handle resume
        adContext.addEventListener(adConstants.EVENT_AD_RESUME(), event -> {

            // The countdown restarts only if the pause handler did not clear it.
            mAdPlayerView.setPlaying(true);

            if (skipTimer != null) {
                skipTimer.start();
            }
            adTracker.onAdResumed(new AdResumedEvent((int) playheadSeconds));
        });

        // handle ended play ads
        adContext.addEventListener(adConstants.EVENT_AD_COMPLETE(), event -> {
            mAdPlayerView.hideLinkAndDebug();

            IAdInstance adInstance = AdEventHelper.findAdInstance(adConstants, currentSlot, event);

            double adDuration = adInstance != null ? adInstance.getDuration() : 0;
            adTracker.onCompletedAd(new CompletedAdEvent((int) adDuration));
            adFinished = true;

            // track ad progress 100%
            trackAdProgress(event, data, 100, video);

            if (adInstance != null) {
                CrashlyticsEvents.setLastFinishedAd(adInstance.getAdId());
            }
        });

        // handle error play ads: eg. NO INTERNET
        adContext.addEventListener(adConstants.EVENT_ERROR(), (event) -> {
            Logger2.debugFormatted(TAG,
                    "event error: errorcode = %s\nerrorInfo = %s",
                    event.getData().get("errorCode"),
                    event.getData().containsKey("errorInfo") ? event.getData().get("errorInfo") : "N/A");


            if (!NetworkMonitor.isNetworkAvailable(appContext)) {
                skipRequested = true;
                if (currentSlot != null) {
                    Logger2.debug(TAG, "no network - pause current playing slot, last played ad index: " + lastPlayedSlotIndex);
                    currentSlot.pause();
                    showNoNetworkSnackbar();
                }
            }
        });

        adContext.addEventListener(adConstants.EVENT_SLOT_STARTED(), event -> {
            Logger2.debug(TAG, "event slot started");
            AdBreakType currentSlotPosition = getPositionOf(currentSlot);
            String adRollLabel = AdEventHelper.getAdRollType(adContext, adConstants, currentSlotPosition, event);
            player.trackAdPlaying("break start", adRollLabel, video);
        });

        // While skipRequested is set, the end of a slot is not reported, so content does not
        // resume over a failed break. Otherwise it sets the content video state, marks the midroll
        // seen, then reports completion and tracking.
        adContext.addEventListener(adConstants.EVENT_SLOT_ENDED(), event -> {
            Logger2.debug(TAG, "event slot ended");
            if (!skipRequested) {
                AdBreakType currentSlotPosition = getPositionOf(currentSlot);
                updateVideoState(adContext, currentSlotPosition);
                markMidrollSeen(event);
                onAdsCompleted(currentSlotPosition);
                String adRollLabel = AdEventHelper.getAdRollType(adContext, adConstants, currentSlotPosition, event);
                player.trackAdPlaying("break end", adRollLabel, video);
            }
        });

        // get ad slots from server
        adContext.submitRequestWithConfiguration(adRequestConfiguration, 5);

        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Matches a slot whose time position lies within one second of the midroll, so a slot at 299.5
     * matches a midroll at 300. It returns null when there are no midroll slots or no match.
     */
    private ISlot findMidrollSlot(Midroll midroll) {
        List<ISlot> slots = adContext.getSlotsByTimePositionClass(IConstants.TimePositionClass.MIDROLL);
        if (slots == null || slots.isEmpty()) {
            return null;
        }
        for (ISlot slot : slots) {
            if (Math.abs(slot.getTimePosition() - midroll.getTimeSeconds()) < 1)
                return slot;
        }
        return null;
    }

    /**
     * A midroll without a matching slot still completes at once, because playSlots receives an
     * empty list.
     */
    public void playMidroll(Midroll midroll) {
        Logger2.debug(TAG, "playMidroll");
        List<ISlot> slots = new ArrayList<>();
        ISlot midrollSlot = findMidrollSlot(midroll);
        if (midrollSlot != null) {
            slots.add(midrollSlot);
        }
        playSlots(slots, AdBreakType.MIDROLL);
    }

    /**
     * Shows the spinner, then plays only the first slot, taking it out of the passed list. Null or
     * empty input reports the break as completed right away, which also hides the spinner again.
     */
    private void playSlots(List<ISlot> slots, AdBreakType type) {
        mProgressBar.setVisibility(View.VISIBLE);
        if (slots == null || slots.isEmpty()) {
            onAdsCompleted(type);
        } else {
            ISlot first = slots.remove(0);
            Logger2.infoFormatted(TAG, "Playing slot! Total duration: %s", first.getTotalDuration());
            currentSlot = first;
            // Resets the index, since impressions in the new slot set it again from 0.
            lastPlayedSlotIndex = 0;
            first.play();
        }
    }

    /**
     * Preroll completion is recorded, and a finished midroll sends the updated midroll list with
     * seen flags; every position is then reported to the listener.
     */
    private void onAdsCompleted(AdBreakType position) {
        Logger2.debug(TAG, "onAdsCompleted");
        if (position == AdBreakType.PREROLL) {
            prerollCompleted = true;
        } else if (position == AdBreakType.MIDROLL) {
            listener.onMidrollsChanged(midrolls);
        }
        mProgressBar.setVisibility(View.GONE);
        listener.onAdPositionCompleted(position);
    }

    /**
     * Returns the first click callback URL of the ad, or null when it has none.
     */
    public String getClickUrl(IAdInstance adInstance) {
        List<String> adClickUrls = adInstance.getEventCallbackURLs(
                adConstants.EVENT_AD_CLICK(),
                adConstants.EVENT_TYPE_CLICK());

        return adClickUrls != null && !adClickUrls.isEmpty() ? adClickUrls.get(0) : null;
    }

    /**
     * Uses the midrolls from the request data rather than the restored list. Each midroll gets a
     * custom id of "midroll_" plus its time, which markMidrollSeen later parses, and a 1-based cue
     * sequence in list order: two midrolls get 1 and 2.
     */
    private void addMidrollSlots(Freewheel data, AdRequestConfiguration adRequestConfiguration) {
        int counter = 1;
        for (Midroll midroll : data.getMidrolls()) {
            String slotCustomId = "midroll_" + midroll.getTimeSeconds();
            TemporalSlotConfiguration temporalSlotConfiguration = new TemporalSlotConfiguration(slotCustomId,
                    adConstants.ADUNIT_MIDROLL(), midroll.getTimeSeconds());
            temporalSlotConfiguration.setCuePointSequence(counter);
            adRequestConfiguration.addSlotConfiguration(temporalSlotConfiguration);
            counter++;
        }
    }

    // return the corresponding midroll at position millis or null
    public Midroll findMidrollAt(long millis) {
        // Walks the list from the end and returns the last midroll whose time is not after the
        // position, but only if it is unseen. With midrolls at 300, 600 and 900 s and 650000 ms,
        // 900 is passed over and 600 is returned unless it was seen. Positions before the first
        // midroll give null.
        int timeSeconds = (int) (millis / 1000);
        for (int i = midrolls.size() - 1; i >= 0; i--) {
            Midroll midroll = midrolls.get(i);
            if (timeSeconds < (int) midroll.getTimeSeconds()) {
                continue;
            }
            return !midroll.isSeen() ? midroll : null;
        }
        return null;
    }

    /**
     * Any slot that is not a preroll or postroll, including a null slot, counts as a midroll.
     */
    private AdBreakType getPositionOf(ISlot slot) {// identify slot position
        AdBreakType type = AdBreakType.MIDROLL;
        if (slot != null) {
            IConstants.TimePositionClass position = slot.getSlotTimePositionClass();
            if (position == IConstants.TimePositionClass.PREROLL) {
                type = AdBreakType.PREROLL;
            } else if (position == IConstants.TimePositionClass.POSTROLL) {
                type = AdBreakType.POSTROLL;
            }
        }
        return type;
    }

    public void setListener(AdPlayerFragmentListener listener) {
        this.listener = listener;
    }

    public void setTracker(PlayerEventListener playerEventListener) {
        this.adTracker = playerEventListener;
    }

    // 4aId, assetId, number, progress, assetDuration
    private void trackAdProgress(IEvent event, Freewheel data, int progress, ProgramObject video) {
        IAdInstance adInstance = AdEventHelper.findAdInstance(adConstants, currentSlot, event);
        if (adInstance == null) {
            return;
        }
        AdBreakType adRollType = getPositionOf(currentSlot);
        String id4A = AdEventHelper.get4AId(adInstance);
        String assetId = data.getAssetId();
        String adRollLabel = AdEventHelper.getAdRollType(adContext, adConstants, adInstance, adRollType, event);
        int adDuration = (int) adInstance.getDuration();
        Logger2.debug(TAG, "Track Ad playing percent: " + progress);
        player.trackAdStart(id4A, assetId, adRollLabel, progress, adDuration, video);

        if (QuaneRoApplication2.getInstance().isOfflineMode()) {
            mAdPlayerView.showDebugInfo(trackingProvider.getAbTestGroup(), data, id4A, assetId, String.valueOf(adInstance.getAdId()), adRollLabel, adDuration);
        }
    }

    // 4aId, assetId, number, viewability
    void trackViewability(IEvent event, Freewheel data, ProgramObject video, boolean viewable) {
        IAdInstance adInstance = AdEventHelper.findAdInstance(adConstants, currentSlot, event);
        if (adInstance == null) {
            return;
        }
        AdBreakType adRollType = getPositionOf(currentSlot);
        String adId = AdEventHelper.get4AId(adInstance);
        String assetId = data.getAssetId();
        String adRollLabel = AdEventHelper.getAdRollType(adContext, adConstants, adInstance, adRollType, event);
        Logger2.debug(TAG, viewable ? "Track Ad as viewable" : "Track Ad as non-viewable");
        player.trackViewableImpression(adId, assetId, adRollLabel, video, viewable);
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        Logger2.debugFormatted(TAG, "connectivityChanged: %s", isConnected);
        if (isConnected && skipRequested) {
            Logger2.debug(TAG, "connectivityChanged: user had tried to skip ads");
            if (currentSlot != null) {
                Logger2.debug(TAG, "connectivityChanged: play current playing slot");
                currentSlot.play();
                // skip all ads that already played
                for (int i = 0; i <= lastPlayedSlotIndex; i++) {
                    Logger2.debug(TAG, "connectivityChanged: skip index: " + i);
                    currentSlot.skipCurrentAd();
                }
            }
            skipRequested = false;
        }
    }

    // update the content video state after an ad slot has ended
    private void updateVideoState(IAdContext adContext, AdBreakType adPosition) {
        try {
            if (adPosition == AdBreakType.POSTROLL) {
                adContext.setVideoState(IConstants.VideoState.COMPLETED);
            } else {
                adContext.setVideoState(IConstants.VideoState.PLAYING);
            }
        } catch (IllegalArgumentException e) {
            Logger2.logException("FreeWheelAdPlayer Exception", e);
        }
    }

    /**
     * Callbacks the host uses to resume content after a break, store the updated midroll list, and
     * switch overlay mode once ads have loaded.
     */
    public interface AdPlayerFragmentListener {
        void onAdPositionCompleted(AdBreakType adPosition);

        void onMidrollsChanged(ArrayList<Midroll> midrolls);

        void onOverlayModeChanged(boolean prerollCompleted);
    }
}
