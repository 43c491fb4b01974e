/*
 * Starts playback of a video: chooses between the login screen, an age confirmation dialog and
 * playback, then launches either the cast screen or the player activity. openVideo derives login
 * and age data from a ProgramObject and passes them to openVideoChecked, which makes the choice.
 * startPlayback performs the launch and tracks click events, and openLoginScreen packs the request
 * into a Bundle for the login flow.
 */
package com.quanero.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.chromecast.ChromeCastActivity;
import com.quanero.android.common.models.LaunchMode;
import com.quanero.android.login.LoginActivityContainer;
import com.quanero.android.analytics.EventTracker;
import com.quanero.android.videoplayer.exoplayer.ExoPlayerActivity;
import com.quanero.viafreeandroidutility.dto.ContentPage;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import dk.quanero.android.R;

public class VideoNavigator {

    // callback interface for getting result in showAgeGate method
    private interface ResultCallback<T> {
        // when the result returned, this method will be called with result as an input parameter
        void onResult(T result);
    }

    public static void openVideo(FragmentActivity activity, ProgramObject programObject,
                                 String contentUrl, boolean openInEurope, boolean isChromecastUri,
                                 EventTracker eventTracker) {

        // Missing flags or login upsell mean no login requirement and empty upsell strings.
        boolean loginRequired = programObject != null && ViewExtensionsKt.isLoginRequired(programObject);
        String loginUpsellText = programObject != null && ViewExtensionsKt.getLoginUpsellText(programObject) != null ?
                ViewExtensionsKt.getLoginUpsellText(programObject) : "";
        String loginUpsellImageUrl = programObject != null && ViewExtensionsKt.getLoginUpsellImageUrl(programObject) != null ?
                ViewExtensionsKt.getLoginUpsellImageUrl(programObject) : "";
        int ageLimit = programObject != null && ViewExtensionsKt.getAgeLimit(programObject) != null ?
                Integer.valueOf(ViewExtensionsKt.getAgeLimit(programObject)) : 0;
        // openVideo has no video or season id, so both are passed as -1, and an empty contentUrl
        // then builds a player link for video -1. ageLimit is never null here, so openVideoChecked
        // always takes the age gate branch and tracks "age gate" even for a limit of 0, where
        // showAgeGate confirms at once.
        openVideoChecked(activity, -1L, -1L, contentUrl, openInEurope, loginRequired, loginUpsellText,
                loginUpsellImageUrl, isChromecastUri, LaunchMode.DEFAULT, ageLimit, eventTracker);
    }

    public static void openVideoChecked(final FragmentActivity activity, long videoId,
                                        long seasonId, String contentUrl, boolean openInEurope,
                                        boolean loginRequired, String loginUpsellText,
                                        String loginUpsellImageUrl, boolean chromecastUri,
                                        LaunchMode launchMode, final Integer ageLimit,
                                        final EventTracker eventTracker) {
        if (TextUtils.isEmpty(contentUrl)) {
            // Fills {videoId} in the player page template from the app's content URLs; for video
            // 42, "42" replaces the token.
            contentUrl = QuaneRoApplication2.getInstance().getContentUrls().get(
                    ContentPage.PLAYER_PAGE.getValue()).replace("{videoId}", String.valueOf(videoId));
        }
        // The login screen is shown only when mandatory login is enabled, the video requires login
        // and chromecastUri is not set; otherwise the video is played, behind the age gate if any
        if (!QuaneRoApplication2.getInstance().isMandatoryLoginEnabled() || !loginRequired || chromecastUri) {
            // A null ageLimit skips the gate and its tracking entirely.
            if (ageLimit == null) {
                startPlayback(activity, seasonId, contentUrl, String.valueOf(videoId), openInEurope,
                        launchMode, eventTracker);
            } else {
                if (eventTracker != null) {
                    eventTracker.trackVideoMessage(videoId, "age gate");
                }
                // contentUrl may be reassigned above, so the callback cannot capture it; it
                // captures this final copy instead.
                final String finalContentUrl = contentUrl;
                showAgeGate(activity, ageLimit, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean ageConfirmed) {
                        if (activity.isFinishing()) {
                            // the activity was closed while the dialog was open
                            return;
                        }
                        // A "no" answer ends here with nothing started, and cancelling the dialog
                        // calls no callback at all.
                        if (ageConfirmed) {
                            startPlayback(activity, seasonId, finalContentUrl, String.valueOf(videoId),
                                    openInEurope, launchMode, eventTracker);
                        }
                    }
                });
            }
        } else {
            // The login flow receives the age limit and the upsell data, but not openInEurope or
            // the chromecast flag.
            openLoginScreen(activity, videoId, seasonId, contentUrl, loginRequired, loginUpsellText,
                    loginUpsellImageUrl, launchMode, ageLimit);
        }
    }

    protected static void startPlayback(Activity activity, long seasonId, String contentUrl,
                                        String videoId, boolean isCastRequired, LaunchMode launchMode,
                                        EventTracker eventTracker) {
        if (eventTracker != null) {
            eventTracker.trackEventByName("openVideo_click");
        }
        // The caller's openInEurope value arrives here as isCastRequired and chooses the cast
        // screen over the player.
        if (isCastRequired) {
            if (eventTracker != null) {
                eventTracker.trackEventByName("castView_from_videoClick");
            }
            ChromeCastActivity.Launcher.start(activity, contentUrl, videoId, 0L);
        } else {
            if (eventTracker != null) {
                eventTracker.trackEventByName("playerView_from_videoClick");
            }
            Intent videoPlayerIntent = ExoPlayerActivity.createIntent(activity, contentUrl, seasonId, launchMode, 0L);
            activity.startActivity(videoPlayerIntent);
        }
    }

    private static void showAgeGate(Context context, int ageLimit,
                                    final ResultCallback<Boolean> callback) {
        // A limit of zero or less confirms without showing anything; otherwise the limit fills
        // both arguments of the message string.
        if (ageLimit > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.videoplayer_minimum_age,
                    String.valueOf(ageLimit), String.valueOf(ageLimit)))
                    .setCancelable(true)
                    .setPositiveButton(R.string.common_button_yes, (dialog, id) -> callback.onResult(true))
                    .setNegativeButton(R.string.common_button_no, (dialog, id) -> callback.onResult(false));
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            callback.onResult(true);
        }
    }

    private static void openLoginScreen(FragmentActivity activity, long videoId, long seasonId,
                                        String contentUrl, boolean loginRequired,
                                        String loginUpsellText, String loginUpsellImageUrl,
                                        LaunchMode launchMode, Integer ageLimit) {
        Bundle bundle = new Bundle();
        bundle.putLong("BUNDLE_PARAM_VIDEO_ID", videoId);
        bundle.putLong("BUNDLE_PARAM_VIDEO_PARENT_SEASON_ID", seasonId);
        bundle.putBoolean("BUNDLE_PARAM_VIDEO_LOGIN_REQUIRED", loginRequired);
        bundle.putSerializable("BUNDLE_PARAM_VIDEO_PLAYER_INITIATIOR", launchMode);
        // The age limit is added only when non-null and the strings only when non-empty, so the
        // empty defaults built by openVideo never reach the bundle.
        if (ageLimit != null) {
            bundle.putInt("BUNDLE_PARAM_VIDEO_AGE_LIMIT", ageLimit);
        }
        if (!TextUtils.isEmpty(loginUpsellText)) {
            bundle.putString("BUNDLE_PARAM_VIDEO_LOGIN_UPSELL_TEXT", loginUpsellText);
        }
        if (!TextUtils.isEmpty(loginUpsellImageUrl)) {
            bundle.putString("BUNDLE_PARAM_VIDEO_LOGIN_UPSELL_IMAGE_URL", loginUpsellImageUrl);
        }
        if (!TextUtils.isEmpty(contentUrl)) {
            bundle.putString("BUNDLE_PARAM_VIDEO_PLAY_LINK", contentUrl);
        }
        LoginActivityContainer.startVideoAuth(activity, bundle);
    }


}
