/*
 * Declares the analytics calls the app makes when screens open, users click or sign in, and videos
 * or ads play, plus two platform strings an implementation can report. Most calls take free-form
 * category, action and label strings. The video and ad calls also take a ProgramObject, so an
 * implementation can look up details about the content being played.
 */
package com.quanero.android.analytics;

import com.quanero.viafreeandroidutility.dto.ProgramObject;

import java.util.List;

public interface EventTracker {
    /**
     * Reported for phones and tablets; FirebaseEventTracker chooses between this and
     * PLATFORM_ANDROID_TV for each event.
     */
    String PLATFORM_ANDROID = "android";
    String PLATFORM_ANDROID_TV = "androidtv";

    void trackScreenOpened(String screenName);

    void trackMandatoryLoginClick(String label);

    void trackVideoClick(String programUrlName, String action, String label);

    void trackTemporaryFormatClick(List<ProgramObject> clickedPrograms, String screenName);

    void trackFormatClick(String screenName, String title);

    void trackAuthenticationResult(String action, String label);

    void trackAuthenticationClick(String action, String label);

    void trackFormatClickWithFormat(String screenName, String title, String format);

    void trackAdStart(String adId, String assetId, String adType, int adLocation, int vmapPosition, ProgramObject programObject);

    void trackAdPlaying(String title, String adType, ProgramObject programObject);

    void trackVideoNotification(String category, String action, String urlName);

    void trackVideoMessage(long id, String message);

    void trackVideoProgress(ProgramObject programObject, String percentage, String watchedSeconds);

    void trackVideoPlayback(String urlName, String category, String action, String label);

    void trackVideoEvent(ProgramObject programObject, String category, String action, String label);

    void trackVideoInteraction(String showUrlName, String overlay);

    void trackViewableImpression(String adId, String assetId, String adType, ProgramObject programObject, boolean viewable);

    void trackReferralClick(String label);

    void trackFavouritesUpsellClick(String linkUrl);

    void trackChannelFilterClick(String label);

    void trackCategoryFilterClick(String label);

    /**
     * Takes no event data; FirebaseEventTracker stores the current date as a user property instead
     * of logging an event.
     */
    void recordLastSeen();

    void trackClickEvent(String category, String action, String label);

    void trackRatingPopupClick(String title);

    void trackFormatClickCounted(String action, String title);

    void trackStreamStart(ProgramObject programObject, String action, String label);

    /**
     * The argument becomes the event name itself; FirebaseEventTracker rewrites it to fit Firebase
     * naming rules before logging.
     */
    void trackEventByName(String name);
}
