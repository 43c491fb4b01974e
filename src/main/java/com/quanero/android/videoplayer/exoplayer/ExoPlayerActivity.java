/*
 * Hosts video playback as a group of fragments: a content player, an ad player, a live countdown,
 * and pause-ad, next-episode and related-content overlays, all coordinated through the listener
 * callbacks this activity implements. The play link from the launching intent goes to
 * PlayerViewModel, whose LiveData results fill fields that onStreamInfoLoaded then uses to show
 * either a live countdown or the content player. When the content player reports onPrepared, the
 * activity chooses between a pre-roll, staying paused, or playing. onProgress later starts
 * midrolls, the next-episode countdown and suggestions through NextVideoController. The playback
 * position is saved in onPause and deleted once videoEnded is set, and one analytics tracker
 * instance is shared by the content and ad fragments until onDestroy releases it.
 */
package com.quanero.android.videoplayer.exoplayer;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import butterknife.BindView;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.base.BaseActivity;
import com.quanero.android.base.analytics.PlayerEventListener;
import com.quanero.android.base.analytics.AnalyticsTracker;
import com.quanero.android.tracking.spring.SpringTracker;
import com.quanero.android.util.HtmlAdParser;
import com.quanero.android.util.DeviceUtils;
import com.quanero.android.util.ImageLoader;
import com.quanero.android.util.Logger2;
import com.quanero.android.util.ProgramTimeUtils;
import com.quanero.android.common.custom_views.RateUsDialogKt;
import com.quanero.android.common.models.LaunchMode;
import com.quanero.android.common.statistics.clientstream.ClientStreamSessionResponse;
import com.quanero.android.contentpage.adapters.ProgramCardAdapter;
import com.quanero.android.contentpage.ContentPageAdapter.ContentPageListener.NoOpContentPageListener;
import com.quanero.android.leanback.RemoteKeyHandler;
import com.quanero.android.resource.Resource;
import com.quanero.android.seriespage.SeriesActivity;
import com.quanero.android.singlevideopage.livecountdown.LiveCountdownFragment;
import com.quanero.android.videoplayer.NextEpisodeFragment;
import com.quanero.android.videoplayer.RelatedFormatsFragment;
import com.quanero.android.videoplayer.ad.AdPlayerFragment;
import com.quanero.android.videoplayer.ad.AdBreakType;
import com.quanero.android.videoplayer.ad.PauseAdFragment;
import com.quanero.android.videoplayer.ad.models.Freewheel;
import com.quanero.android.videoplayer.ad.models.Midroll;
import com.quanero.android.videoplayer.persistance.StoredVideoStore;
import com.quanero.viafreeandroidui.ViewExtensionsKt;
import com.quanero.viafreeandroidutility.dto.ProgramObject;
import com.quanero.viafreeandroidutility.dto.PushNext;
import com.quanero.viafreeandroidutility.dto.SeriesSuggestions;
import com.quanero.viafreeandroidutility.dto.SuggestionsBlock;

import app.programs.info.RelativeTimeFormatter;

import dk.quanero.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ExoPlayerActivity extends BaseActivity implements ExoPlayerFragment.PlaybackListener, AdPlayerFragment.AdPlayerFragmentListener,
  LiveCountdownFragment.PlaybackStarter, PauseAdFragment.PauseAdListener, NextEpisodeFragment.NextEpisodeListener,
  RelatedFormatsFragment.SuggestionSelectedListener, PlayerControlView.VisibilityListener {

  /**
   * Used as the log tag and also returned by getTrackingName.
   */
  private static final String TAG = ExoPlayerActivity.class.getSimpleName();
  /**
   * Set when prepareVideoPlayer creates the fragment or when it attaches in onAttachFragment. Many
   * callbacks dereference it without a null check, so they require the player to exist already.
   */
  private ExoPlayerFragment playerFragment;
  /**
   * In this class only prepareAdPlayer creates it, and only when Freewheel data is present, so it
   * stays null for ad-free sessions. The null checks on it decide whether pre-, mid- and
   * post-rolls are attempted at all.
   */
  private AdPlayerFragment adPlayerFragment;
  private LiveCountdownFragment liveCountdownFragment;
  private NextEpisodeFragment nextVideoFragment;
  private PauseAdFragment pauseAdFragment;
  /**
   * Created lazily on the first pause and reused for later pause-ad requests.
   */
  private HtmlAdParser pauseAdLoader;
  /**
   * Assigned only in showRelatedFormats. onAttachFragment wires the listener of a
   * RelatedFormatsFragment but does not store it here.
   */
  private RelatedFormatsFragment relatedFormatsFragment;

  /**
   * Created once by createAdTracker, handed to both player fragments, and released and nulled in
   * onDestroy.
   */
  private PlayerEventListener adTracker;
  private PlayerViewModel viewModel;

  /**
   * Filled by the fetchPushToken callback in onStreamInfoLoaded and passed to
   * AdPlayerFragment.newInstance. It is null until that callback has run.
   */
  private String streamUrl;
  /**
   * First set by the view model observer, then overwritten in onStreamInfoLoaded, where ad-free
   * sessions get null.
   */
  private Freewheel freewheelData;
  private String contentId;
  private ProgramObject currentProgram;
  private ClientStreamSessionResponse clientStreamInfo;
  /**
   * Starts as the activity's creation time until getBroadcastDate delivers a value. It is passed
   * on as serverDate when deciding on a live countdown.
   */
  private Date streamDate = new Date();
  /**
   * Replaced by getCountdownMillis when that delivers a value, and passed to the player fragment
   * as timeToUnpublished.
   */
  private long timeWindowMillis = 24*60*60*1000L; //One day
  /**
   * Once true, onPause deletes the stored entry for the program instead of saving its position. It
   * is set on playback end, on moving to the next video, and on leaving for a series page.
   */
  private boolean videoEnded = false;

  /**
   * Holds the program, the next video, the suggestions and an ended flag. onSaveInstanceState
   * writes them to the bundle and onCreate restores them.
   */
  private NextVideoController playbackState = new NextVideoController();
  /**
   * Read from the intent in onCreate and passed unchanged to ExoPlayerFragment.newInstance.
   */
  private boolean autoPlayedVideo;
  /**
   * Built on the first showRecommendedSeries call; later calls only replace its items.
   */
  private ProgramCardAdapter relatedShowsAdapter;
  /**
   * Created in onCreate after the play-link check. restorePlayerLayout and showRelatedFormats use
   * it to switch between the full-screen and minimized layouts.
   */
  private PlayerLayoutAnimator layoutController;
  /**
   * True while related content has taken over the layout. It is read by the key handler, by the
   * one-shot layout listener and by onVisibilityChange, and it is cleared only in
   * restorePlayerLayout.
   */
  private boolean relatedShown = false;
  /**
   * Set only in showEndOfVideoOptions, which runs after the post-roll stage. It is separate from
   * videoEnded, which is set earlier, in onPlaybackEnded.
   */
  private boolean hasEnded = false;

  @BindView(R.id.player_back_button) protected TextView mBackButton;
  @BindView(R.id.videoplayer_back_to_player) protected Button mBackToPlayerButton;
  @BindView(R.id.videoplayer_placeholder) protected FrameLayout mPlayerContainer;
  @BindView(R.id.adplayer_placeholder) protected FrameLayout mAdPlayerContainer;
  @BindView(R.id.theme_promo_placeholder) protected FrameLayout mRelatedContainer;
  @BindView(R.id.progressbar) protected ProgressBar mProgressBar;
  @BindView(R.id.video_player_container) protected View mPlayerWrapper;
  @BindView(R.id.related_shows_peek) protected View mBottomSheetView;
  @BindView(R.id.related_shows_title) protected TextView mRelatedShowTitle;
  @BindView(R.id.related_shows_background) protected View mRelatedShowsBackground;
  @BindView(R.id.related_shows_title_background) protected View mRelatedShowTitleBackground;
  @BindView(R.id.related_shows_list_background) protected View mRelatedShowListBackground;
  @BindView(R.id.related_sheet_arrow_background) protected View mRelatedShowsArrowBackground;
  @BindView(R.id.related_sheet_arrow) protected View mRelatedShowsArrow;
  @BindView(R.id.related_shows_list) protected RecyclerView mRelatedShowList;
  @BindView(R.id.background_image_container) protected View mBackgroundImageContainer;

  /**
   * Maps the resource's error code to a message, treating a null code as 0. For example, null
   * gives 0, which falls to the default content-unavailable text, while 403 gives the geo-blocked
   * text. The showSnackbar override also hides the progress bar.
   */
  private void showLoadError(Resource<?> resource) {
    Integer code = resource.getErrorCode();
    if (code == null) { code = 0; }
    String message;
    switch (code) {
      case 403: message = getString(R.string.error_content_geo_blocked); break;
      case 500: message = getString(R.string.error_message_no_network); break;
      default : message = getString(R.string.error_content_unavailable);
    }
    showSnackbar(message);
  }

  @Override
  public boolean isPlayingAd() {
    // An ad counts as playing when the ad view is visible, or when its ad playhead is non-zero
    // even with the view hidden. It never counts as playing before the ad fragment has a view.
    return adPlayerFragment != null
      && adPlayerFragment.getView() != null
      && (adPlayerFragment.getView().getVisibility() == View.VISIBLE
      || adPlayerFragment.getPlayheadPosition() != 0);
  }

  /**
   * Builds the tracker only once. Its PlayerState queries the fragments each time it is called, so
   * the values come from whichever fragments exist at that moment, and each getter returns 0 when
   * its fragment is missing.
   */
  private PlayerEventListener createAdTracker() {
    if (adTracker == null) {
      adTracker = new AnalyticsTracker((QuaneRoApplication2) getApplicationContext(), new SpringTracker.PlayerState() {

        @Override
        public int getStartPosition() {
          if (playerFragment == null) return 0;
          // Converts milliseconds to seconds, rounding half up. For example, 12345 gives
          // (int)(12.345 + 0.5) = 12, and 12500 gives 13.
          return (int)(playerFragment.getDuration() / 1e3 + 0.5);
        }

        @Override
        public int getEndPosition() {
          if (adPlayerFragment == null) return 0;
          // The cast to int drops any fractional part of the ad duration.
          return (int)adPlayerFragment.getAdDuration();
        }

        @Override
        public int getLiveEdgePosition() {
          if (adPlayerFragment == null) return 0;
          // Returns the ad player's playhead, cast to int with no rounding.
          return (int)adPlayerFragment.getPlayheadPosition();
        }

        @Override
        public int getPosition() {
          if (playerFragment == null) return 0;
          // Uses the same rounding as getStartPosition. For example, 59600 gives (int)(59.6 + 0.5)
          // = 60.
          return (int)(playerFragment.getPlayerPosition() / 1e3 + 0.5);
        }

        @Override
        public boolean isLive() {
          // False when there is no player fragment or it has no program yet.
          return playerFragment != null &&
            playerFragment.getProgram() != null &&
            playerFragment.getProgram().isLive();
        }
      });
    }
    return adTracker;
  }

  /**
   * Called by the back-to-player button and by the layout listener in applyFullscreen. It clears
   * relatedShown and makes the button unfocusable again. The layout itself changes only when a
   * player fragment exists.
   */
  private void restorePlayerLayout() {
    mBackToPlayerButton.setFocusable(false);
    relatedShown = false;
    if (playerFragment != null) {
      layoutController.enterFullscreenLayout(playerFragment, adPlayerFragment, mPlayerContainer, mAdPlayerContainer, mRelatedContainer, findViewById(R.id.root), isPlayingAd());
    }
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_exoplayer;
  }

  @Override
  protected int getStatusBarColor() {
    return R.color.abbey_dark_tone;
  }

  @Override
  protected String getTrackingName() {
    return TAG;
  }

  private void observeViewModel() {
    // Each loading observer follows the same rule: SUCCESS stores the data in a field, ERROR shows
    // a snackbar, and null or LOADING values are ignored.
    viewModel.getProgramObject().observe(this, resource -> {
      if (resource != null && resource.getStatus() == Resource.Status.SUCCESS) {
        currentProgram = resource.getData();
      } else if (resource != null && resource.getStatus() == Resource.Status.ERROR) {
        showLoadError(resource);
      }
    });
    viewModel.getLinkUrl().observe(this, resource -> {
      if (resource != null && resource.getStatus() == Resource.Status.SUCCESS) {
        contentId = resource.getData();
      } else if (resource != null && resource.getStatus() == Resource.Status.ERROR) {
        showLoadError(resource);
      }
    });
    viewModel.getFreewheelAd().observe(this, resource -> {
      if (resource != null && resource.getStatus() == Resource.Status.SUCCESS) {
        freewheelData = resource.getData();
      } else if (resource != null && resource.getStatus() == Resource.Status.ERROR) {
        showLoadError(resource);
      }
    });
    // The next video is kept only when it has a primary link URL, because onPlayNext builds the
    // next intent from getPrimaryLinkUrl.
    viewModel.getPushNext().observe(this, resource -> {
      if (resource != null
        && resource.getStatus() == Resource.Status.SUCCESS
        && resource.getData() != null
        && resource.getData().hasPrimaryLinkUrl()) {
        playbackState.setNextVideo(resource.getData());
      }
    });
    // Suggestions are kept only when the load succeeded with data; errors are not reported here.
    viewModel.getSuggestionsBlock().observe(this, resource -> {
      if (resource != null
        && resource.getData() != null
        && resource.getStatus() == Resource.Status.SUCCESS) {
        playbackState.setSuggestions(resource.getData());
      }
    });
    // Progress for any other program, or progress without a guid, is ignored.
    viewModel.getStreamProgress().observe(this, resource -> {
      if (resource != null
        && resource.getData() != null
        && resource.getData().getGuid() != null
        && ProgramTimeUtils.matches(currentProgram, resource.getData().getGuid())
         ) {
          // Midroll positions are copied in the order getMidrolls returns them, then reversed
          // before storing. Storing only happens when the progress id matches the current
          // program.
          List<Long> breaks = new ArrayList<>();
          if (freewheelData != null) {
            for (Midroll midroll : freewheelData.getMidrolls()) {
              breaks.add((long) midroll.getTimeSeconds());
            }
          }
          Collections.reverse(breaks);
          StoredVideoStore.markMidrollSeen(
            getApplicationContext(),
            resource.getData().getPosition(),
            currentProgram.getGuid(),
            breaks
          );
      }
    });
    // Every status except LOADING, including ERROR, calls onStreamInfoLoaded, in which case
    // clientStreamInfo may be null. The call uses whatever currentProgram, contentId,
    // freewheelData, streamDate and timeWindowMillis hold at that moment, so those results must
    // already have arrived.
    viewModel.getClientStreamResult().observe(this, resource -> {
      if (resource != null && resource.getStatus() != Resource.Status.LOADING) {
        clientStreamInfo = resource.getData();
        onStreamInfoLoaded(currentProgram, contentId, timeWindowMillis, streamDate, freewheelData, clientStreamInfo);
      }
    });

    // Keeps the previous value when the resource or its data is null; getCountdownMillis below
    // follows the same rule.
    viewModel.getBroadcastDate().observe(this, resource -> {
      if (resource != null && resource.getData() != null) {
        streamDate = resource.getData();
      }
    });
    viewModel.getCountdownMillis().observe(this, resource -> {
      if (resource != null && resource.getData() != null) {
        timeWindowMillis = resource.getData();
      }
    });
  }

  /**
   * Hides both player containers and the wrapper. It is used once the content has ended and
   * related content takes over the screen.
   */
  private void hidePlayerViews() {
    mPlayerContainer.setVisibility(View.GONE);
    mPlayerWrapper.setVisibility(View.GONE);
    mAdPlayerContainer.setVisibility(View.GONE);
  }

  /**
   * Time of the last user interaction. onProgress compares it with the current time on TV to ask
   * whether the user is still watching.
   */
  private long lastInteractionMillis = 0;

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Every key event, whether a press or a release, resets the inactivity timer before it is
    // handled.
    lastInteractionMillis = System.currentTimeMillis();
    // RemoteKeyHandler gets the first chance to handle the event, and super.dispatchKeyEvent runs
    // only when the handler returns false.
    return RemoteKeyHandler.Companion.handleKeyEvent(
            event,
            playerFragment,
            adPlayerFragment,
            pauseAdFragment,
            nextVideoFragment,
            relatedFormatsFragment,
            isPlayingAd(),
            mBackToPlayerButton,
            relatedShown)
            || super.dispatchKeyEvent(event);
  }

  @Override
  public void onClose2() {
      // Pops the top back-stack entry. Only showPauseAd pushes an entry here, so this removes the
      // pause ad.
      getSupportFragmentManager().popBackStack();
  }

  /**
   * Removes the pause ad through the back stack, then resumes playback with play(false). It
   * requires playerFragment to be non-null.
   */
  public void resumePlayback() {
      getSupportFragmentManager().popBackStack();
      playerFragment.play(false);
  }

  @Override
  public void onAttachFragment(Fragment fragment) {
    // Runs for fragments this activity adds and also for fragments the FragmentManager recreates
    // after a restart, so listeners are wired here rather than where the fragments are created.
    super.onAttachFragment(fragment);

    if (fragment instanceof ExoPlayerFragment) {
      playerFragment = (ExoPlayerFragment) fragment;
      playerFragment.setPlaybackListener(this);
      // The content player and the ad player receive the same tracker instance, because
      // createAdTracker returns the cached one.
      playerFragment.setEventDispatcher(createAdTracker());
      playerFragment.setVisibilityListener(this);
    } else if (fragment instanceof AdPlayerFragment) {
      adPlayerFragment = (AdPlayerFragment) fragment;
      adPlayerFragment.setListener(this);
      adPlayerFragment.setTracker(createAdTracker());
    } else if (fragment instanceof LiveCountdownFragment) {
      liveCountdownFragment = (LiveCountdownFragment) fragment;
      liveCountdownFragment.setListener(this);
    } else if (fragment instanceof PauseAdFragment) {
      pauseAdFragment = (PauseAdFragment) fragment;
      pauseAdFragment.setListener(this);
    } else if (fragment instanceof NextEpisodeFragment) {
      nextVideoFragment = (NextEpisodeFragment) fragment;
      nextVideoFragment.setListener(this);
    } else if (fragment instanceof RelatedFormatsFragment) {
      ((RelatedFormatsFragment)fragment).setListener(this);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Removes the related-formats fragment and, if it was showing, makes its container
    // transparent. applyFullscreen then registers a one-shot layout listener that either shows the
    // related content again or restores the player layout.
    super.onConfigurationChanged(newConfig);
    if (relatedFormatsFragment != null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.remove(relatedFormatsFragment);
      transaction.commit();

      if (relatedShown) {
        mRelatedContainer.setAlpha(0f);
      }
    }
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      applyFullscreen(this, true);
    } else {
      applyFullscreen(this, false);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    playbackState.setTracker(playerConfig);
    viewModel = ViewModelProviders.of(this).get(PlayerViewModel.class);
    // Locks the activity to landscape, allowing either landscape direction through the sensor.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    String playLink = getIntent().getStringExtra("PLAY_LINK");
    autoPlayedVideo = getIntent().getBooleanExtra("AUTO_PLAYED_VIDEO", false);
    // Without a play link the activity finishes and returns before any view or view-model setup,
    // and the missing link is logged as an exception.
    if (TextUtils.isEmpty(playLink)) {
      finish();
      Logger2.logException(TAG, new Exception("ExoPlayerActivity, onCreate: playLink is not set!"));
      return;
    }

    layoutController = new PlayerLayoutAnimator();
    // Expired stored playback positions are removed each time the activity is created.
    StoredVideoStore.deleteExpiredVideos(getApplicationContext());
    
    // The related container starts fully transparent and is made visible only by the layout
    // changes.
    mRelatedContainer.setAlpha(0);

    int orientation = getResources().getConfiguration().orientation;
    applyFullscreen(this, orientation == Configuration.ORIENTATION_LANDSCAPE);

    // On a fresh start, observers are registered and loading begins with setPayableContentUrl,
    // with the progress bar showing until showSnackbar or a prepare method hides it. On a restore,
    // no observers are registered: playbackState is rebuilt from the bundle and the fragments are
    // wired again through onAttachFragment.
    if (savedInstanceState == null) {
      observeViewModel();

      if (TextUtils.isEmpty(playLink)) {
        Toast.makeText(getApplicationContext(), R.string.error_content_unavailable, Toast.LENGTH_LONG).show();
        finish();
      } else {
        viewModel.setPayableContentUrl(playLink);
      }
      mProgressBar.setVisibility(View.VISIBLE);

    } else {
      playbackState.setProgramObject((ProgramObject) savedInstanceState.getParcelable(SAVED_INSTANCE_CURRENT_VIDEO));
      playbackState.setNextVideo((PushNext) savedInstanceState.getParcelable(SAVED_INSTANCE_NEXT_VIDEO));
      playbackState.setSuggestions((SuggestionsBlock) savedInstanceState.getParcelable(SAVED_INSTANCE_SUGGESTION_BLOCK));

      // A next-video overlay that was closed before the restart is restored as the ended state, so
      // it is not shown again.
      if (savedInstanceState.getBoolean(SAVED_INSTANCE_WAS_NEXT_VIDEO_CLOSED)) {
        playbackState.markEnded();
      }
      mProgressBar.setVisibility(View.GONE);
    }

    // Whenever the system bars become visible again in landscape, full-screen mode is reapplied.
    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
        Logger2.debugFormatted(TAG, "System visibility changed to: %s", visibility);
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (visibility == View.VISIBLE && isLandscape) {
            applyFullscreen(ExoPlayerActivity.this, true);
        }
    });

    mBackToPlayerButton.setOnClickListener(v -> restorePlayerLayout());
    // On focus changes, the button's background and text colors switch between the TV selected and
    // unselected colors.
    mBackToPlayerButton.setOnFocusChangeListener((v, hasFocus) -> {
      mBackToPlayerButton.setBackgroundColor(ContextCompat.getColor(this, hasFocus ? R.color.tv_selected : R.color.tv_bg_color));
      mBackToPlayerButton.setTextColor(ContextCompat.getColor(this, hasFocus ? R.color.tv_focused_text_color : R.color.tv_unfocused_text_color));
    });

    long value = getIntent().getLongExtra("EXTRA_LAST_INTERACTION_TIME_STAMP", 0);
    // A value of zero or less, including a missing extra, means the interaction time is now.
    // Otherwise the launching screen's timestamp is kept, so the inactivity timer carries over
    // from one video to the next.
    lastInteractionMillis = (value <= 0 ? System.currentTimeMillis() : value);

    // Only non-TV devices get the clickable back arrow. On TV, back navigation goes through
    // dispatchKeyEvent.
    if (!DeviceUtils.isTv(this)) {
      mBackButton.setOnClickListener(view -> onBackPressed());
      mBackButton.setCompoundDrawables(ContextCompat.getDrawable(this, R.drawable.vui_ic_back_arrow), null, null, null);
      ViewExtensionsKt.setCompoundDrawableSize(
              mBackButton,
              getResources().getDimensionPixelSize(R.dimen.player_button_drawable_size)
      );
    }
  }

  @Override
  protected String getTrackingPage() {
    return "video player page";
  }

  /**
   * The first call creates the overlay and passes sec < 0 as a flag: for example, sec -1 passes
   * true and sec 10 passes false. Later calls only update the existing fragment's countdown. The
   * thumbnail comes from playerFragment, which must exist.
   */
  public void showNextVideoOverlay(int sec, PushNext nextVideo) {
    if (nextVideoFragment == null) {
      long videoParentSeason = getIntent().getLongExtra("EXTRA_VIDEO_PARENT_SEASON_ID", -1);
      nextVideoFragment = NextEpisodeFragment.newInstance(nextVideo, playerFragment.getProgram().getThumbnailUrl(), sec < 0, videoParentSeason);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down, R.anim.slide_in_up, R.anim.slide_out_down);
      transaction.replace(R.id.next_video_placeholder, nextVideoFragment, NextEpisodeFragment.class.getSimpleName());
      transaction.commit();
    } else {
      nextVideoFragment.updateCountdown(sec, nextVideo);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Logger2.debug(TAG, "onDestroy: ");

    // Releases the shared tracker, which both player fragments still hold a reference to.
    if (adTracker != null) {
      adTracker.release();
      adTracker = null;
    }
  }

  @Override
  @SuppressLint("MissingSuperCall")
  public void onNewIntent(Intent intent) {
    // A new intent is handled only while the player is visible: playback is paused, the player
    // released, and the intent stored. In any other case the intent is ignored.
    if (playerFragment != null && playerFragment.isVisible()) {
      playerFragment.pausePlayback(false);
      playerFragment.releasePlayer();
      setIntent(intent);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (playerFragment != null) {
      ProgramObject program = playerFragment.getProgram();
      // Passes the program guid, the current position and the duration to recordWatchProgress
      // before the position is stored.
      RateUsDialogKt.recordWatchProgress(
              program.getGuid(),
              playerFragment.getPlaybackPosition(),
              playerFragment.getDuration()
      );
      // For an ended video the stored entry is dropped. Otherwise the position is saved together
      // with whether an ad was running, so a later start can restore both.
      if (videoEnded) {
        StoredVideoStore.deleteVideo(getApplicationContext(), program.getGuid());
      } else {
        StoredVideoStore.savePlaybackPosition(
          getApplicationContext(),
          program,
          freewheelData,
          playerFragment.getPlaybackPosition(),
          isPlayingAd()
        );
      }
    }
  }

  private static final String SAVED_INSTANCE_CURRENT_VIDEO = "SAVED_INSTANCE_CURRENT_VIDEO";
  private static final String SAVED_INSTANCE_NEXT_VIDEO = "SAVED_INSTANCE_NEXT_VIDEO";
  private static final String SAVED_INSTANCE_WAS_NEXT_VIDEO_CLOSED = "SAVED_INSTANCE_WAS_NEXT_VIDEO_CLOSED";
  private static final String SAVED_INSTANCE_SUGGESTION_BLOCK = "SAVED_INSTANCE_SUGGESTION_BLOCK";

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only playbackState is saved here. The fragments are restored by the FragmentManager and the
    // other fields start again from their defaults.
    outState.putParcelable(SAVED_INSTANCE_CURRENT_VIDEO, playbackState.getProgramObject());
    outState.putParcelable(SAVED_INSTANCE_NEXT_VIDEO, playbackState.getNextVideo());
    outState.putBoolean(SAVED_INSTANCE_WAS_NEXT_VIDEO_CLOSED, playbackState.isEnded());
    outState.putParcelable(SAVED_INSTANCE_SUGGESTION_BLOCK, playbackState.getSuggestions());
  }

  /**
   * Packs the extras that are read back in onCreate, prepareAdPlayer, showNextVideoOverlay and
   * startNextVideoCountdown. parentVideoId is stored under the season-id key.
   */
  public static Intent createIntentWithAutoPlay(
          Context context,
          String playLink,
          long parentVideoId,
          LaunchMode initiatorInt,
          boolean autoPlay,
          long lastInteraction) {
    Intent intent = new Intent(context, ExoPlayerActivity.class);
    intent.putExtra("PLAY_LINK", playLink);
    intent.putExtra("EXTRA_VIDEO_PARENT_SEASON_ID", parentVideoId);
    // The launch mode travels as its ordinal and prepareAdPlayer maps it back with values().
    // Reordering LaunchMode changes how these intents are read.
    intent.putExtra("PLAYER_INITIATOR", initiatorInt.ordinal());
    intent.putExtra("AUTO_PLAYED_VIDEO", autoPlay);
    intent.putExtra("EXTRA_LAST_INTERACTION_TIME_STAMP", lastInteraction);
    return intent;
  }

  /**
   * Same as createIntentWithAutoPlay with autoPlay set to false.
   */
  public static Intent createIntent(Context context, String playLink, long parentSeasonId, LaunchMode initiatorInt, long lastInteraction) {
    return createIntentWithAutoPlay(context, playLink, parentSeasonId, initiatorInt, false, lastInteraction);
  }

  @Override
  protected boolean shouldHideSystemUi() {
    return false;
  }

  @Override
  public void onVisibilityChange(int visibility) {
    // The bottom sheet follows the player controls only on phones while related content is shown.
    // On other devices only the back button is updated.
    if (DeviceUtils.isPhone(getApplicationContext()) && relatedShown) {
      Logger2.debugFormatted(TAG, "onVisibilityChange: %s", visibility);
      BottomSheetBehavior behavior = BottomSheetBehavior.from(mBottomSheetView);
      // The sheet is faded in when the controls are not VISIBLE or the video has ended. For
      // example, with the controls VISIBLE and hasEnded false, visible is false and the sheet
      // fades to 0.
      boolean visible = visibility != View.VISIBLE || hasEnded;
      boolean expanded = behavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
      if (expanded) {
        mRelatedShowsBackground.animate()
                .alpha(visible ? 1f : 0f)
                .setListener(createVisibilityListener(mRelatedShowsBackground));
      }
      // The target alpha is 1 when expanded, the resource peek alpha when collapsed, and 0 when it
      // should disappear.
      mBottomSheetView.animate()
              .alpha(visible ? (expanded ? 1f : ResourcesCompat.getFloat(getResources(), R.dimen.related_shows_peek_alpha)) : 0f)
              .setListener(createVisibilityListener(mBottomSheetView));
    }

    // On non-TV devices the back button takes the same visibility value as the controls.
    if (!DeviceUtils.isTv(this))
      mBackButton.setVisibility(visibility);

  }

  /**
   * At the start of an animation, a view whose alpha is still 0 is made VISIBLE so that a fade-in
   * can be seen. At the end, a view whose alpha has reached 0 is set to GONE, so fully faded views
   * leave the layout.
   */
  private Animator.AnimatorListener createVisibilityListener(View view) {
    return new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        if (view.getAlpha() == 0f) view.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (view.getAlpha() == 0f) view.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    };
  }

  /**
   * Removes the next-episode overlay if it is still attached and clears the field, so the next
   * countdown creates a new fragment.
   */
  public void setupCast() {
    if (nextVideoFragment != null && !nextVideoFragment.isDetached()) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.remove(nextVideoFragment);
      transaction.commit();
      nextVideoFragment = null;
    }
  }

  private void setLiveCountdownState(int state) {
    if (liveCountdownFragment != null) {
      liveCountdownFragment.setViewVisibility(state);
    }
  }

  /**
   * Hiding the player also deactivates it with setActive(false); showing it does not reactivate it
   * here.
   */
  private void setPlayerState(int state) {
    if (playerFragment != null) {
      playerFragment.setFragmentVisibility(state);
      if (state != View.VISIBLE) {
        playerFragment.setActive(false);
      }
    }
  }

  @Override
  public void startPlayback(ProgramObject program, String streamUrl, long finalPlayTimeMs, Freewheel freewheelData, ClientStreamSessionResponse clientStreamInfo) {
    // Called by LiveCountdownFragment when the countdown ends, so liveCountdownFragment is
    // expected to be set. prepareVideoPlayer does nothing if a player already exists.
    if (liveCountdownFragment.isAdded()) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.remove(liveCountdownFragment);
      transaction.commit();
    }
    prepareVideoPlayer(program, streamUrl, finalPlayTimeMs, freewheelData, clientStreamInfo);
  }

  private void setAdPlayerState(int state) {
    if (adPlayerFragment != null) {
      adPlayerFragment.setViewVisibility(state);
      if (state != View.VISIBLE) {
        adPlayerFragment.setActive(false);
      }
    }
  }

  @Override
  public void showSnackbar(String message) {
    // Hides the progress bar as well, so an error message is never shown over a spinner.
    super.showSnackbar(message);
    mProgressBar.setVisibility(View.GONE);
  }

  @Override
  public void loadBackgroundImage(String url) {
    Logger2.debug(TAG, "loadBackgroundImage: " + url);
    mBackgroundImageContainer.setVisibility(View.VISIBLE);
    ImageView imageView = mBackgroundImageContainer.findViewById(R.id.background_image);
    int width = getResources().getDisplayMetrics().widthPixels;
    // Sizes the image request to the screen width at a fixed ratio. For example, a width of 1920
    // gives (int)(0.5625 * 1920) = 1080.
    int height = (int) (0.5625f * width);
    ImageLoader.loadUrl(ImageLoader.buildSizedUrl(url, width, height), imageView);
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private void applyFullscreen(Activity activity, boolean isFullscreen) {

    Window window = activity.getWindow();
    // FLAG_FULLSCREEN is set in both modes; only the system UI visibility flags differ.
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // immersive sticky flags; the navigation bar is hidden only in fullscreen
    window.getDecorView().setSystemUiVisibility(
      isFullscreen ? 5126 : 5380
    );

    // While a pause ad is attached, no layout listener is added, so neither the related content
    // nor the full-screen layout is reapplied underneath it.
    if (pauseAdFragment == null || !pauseAdFragment.isAdded()) {
      mRelatedContainer.getViewTreeObserver().addOnGlobalLayoutListener(
              new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                  if (relatedShown) {
                    showRelatedContent(playbackState.getSuggestions(), hasEnded);
                  } else {
                    restorePlayerLayout();
                  }
                  // The listener removes itself after its first layout pass, so it runs once for
                  // each applyFullscreen call.
                  mRelatedContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
              });
    }
  }

  @Override
  public void onPlayNext(PushNext nextVideo, boolean autoPlay) {
    Logger2.debug(TAG, "openNextVideo:" + nextVideo);
    // Marks the current video as ended, so onPause deletes its stored position instead of saving
    // it.
    videoEnded = true;
    playerFragment.pausePlayback(false);
    // This activity finishes and a new one starts in AUTOSTART mode with the same inactivity
    // timestamp. The next video's mother season becomes the parent season id.
    finish();
    startActivity(createIntentWithAutoPlay(
            getApplicationContext(),
            nextVideo.getPrimaryLinkUrl(),
            nextVideo.getMotherSeason(),
            LaunchMode.AUTOSTART,
            autoPlay,
            lastInteractionMillis
    ));
  }

  @Override
  public void onPlayPause() {
    Logger2.debug(TAG, "onPlayClicked");
    resumePlayback();
  }

  @Override
  public void onClose() {
    // If the player is hidden, closing the overlay leaves the activity. Otherwise the ended state
    // is recorded, so the overlay is not offered again after a restore, and the overlay is
    // removed.
    if (!playerFragment.isVisible()) {
      finish();
    } else {
      playbackState.markEnded();
      setupCast();
    }
  }

  @Override
  public void onPlaybackEnded() {
    Logger2.debug(TAG, "onVideoEnded");
    // The ended flag is set before any ad logic runs, so even if a post-roll follows, onPause will
    // delete the stored position.
    videoEnded = true;

    setPlayerState(View.INVISIBLE);
    setAdPlayerState(View.VISIBLE);
    // Without an ad player there is no post-roll stage, so the activity finishes straight away.
    // When the next-video overlay is showing, the post-roll is skipped and the overlay takes over.
    if (adPlayerFragment == null) {
      finish();
    } else if (nextVideoFragment != null && nextVideoFragment.isAdded()) {
      Logger2.debug(TAG, "onVideoEnded: skip playing PostRoll since NextVideo overlay is showing");
    } else {
      Logger2.debug(TAG, "onVideoEnded: play PostRoll");
      playerFragment.logPlayerEvent("ad_start");
      adPlayerFragment.playPostRoll();
    }
  }

  /**
   * Shows the content player, hides the ad player and the countdown, then plays unless an overlay
   * is attached. The checks run in a fixed order (pause ad, related formats, next video), and any
   * one of them keeps the video paused.
   */
  private void continuePlayingVideo(boolean resetAdLoader) {
    setPlayerState(View.VISIBLE);
    setAdPlayerState(View.INVISIBLE);
    setLiveCountdownState(View.INVISIBLE);
    mProgressBar.setVisibility(View.GONE);

    if (pauseAdFragment != null && pauseAdFragment.isAdded()) {
      Logger2.debug(TAG, "continuePlayingVideo: PauseAd is visible, so make sure video is paused");
      playerFragment.pausePlayback(false);
    } else if (relatedFormatsFragment != null && relatedFormatsFragment.isAdded()) {
      Logger2.debug(TAG, "continuePlayingVideo: RelatedFormats are visible, so make sure video is paused");
      playerFragment.pausePlayback(false);
    } else if (nextVideoFragment != null && nextVideoFragment.isAdded()) {
      Logger2.debug(TAG, "continuePlayingVideo: NextVideo overlay is visible, so make sure video is paused");
      playerFragment.pausePlayback(false);
    } else {
      Logger2.debug(TAG, "continuePlayingVideo: Play, resumeAfterAds: " + resetAdLoader);
      // resetAdLoader is true only when called after a completed pre-roll or midroll, from
      // onAdPositionCompleted.
      playerFragment.play(resetAdLoader);
    }
  }

  @Override
  public void onMidrollsChanged(ArrayList<Midroll> midrolls) {
    // Writes the new midroll list into the player's arguments so that setMidrollMarkers can redraw
    // from it. The position is then saved straight away, so the updated midrolls are kept.
    if (playerFragment != null && playerFragment.getArguments() != null){
      playerFragment.getArguments().putParcelableArrayList("ARGUMENTS_MIDROLLS", midrolls);
      playerFragment.setMidrollMarkers();
      StoredVideoStore.savePlaybackPosition(getApplicationContext(), playerFragment.getProgram(), freewheelData, playerFragment.getPlayerPosition(), isPlayingAd());
    }
  }

  @Override
  public void onPlay(ProgramObject program) {
    // Nothing to do: the pause ad, if shown, closes through its own play button.
  }

  @Override
  public void onPause(ProgramObject program) {
    Logger2.debug(TAG, "onPauseClicked");
    // A pause ad is requested only when Freewheel data exists (that is, the session is not
    // ad-free) and the device is not a TV.
    if (freewheelData != null && !DeviceUtils.isTv(this.getApplicationContext())) {
        loadPauseAd(freewheelData, program);
    }
  }

  @Override
  public void onProgress(long fivePercent, long currentPosition, long totalPosition) {
    // On TV, every progress callback checks whether a fixed number of milliseconds has passed
    // since the last key event. If so, playback pauses and a dialog asks whether the user is still
    // watching: yes resets the timer and resumes, no finishes the activity.
    if (DeviceUtils.isTv(this.getApplicationContext())) {
      if (System.currentTimeMillis() - lastInteractionMillis >= 14400000L) {
        playerFragment.pausePlayback(false);
        new AlertDialog.Builder(this)
                .setMessage(R.string.videoplayer_are_you_still_watching)
                .setPositiveButton(R.string.common_button_yes, (dialog, which) -> {
                  lastInteractionMillis = System.currentTimeMillis();
                  playerFragment.play(false);
                })
                .setNegativeButton(R.string.common_button_no, (dialog, which) -> finish())
                .show();
      }

    }
    // Midrolls are checked only when an ad player exists, no ad is playing, and the position is
    // not at the very end. A midroll at the current position pauses the content, swaps in the ad
    // player and skips the countdown logic below.
    if (adPlayerFragment != null && !isPlayingAd() && currentPosition != totalPosition) {
      Midroll midroll = adPlayerFragment.findMidrollAt(currentPosition);
      if (midroll != null) {
        playerFragment.pausePlayback(true);
        setPlayerState(View.INVISIBLE);
        setAdPlayerState(View.VISIBLE);
        adPlayerFragment.playMidroll(midroll);
        playerFragment.logPlayerEvent("ad_start");
        return;
      }
    }
    // For example, totalPosition 600000 and fivePercent 30000 give (600000 - 30000) / 1000 = 570
    // seconds.
    int secondsLeft = (int) ((totalPosition - fivePercent) / 1000);
    // NextVideoController decides from the seconds left and whether a post-roll exists which
    // callback to fire, if any.
    playbackState.dispatchProgress(secondsLeft, adPlayerFragment != null && adPlayerFragment.hasPostroll(),
            new NextVideoController.ProgressListener() {
              @Override
              public void onCountdown(int sec, PushNext nextVideo) {
                showNextVideoOverlay(sec, nextVideo);
              }

              @Override
              public void onSuggestions(SuggestionsBlock suggestions) {
                showRelatedContent(suggestions, hasEnded);
              }

              @Override
              public void onReset() {
                // Resets the end-of-video UI: the bottom sheet is collapsed and hidden, and the
                // next-video overlay is removed.
                BottomSheetBehavior.from(mBottomSheetView).setState(BottomSheetBehavior.STATE_COLLAPSED);
                mBottomSheetView.setVisibility(View.GONE);
                setupCast();
              }
            });
  }

  private void showRelatedContent(SuggestionsBlock suggestions, boolean didEnd) {
    // Related content makes the back-to-player button focusable, so a remote can reach it;
    // restorePlayerLayout makes it unfocusable again.
    mBackToPlayerButton.setFocusable(true);
    // Phones get the bottom-sheet list and all other devices get the RelatedFormatsFragment.
    if (DeviceUtils.isPhone(getApplicationContext())) {
      showRecommendedSeries(suggestions, didEnd);
    } else {
      showRelatedFormats(suggestions, didEnd);
    }
  }

  @Override
  public boolean onSeekTo(long posMs) {
    // Returns true when a midroll exists at the seek target, and false when there is no ad player.
    return adPlayerFragment != null && adPlayerFragment.findMidrollAt(posMs) != null;
  }

  @Override
  public void onOverlayModeChanged(boolean isFullscreen) {
    if (isFinishing()) {
      return;
    }
    // A pre-roll runs only when playback has not really started (position at most 1), the overlay
    // is not in full-screen mode, and an ad player exists. In every other case the content resumes
    // without resetting the ad loader.
    if (playerFragment.getPlaybackPosition() <= 1 && !isFullscreen && adPlayerFragment != null) {
      setPlayerState(View.INVISIBLE);
      setAdPlayerState(View.VISIBLE);

      // The stream start is tracked before the pre-roll, with the two extra arguments set to null.
      playerConfig.trackStreamStart(playerFragment.getProgram(), null, null);
      adPlayerFragment.playPreRoll();
      playerFragment.logPlayerEvent("ad_start");
    } else {
      continuePlayingVideo(false);
    }
  }

  @Override
  public void onAdPositionCompleted(AdBreakType position) {
    if (isFinishing()) {
      return;
    }
    Logger2.debug(TAG, "onAdsCompleted: " + position.name());
    playerFragment.logPlayerEvent("ad_stop");
    // A finished post-roll leads to the end-of-video options. Any other ad break resumes the
    // content and resets the ad loader.
    if (position == AdBreakType.POSTROLL) {
      showEndOfVideoOptions(adPlayerFragment.hasPostroll());
    } else {
      continuePlayingVideo(true);
    }
  }

  private void loadPauseAd(final Freewheel freewheelData, ProgramObject program) {
    Logger2.debug(TAG, "loadAndShowPauseAds");
    // The parser is created on the first pause and reused for later requests.
    if (pauseAdLoader == null) {
      pauseAdLoader = new HtmlAdParser(dataStore);
    }
    pauseAdLoader.requestAdHtml(program, freewheelData, new HtmlAdParser.HtmlCallback() {
      @Override
      public void onHtmlParsed(String imageUrl, String clickUrl) {
        Logger2.debug(TAG, "onFinishedLoading: imageUrl: " + imageUrl + " clickUrl: " + clickUrl);
        // When the parsed ad arrives, it is dropped if the activity is finishing, if playback has
        // resumed meanwhile, or if the player blocks pause ads. An empty image URL shows nothing.
        if (isFinishing() || playerFragment.isPlaying()) {
          return;
        }
        if (playerFragment.isPauseAdBlocked()) {
          return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
          showPauseAd(imageUrl, clickUrl);
        }
      }

      @Override
      public void onFailure(Throwable throwable) {

      }
    });
  }

  public void showPauseAd(String imageUrl, String clickUrl) {
    // Creates a new fragment on each call and builds its titles from currentProgram, which must
    // already be loaded. Adding it to the back stack lets onClose2 and resumePlayback remove it
    // with popBackStack.
    pauseAdFragment = new PauseAdFragment();

    Bundle args = new Bundle();
    args.putString("ARGUMENTS_AD_IMAGE_URL", imageUrl);
    args.putString("ARGUMENTS_AD_CLICK_URL", clickUrl);
    args.putString("ARGUMENTS_VIDEO_TITLE", currentProgram.getTitle());
    args.putString("ARGUMENTS_VIDEO_PLAYER_TITLE", currentProgram.getCombinedTitleAlias());
    args.putString("ARGUMENTS_VIDEO_FORMAT_TITLE", currentProgram.getEpisodeTitle());
    args.putBoolean("ARGUMENTS_VIDEO_IS_SPORT_CLIP", currentProgram.isSportClip());
    pauseAdFragment.setArguments(args);

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.pause_ad_placeholder, pauseAdFragment, PauseAdFragment.class.getSimpleName());
    transaction.addToBackStack(null);
    transaction.commit();
  }

  private void showEndOfVideoOptions(boolean doesPostRollExist) {
    Logger2.debug(TAG, "onEnded() called with: hasPostroll = [" + doesPostRollExist + "]");
    // hasEnded is set before dispatching, so the suggestions callback passes true and the player
    // views are hidden.
    hasEnded = true;
    playbackState.dispatchEnded(doesPostRollExist, new NextVideoController.EndedListener() {
      @Override
      public void onDone() {
        Logger2.debug(TAG, "noSuggestions");
        // When there is nothing more to offer, the activity finishes, unless related content is
        // already showing, in which case both players are deactivated and their views hidden.
        if (!relatedShown) {
          finish();
        } else {
          playerFragment.setActive(false);
          adPlayerFragment.setActive(false);
          hidePlayerViews();
        }
      }

      @Override
      public void onSuggestions(SuggestionsBlock suggestions) {
        Logger2.debug(TAG, "shouldShowRelatedFormats");
        showRelatedContent(suggestions, hasEnded);
      }

      @Override
      public void onAutoplay(PushNext videoObject) {
        Logger2.debug(TAG, "shouldStartNextVideo: ");
        // Autoplay goes through onPlayNext with autoPlay set to false for the next activity.
        onPlayNext(videoObject, false);
      }

      @Override
      public void onCountdown(int sec, PushNext nextVideo) {
        Logger2.debug(TAG, "shouldStartCountdownForAutoplay: ");
        startNextVideoCountdown(sec, nextVideo);
      }
    });
  }

  private void showLiveCountdown(long serverTimeDiffMs, ProgramObject program, String playLink, Freewheel freewheelData,
      ClientStreamSessionResponse clientStreamInfo) {
    // serverTimeDiffMs is the server time minus the device time. Both player fragments are hidden
    // while the countdown is visible.
    liveCountdownFragment = LiveCountdownFragment.newInstance(serverTimeDiffMs, program, playLink, freewheelData, clientStreamInfo);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.livecountdown_placeholder, liveCountdownFragment, LiveCountdownFragment.class.getSimpleName());
    transaction.commit();

    setPlayerState(View.INVISIBLE);
    setAdPlayerState(View.INVISIBLE);
    setLiveCountdownState(View.VISIBLE);
  }

  private void prepareVideoPlayer(ProgramObject program, String streamUrl,
      long timeToUnpublished, Freewheel freewheelData, ClientStreamSessionResponse clientStreamInfo) {
    mProgressBar.setVisibility(View.GONE);
    // The player is created at most once. Later calls only hide the progress bar. The midroll list
    // is null when there is no Freewheel data.
    if (playerFragment == null && !isFinishing()) {
      Logger2.debug(TAG, "prepareVideoPlayer: ");
      playerFragment = ExoPlayerFragment.newInstance(program, streamUrl, timeToUnpublished, freewheelData != null ? freewheelData.getMidrolls() : null, clientStreamInfo, autoPlayedVideo);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.videoplayer_placeholder, playerFragment, ExoPlayerFragment.class.getSimpleName());
      transaction.commit();
    }
  }

  private void prepareAdPlayer(ProgramObject program) {
    mProgressBar.setVisibility(View.GONE);
    // The visibility switch to the ad player happens on every call, even when the ad player
    // already exists, but the fragment itself is created only once.
    setPlayerState(View.INVISIBLE);
    setAdPlayerState(View.VISIBLE);
    setLiveCountdownState(View.INVISIBLE);

    if (adPlayerFragment == null && !isFinishing()) {
      Logger2.debug(TAG, "prepareAdPlayer: ");
      String[] parameters = ((QuaneRoApplication2)getApplicationContext()).getSessionStore().getSegments();
      // The launch mode is rebuilt from the ordinal stored by createIntentWithAutoPlay; a missing
      // extra gives 0, which is the first LaunchMode constant.
      LaunchMode mode = LaunchMode.values()[getIntent().getIntExtra("PLAYER_INITIATOR", 0)];
      Logger2.info(TAG,"prepareAdPlayer() called with: " + mode);
      adPlayerFragment = AdPlayerFragment.newInstance(mode, freewheelData, streamUrl, parameters, program);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.adplayer_placeholder, adPlayerFragment, AdPlayerFragment.class.getSimpleName());
      transaction.commit();
    }
  }

  @Override
  public void onPrepared(ProgramObject program, boolean pauseForAd) {
    Logger2.debug(TAG, "onVideoLoaded: ");
    if (adPlayerFragment == null && freewheelData != null) {
      Logger2.debug(TAG, "onVideoLoaded: AdPlayer is not initialized yet, so prepare the AdPlayer");
      prepareAdPlayer(program);
    } else if (adPlayerFragment != null && !adPlayerFragment.isPrerollCompleted() && playerFragment.getPlaybackPosition() == 0) {
      Logger2.debug(TAG, "onVideoLoaded: PreRoll was not completed and video has not been played before, so prepare AdPlayer");
      prepareAdPlayer(program);
    } else if (isPlayingAd()) {
      Logger2.debug(TAG, "onVideoLoaded: AdPlayer is playing, so make sure video is paused");
      playerFragment.pausePlayback(false);
    } else if (pauseForAd) {
      Logger2.debug(TAG, "onVideoLoaded: video was already paused by user, so make sure video is paused");
      playerFragment.pausePlayback(false);
    } else {
      Logger2.debug(TAG, "onVideoLoaded: continue playing video");
      continuePlayingVideo(false);
    }
  }

  @Override
  public void onPlayerError() {
    showSnackbar(getString(R.string.error_content_unavailable));
  }

  private void showRelatedFormats(SuggestionsBlock suggestions, boolean didEnd) {
    // Nothing is shown without a player fragment or without at least one suggestion.
    if (playerFragment == null || suggestions == null
            || suggestions.getSuggestions() == null || suggestions.getSuggestions().isEmpty()) {
      return;
    }

    // The fragment is added only once for each shown period. It is reused if it already exists,
    // and the player is minimized beside it.
    if (!relatedShown) {
      if (relatedFormatsFragment == null) {
        relatedFormatsFragment = RelatedFormatsFragment.newInstance(suggestions, playerFragment.getProgram().getCoverUrl());
      }
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down, R.anim.slide_in_up, R.anim.slide_out_down);
      transaction.replace(R.id.theme_promo_placeholder, relatedFormatsFragment, RelatedFormatsFragment.class.getSimpleName());
      transaction.commit();
      relatedShown = true;
      layoutController.minimizePlayer(playerFragment, adPlayerFragment, mPlayerContainer,
              mAdPlayerContainer, mRelatedContainer, hasEnded, isPlayingAd(), false);
    }

    // Once playback has ended, the player containers are hidden so the suggestions fill the
    // screen.
    if (didEnd) {
      hidePlayerViews();
    }
  }

  @Override
  public void onSuggestionSelected(SeriesSuggestions item) {
    // Marks the video as ended, so onPause deletes its stored position. The activity finishes
    // whether or not a series link was present.
    videoEnded = true;
    String title =  item.getSeriesLinkUrl();
    if (title != null) {
      SeriesActivity.Companion.startSeriesPage(this, title, null);
    } else {
      showSnackbar(getString(R.string.error_content_unavailable));
    }
    finish();
  }

  private void showRecommendedSeries(SuggestionsBlock suggestions, boolean didEnd) {
    // The adapter, the divider and the sheet callback are set up only on the first call; every
    // call refreshes the title and items.
    BottomSheetBehavior behavior = BottomSheetBehavior.from(mBottomSheetView);

    Logger2.debugFormatted(TAG, "showRecommendedSeriesPhone. video did end: %s", didEnd);
    if (relatedShowsAdapter == null) {
      relatedShowsAdapter = new ProgramCardAdapter(new NoOpContentPageListener() {
        @Override
        public void trackProgramViewInComponent(ProgramObject item, String contentPageName, String componentName) {
          videoEnded = true;
          if (item.getLinks() != null && item.getLinks().getSeries() != null) {
            SeriesActivity.Companion.startSeriesPage(ExoPlayerActivity.this, item.getLinks().getSeries().getHref(), null);
          } else {
            showSnackbar(getString(R.string.error_content_unavailable));
          }
          finish();
        }
      }, true, false, true, -1);
      mRelatedShowList.setAdapter(relatedShowsAdapter);
      // An orientation of 0 is DividerItemDecoration.HORIZONTAL, which places dividers between
      // cards in a horizontal list.
      DividerItemDecoration itemDecoration = new DividerItemDecoration(
          mRelatedShowList.getContext(), 0);
      itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.player_related_videos_divider));
      mRelatedShowList.addItemDecoration(itemDecoration);

      behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
        @SuppressLint("Range")
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
          Logger2.debugFormatted(TAG, "bottomsheet onSlide: %s", slideOffset);
          // The background fades in as the sheet opens while the title, list and arrow backgrounds
          // fade out by the same amount.
          mRelatedShowsBackground.setVisibility(slideOffset > 0f ? View.VISIBLE : View.GONE);
          mRelatedShowsBackground.setAlpha(slideOffset);
          mRelatedShowsArrowBackground.setAlpha(1f - slideOffset);
          mRelatedShowTitleBackground.setAlpha(1f - slideOffset);
          mRelatedShowListBackground.setAlpha(1f - slideOffset);
          float peekAlpha = ResourcesCompat.getFloat(getResources(), R.dimen.related_shows_peek_alpha);
          // The sheet's alpha never drops below the peek alpha. For example, with a peek alpha of
          // 0.5, an offset of 0.3 gives 0.5 and an offset of 0.8 gives 0.8.
          mBottomSheetView.setAlpha(slideOffset < peekAlpha ? peekAlpha : slideOffset);
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
          // The list is enabled only while the sheet is fully expanded. The arrow points at 0
          // degrees when expanded and turns to 180 degrees when collapsed.
          mRelatedShowList.setEnabled(newState == BottomSheetBehavior.STATE_EXPANDED);
          if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            mRelatedShowsArrow.animate()
                .rotation(0f);
          } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            mRelatedShowsArrow.animate()
                .rotation(180f);
          }
        }
      });
    }

    relatedShown = true;
    mBottomSheetView.setVisibility(View.VISIBLE);
    mRelatedShowTitle.setText(suggestions.getTitle());
    relatedShowsAdapter.setItems(SeriesSuggestions.CREATOR.mapToProgramObject(suggestions.getSuggestions()), suggestions.getTitle());

    // The sheet cannot be swiped away. After playback ends it is forced open and the player views
    // are hidden.
    behavior.setHideable(false);
    if (didEnd) {
      behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      hidePlayerViews();
    }
  }

  public void startNextVideoCountdown(int sec, PushNext nextVideo) {
    if (nextVideoFragment == null) {
      long videoParentSeason = getIntent().getLongExtra("EXTRA_VIDEO_PARENT_SEASON_ID", -1);
      // The overlay is always created with true for the flag that showNextVideoOverlay derives
      // from sec < 0.
      nextVideoFragment = NextEpisodeFragment.newInstance(nextVideo, playerFragment.getProgram().getThumbnailUrl(), true, videoParentSeason);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down, R.anim.slide_in_up, R.anim.slide_out_down);
      transaction.replace(R.id.next_video_placeholder, nextVideoFragment, NextEpisodeFragment.class.getSimpleName());
      transaction.commit();
    }
    // Runs whether the overlay was just created or already existed.
    nextVideoFragment.startCountdown(sec, nextVideo);
  }

  public void onStreamInfoLoaded(
          ProgramObject program,
          String link,
          long timeToUnpublished,
          Date serverDate,
          Freewheel freewheel,
          ClientStreamSessionResponse clientStreamInfo2) {
    Logger2.debug(TAG, "streamingRequest onSuccess");
    ((QuaneRoApplication2) getApplicationContext()).fetchPushToken(streamUrl2 -> {
      if (isFinishing()) {
        // Do not continue initializing when activity is already exiting
        return;
      }
      playbackState.setProgramObject(program);
      streamUrl = streamUrl2;
      // Ad-free users get a null freewheelData field. onPrepared then never creates the ad
      // player, and onPause(program) never loads a pause ad.
      if (((QuaneRoApplication2) getApplicationContext()).isAdFree()) {
        freewheelData = null;
      } else {
        freewheelData = freewheel;
      }

      if (playerFragment == null) {
        // A live program whose start is still upcoming first gets a countdown, given the server's
        // time minus now. startPlayback later replaces it with the player.
        if (program.isLive() && RelativeTimeFormatter.isAfter(program.getBroadcastStartDate(), serverDate)) {
          // The countdown receives the server clock's offset from the device clock. For example, a
          // server time of 1005000 ms and a device time of 1000000 ms give 5000.
          showLiveCountdown(serverDate.getTime() - System.currentTimeMillis(), program, link, freewheel, clientStreamInfo2);
        } else {
          prepareVideoPlayer(program, link, timeToUnpublished, freewheel, clientStreamInfo2);
        }
      } else {
        // When a player already exists, only a non-null client stream session is passed on to it;
        // nothing else is rebuilt.
        if (clientStreamInfo2 != null) {
          playerFragment.setClientStreamSession(clientStreamInfo2);
        }
      }
    });
  }
}
