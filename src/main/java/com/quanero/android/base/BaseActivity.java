/*
 * Base for the app's screens. onCreate locks the orientation, sets the layout, binds views,
 * injects the shared services and prepares Cast. Each onResume then tracks the screen, listens for
 * Cast state and connectivity, styles the status bar and may show the rate-us dialog. Subclasses
 * supply the layout, tracking names and status bar choices through the abstract getters, which
 * these callbacks call. The listeners added in onResume are removed in onPause, so only the
 * resumed activity reacts to them. Losing the network shows a red snackbar, and a result for
 * request code 2754 reopens a video once the user is logged in.
 */
package com.quanero.android.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.base.analytics.crash.CrashlyticsEvents;
import com.quanero.android.analytics.EventTracker;
import com.quanero.android.login.api.AccountService;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.user.AccountSession;
import com.quanero.android.util.DeviceUtils;
import com.quanero.android.util.Logger2;
import com.quanero.android.util.NetworkMonitor;
import com.quanero.android.util.RemoteAbTests;
import com.quanero.android.util.VideoNavigator;
import com.quanero.android.common.custom_views.RateUsDialogKt;
import com.quanero.android.common.models.LaunchMode;
import com.quanero.android.content.repository.ContentRepository;
import com.quanero.android.videoplayer.exoplayer.ExoPlayerActivity;

import dk.quanero.android.R;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public abstract class BaseActivity extends AppCompatActivity implements NetworkMonitor.ConnectivityListener {

    /**
     * These fields are filled by the injector during onCreate, so they stay null until
     * super.onCreate has returned.
     */
    @Inject
    protected BackendApi dataStore;
    @Inject
    protected ContentRepository repository;
    @Inject
    protected AccountService navigator;
    @Inject
    protected AccountSession settings;
    @Inject
    protected EventTracker playerConfig;
    @Inject
    protected app.programs.info.RelativeTimeFormatter imageLoader;
    @Inject
    protected RemoteAbTests eventBus;

    /**
     * Created in onCreate and disposed in onDestroy, so subscriptions added to it end with the
     * activity.
     */
    protected CompositeDisposable disposables;

    private NetworkMonitor connectivityMonitor;
    private Snackbar snackbar;
    protected CastContext castContext;
    private CastStateListener castStateListener;
    /**
     * True only when Chromecast is enabled, Play services report SUCCESS and the shared
     * CastContext was obtained without an exception.
     */
    private boolean castReady;

    /**
     * castReady is set before the CastContext lookup so the catch can reset it. If Chromecast is
     * off or Play services are missing, castReady stays false and castContext stays null. The
     * listener only invalidates the options menu, so the menu is rebuilt whenever the Cast state
     * changes.
     */
    private void setupCast() {
        if (QuaneRoApplication2.getInstance().isChromecastEnabled()) {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                try {
                    castReady = true;
                    castContext = CastContext.getSharedInstance(this);
                    castStateListener = castState -> supportInvalidateOptionsMenu();
                } catch (Exception e) {
                    Logger2.logException(getTrackingName(), e);
                    castReady = false;
                }
            }
        }
    }

    /**
     * Tablets and TVs follow the sensor, and every other device is held in portrait. This runs
     * before setContentView in onCreate.
     */
    private void lockOrientation() {
        if (DeviceUtils.isTablet(getApplicationContext()) || DeviceUtils.isTv(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * A resource id of 0 means no message, so nothing is shown.
     */
    public void showErrorMessage(@StringRes int errorMessageRes) {
        if (errorMessageRes != 0) {
            showSnackbar(getString(errorMessageRes));
        }
    }

    /**
     * True only while Cast is ready and a Cast session is connected. A RuntimeException from the
     * Cast framework is logged and counts as false.
     */
    public boolean isAutoplayEnabled() {
        try {
            return isCastReady() && CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession() != null;
        } catch (RuntimeException e) {
            Logger2.logException(getTrackingName(), e);
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Re-opens the video passed back in the result once the user is logged in
        if (requestCode == 2754 && settings.isLoggedIn()) {
            // Without the BUNDLE_VIDEO extra the result is ignored. The bundle's keys feed
            // openVideoChecked, which gets the autoplay flag from the current Cast session and
            // reads the login state from settings again.
            if (data != null && data.hasExtra("BUNDLE_VIDEO")) {
                Bundle videoData = data.getBundleExtra("BUNDLE_VIDEO");
                VideoNavigator.openVideoChecked(
                        this,
                        videoData.getLong("BUNDLE_PARAM_VIDEO_ID"),
                        videoData.getLong("BUNDLE_PARAM_VIDEO_PARENT_SEASON_ID"),
                        videoData.getString("BUNDLE_PARAM_VIDEO_PLAY_LINK"),
                        isAutoplayEnabled(),
                        videoData.getBoolean("BUNDLE_PARAM_VIDEO_LOGIN_REQUIRED"),
                        videoData.getString("BUNDLE_PARAM_VIDEO_LOGIN_UPSELL_TEXT"),
                        videoData.getString("BUNDLE_PARAM_VIDEO_LOGIN_UPSELL_IMAGE_URL"),
                        settings.isLoggedIn(),
                        (LaunchMode) videoData.getSerializable("BUNDLE_PARAM_VIDEO_PLAYER_INITIATIOR"),
                        videoData.getInt("BUNDLE_PARAM_VIDEO_AGE_LIMIT"),
                        playerConfig);
            }
        }
    }

    /**
     * getTrackingPage may return empty, in which case trackScreen logs a warning instead of
     * tracking. The layout and status bar color must be valid resource ids, because they go
     * straight to setContentView and ContextCompat.getColor.
     */
    protected abstract String getTrackingPage();
    protected abstract String getTrackingName();
    protected abstract int getContentLayoutId();
    protected abstract int getStatusBarColor();
    protected abstract boolean shouldHideSystemUi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockOrientation();
        // setContentView must come before ButterKnife.bind, which looks up views in the content
        // view. Injection follows binding, so injected fields are only usable once onCreate has
        // finished.
        setContentView(getContentLayoutId());

        disposables = new CompositeDisposable();

        ButterKnife.bind(this);
        QuaneRoApplication2.getInstance().getComponent()
                .inject(this);

        // Kept for the addListener and removeListener calls in onResume and onPause.
        connectivityMonitor = NetworkMonitor.getInstance(this);

        setupCast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every subscription still in the composite. Anything added after this point is
        // disposed at once.
        disposables.dispose();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the screen tracks it again.
        trackScreen();

        if (castReady) {
            // if castContext is ready then add CastStateListener to current Activity
            if (castContext != null) {
                if (castStateListener != null) {
                    castContext.addCastStateListener(castStateListener);
                }
            }
        }

        // Paired with removeListener in onPause, so onConnectivityChanged only reaches the
        // activity in front.
        connectivityMonitor.addListener(this);

        applyStatusBarStyle();

        // The player screen is skipped; every other subclass may show the rate-us dialog on each
        // resume.
        if (!(this instanceof ExoPlayerActivity)) {
            RateUsDialogKt.showRateUsDialog(this, playerConfig);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (castReady) {
            // if castContext is ready then remove CastStateListener to current Activity while is going to pause.
            if (castContext != null) {
                castContext.removeCastStateListener(castStateListener);
            }
        }

        connectivityMonitor.removeListener(this);
    }

    protected void applyStatusBarStyle() {
        // Coloring the status bar needs API 21. The light status bar flag needs API 23 and is set
        // only when shouldHideSystemUi returns true. setSystemUiVisibility replaces the decor
        // view's whole flag set with this single flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be on and translucency off for
            // setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldHideSystemUi()) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
    }

    protected void trackScreen() {
        final String trackingPage = getTrackingPage();

        // An empty tracking page counts as not implemented. It is then logged and reported through
        // CrashlyticsEvents instead of being sent to the tracker.
        if (!TextUtils.isEmpty(trackingPage)) {
            playerConfig.trackScreenOpened(trackingPage);
        } else {
            Logger2.warn(getTrackingName(), "Tracking not implemented for this class");

            CrashlyticsEvents.logActivityNotTracked(getTrackingName());
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's home/up button behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConnectivityChanged(boolean hasInternetAccess) {
        // Going online dismisses the latest snackbar, whatever message it shows; going offline
        // shows the no-network message.
        if (hasInternetAccess) {
            dismissSnackbar();
        } else {
            showErrorMessage(R.string.error_message_no_network);
        }
    }

    public void showSnackbar(String message) {
        // A null or empty message shows nothing. The whole text is colored red, and tapping the
        // snackbar dismisses it early.
        if (!TextUtils.isEmpty(message)) {
            final SpannableStringBuilder spnBuilder = new SpannableStringBuilder();

            spnBuilder.append(message);
            spnBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, spnBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Only the newest snackbar is kept, so dismissSnackbar cannot reach earlier ones still
            // on screen.
            snackbar = Snackbar.make(findViewById(android.R.id.content), spnBuilder, Snackbar.LENGTH_SHORT);
            snackbar.getView().setOnClickListener(v -> snackbar.dismiss());
            snackbar.show();
        }
    }

    protected void dismissSnackbar() {
        // Does nothing when no snackbar was made yet or the last one is already hidden.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    protected boolean isCastReady() {
        return castReady;
    }
}
