/*
 * Sends app analytics to Firebase Analytics, and login and sign-up results to Crashlytics Answers.
 * Each track method fills a Bundle with category, action, label and value strings and hands it to
 * logFirebaseEvent. That method adds the user's platform, login state, gender, age, A/B test group
 * and country, then logs the bundle under the given event name. Video and ad events first fetch
 * custom dimensions for the program from BackendApi and are logged only when that reply arrives,
 * on an IO thread. Several clicks are also logged again as bare named events through
 * trackEventByName, so one call can produce two Firebase events.
 */
package com.quanero.android.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.programs.info.RelativeTimeFormatter;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanero.android.common.models.User;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.base.analytics.crash.CrashlyticsEvents;
import com.quanero.android.user.AccountSession;
import com.quanero.android.util.DeviceUtils;
import com.quanero.android.util.Logger2;
import com.quanero.android.util.RemoteAbTests;
import com.quanero.viafreeandroidutility.dto.CustomDimensionResponse;
import com.quanero.viafreeandroidutility.dto.CustomDimensions;
import com.quanero.viafreeandroidutility.dto.ProgramObject;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FirebaseEventTracker implements EventTracker {

    private static final String TAG = "d";
    private BackendApi backendApi;
    private Context context;
    /**
     * Read on every logged event for the login state and the user profile, and used to set the
     * userId user property.
     */
    private AccountSession sessionManager;
    /**
     * Source of the A/B test group that is attached to every event.
     */
    private RemoteAbTests testVariantProvider;

    public FirebaseEventTracker(Context context, BackendApi backendApi, AccountSession sessionManager, RemoteAbTests testVariantProvider) {
        this.context = context;
        this.backendApi = backendApi;
        this.sessionManager = sessionManager;
        this.testVariantProvider = testVariantProvider;
    }

    /**
     * The second argument is both the label and the suffix of a second, bare event; with "Home" it
     * logs formatClick and then formatClick_Home.
     */
    @Override
    public void trackFormatClick(String facet, String screenName) {
        Bundle bundle = new Bundle();

        putIfNotNull(bundle, "category", "click");
        putIfNotNull(bundle, "action", facet);
        putIfNotNull(bundle, "label", screenName);

        logFirebaseEvent("formatClick", bundle);

        String eventName = "formatClick" + "_" + screenName;
        trackEventByName(eventName);
    }

    @Override
    public void trackFormatClickCounted(String action,
                                        String label) {
        Bundle bundle = new Bundle();

        putIfNotNull(bundle, "category", "click");
        putIfNotNull(bundle, "action", action);
        putIfNotNull(bundle, "label", label);
        // Same as trackFormatClick, but with value "0", and the bare event name is built from the
        // label.
        putIfNotNull(bundle, "value", "0");

        logFirebaseEvent("formatClick", bundle);

        String eventName = "formatClick" + "_" + label;
        trackEventByName(eventName);
    }

    @Override
    public void trackVideoInteraction(String urlName, String overlay) {
        Bundle bundle = new Bundle();

        putIfNotNull(bundle, "category", "video");
        putIfNotNull(bundle, "action", overlay);

        // Logged only after the program's custom dimensions are fetched for urlName; no label or
        // value is set.
        logEventWithDimensionsByName("videoPlayerInteraction", urlName, bundle);
    }

    @Override
    public void trackEventByName(String eventName) {
        Bundle bundle = new Bundle();
        // Names built from screen, label or filter text: Analytics accepts only letters, digits
        // and "_", up to 40 characters, so anything else becomes "_".
        String name = eventName.replaceAll("[^A-Za-z0-9_]", "_");

        // Cuts the cleaned name to 40 characters. For example, "clickEvent_filter_Sport & Fun"
        // becomes "clickEvent_filter_Sport___Fun", which is 29 characters and kept whole. The
        // empty bundle still gets the common user fields in logFirebaseEvent.
        logEventWithTestVariant(name.length() > 40 ? name.substring(0, 40) : name, bundle);

    }

    @Override
    public void trackFavouritesUpsellClick(String title) {
        //Category: click | Action: favourites upsell | Label: % | Value: 0 | FirebaseEvent name: clickEvent
        Bundle bundle = new Bundle();

        putIfNotNull(bundle, "category", "click");
        putIfNotNull(bundle, "action", "favourites upsell");
        putIfNotNull(bundle, "label", title);
        putIfNotNull(bundle, "value", "0");

        logFirebaseEvent("clickEvent", bundle);
    }

    @Override
    public void trackChannelFilterClick(String channel) {
        //Category: click | Action: all programs | Label: channel filter - % | Value: 0 | Event type: clickEvent
        Bundle bundle = new Bundle();

        putIfNotNull(bundle, "category", "click");
        putIfNotNull(bundle, "action", "all programs");
        // The label is joined with a bare hyphen: channel "News" gives the label "channel
        // filter-News" and a second event "clickEvent_filter_News".
        putIfNotNull(bundle, "label", "channel filter" + "-" + channel);
        putIfNotNull(bundle, "value", "0");

        logFirebaseEvent("clickEvent", bundle);

        String eventName = "clickEvent" + "_" + "filter" + "_" + channel;
        trackEventByName(eventName);
    }

    @Override
    public void trackScreenOpened(String screenName) {
        Bundle bundle = new Bundle();

        putIfNotNull(bundle, "screenName", screenName);

        logFirebaseEvent("openScreen", bundle);

        // Stores the screen name so that Crashlytics crash reports show the last screen opened.
        CrashlyticsEvents.setLastScreen(screenName);
    }

    @Override
    public void trackAuthenticationResult(String event, String result) {
        Bundle bundle = new Bundle();

        putIfNotNull(bundle, "category", "response");
        putIfNotNull(bundle, "action", event);
        putIfNotNull(bundle, "label", result);
        putIfNotNull(bundle, "value", "0");

        logFirebaseEvent("authenticationEvent", bundle);

        // Only the exact result "success" counts as success for the Answers events; any other
        // result, including null, is reported as a failure.
        boolean loginResult = TextUtils.equals(result, "success");

        // Both "signed up" and "sign up" map to an Answers sign-up event, and "logged in" maps to
        // a login event; any other event goes only to Firebase.
        if (TextUtils.equals(event, "signed up") || TextUtils.equals(event, "sign up")) {


            SignUpEvent signUpEvent = new SignUpEvent()
                    .putSuccess(loginResult);

            Answers.getInstance().logSignUp(signUpEvent);

        } else if (TextUtils.equals(event, "logged in")) {

            LoginEvent loginEvent = new LoginEvent()
                    .putSuccess(loginResult);


            Answers.getInstance().logLogin(loginEvent);
        }
    }

    @Override
    public void trackReferralClick(String label) {
        Bundle bundle = new Bundle();

        putIfNotNull(bundle, "category", "click");
        putIfNotNull(bundle, "action", "referral");
        putIfNotNull(bundle, "label", label);
        putIfNotNull(bundle, "value", "0");

        logFirebaseEvent("referral", bundle);
    }


    @Override
    public void trackAuthenticationClick(String screenName, String unit) {
        Bundle bundle = new Bundle();

        putIfNotNull(bundle, "category", "click");
        putIfNotNull(bundle, "action", screenName);
        putIfNotNull(bundle, "label", unit);
        putIfNotNull(bundle, "value", "0");

        logFirebaseEvent("authenticationEvent", bundle);
    }

    @Override
    public void trackVideoNotification(String category, String action, String urlName) {
        Bundle bundle = new Bundle();

        putIfNotNull(bundle, "category", category);
        putIfNotNull(bundle, "action", action);
        putIfNotNull(bundle, "label", urlName);
        // A null value leaves the key out, so this event carries no value field.
        putIfNotNull(bundle, "value", null);

        logFirebaseEvent("videoPlayerNotification", bundle);
    }

    @Override
    public void trackFormatClickWithFormat(String facet, String screenName, String format) {
        Bundle bundle = new Bundle();

        putIfNotNull(bundle, "category", "click");
        putIfNotNull(bundle, "action", facet);
        putIfNotNull(bundle, "label", screenName);
        putIfNotNull(bundle, "value", null);
        putIfNotNull(bundle, "videoFormat", format);

        // Set here before logFirebaseEvent, which puts the same key again from the same provider
        // call.
        putIfNotNull(bundle, "testVariant", testVariantProvider.getAbTestGroup());


        logFirebaseEvent("formatClick", bundle);

        String eventName = "formatClick" + "_" + screenName;
        trackEventByName(eventName);
    }

    @Override
    public void trackVideoClick(String urlName, String channel, String title) {
        Bundle bundle = new Bundle();

        putIfNotNull(bundle, "category", "click");
        putIfNotNull(bundle, "action", channel);
        putIfNotNull(bundle, "label", title);
        putIfNotNull(bundle, "value", "0");

        logEventWithDimensionsByName("videoClick", urlName, bundle);
    }


    /**
     * Refreshes the userId user property on every call and clears it when logged out, so events
     * follow the current session across sign-in and sign-out.
     */
    private FirebaseAnalytics getFirebaseAnalytics() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        if (sessionManager.isLoggedIn()) {
            firebaseAnalytics.setUserProperty("userId", sessionManager.getUser().getUserId());
        } else {
            firebaseAnalytics.setUserProperty("userId", null);
        }

        return firebaseAnalytics;
    }

    @Override
    public void trackClickEvent(String facet, String screenName, String title) {
        Bundle bundle = new Bundle();

        putIfNotNull(bundle, "category", facet);
        putIfNotNull(bundle, "action", screenName);
        putIfNotNull(bundle, "label", title);
        putIfNotNull(bundle, "value", "0");

        logFirebaseEvent("clickEvent", bundle);
    }

    @Override
    public void trackMandatoryLoginClick(String label) {
        //Category: click | Action: mandatory login | Label: % | Value: 0 | Event type: clickEvent
        Bundle bundle = new Bundle();

        putIfNotNull(bundle, "category", "click");
        putIfNotNull(bundle, "action", "mandatory login");
        putIfNotNull(bundle, "label", label);
        putIfNotNull(bundle, "value", "0");

        logFirebaseEvent("clickEvent", bundle);
    }

    @Override
    public void trackCategoryFilterClick(String category) {
        Bundle bundle = new Bundle();
        //Category: click | Action: all programs | Label: category filter - % | Value: 0 | Event type: clickEvent

        putIfNotNull(bundle, "category", "click");
        putIfNotNull(bundle, "action", "all programs");
        // As with channel filters, "Drama" gives the label "category filter-Drama" and the bare
        // event "clickEvent_filter_Drama".
        putIfNotNull(bundle, "label", "category filter" + "-" + category);
        putIfNotNull(bundle, "value", "0");

        logFirebaseEvent("clickEvent", bundle);

        String eventName = "clickEvent" + "_" + "filter" + "_" + category;
        trackEventByName(eventName);
    }

    /**
     * Logs the number of clicked programs, with the titles of the first three
     * and the count of the remaining ones as the video format.
     */
    @Override
    public void trackTemporaryFormatClick(List<ProgramObject> clickedPrograms, String screenType) {
        Bundle bundle = new Bundle();

        putIfNotNull(bundle, "category", "temporary");
        putIfNotNull(bundle, "action", screenType);
        // The label is the list size, such as "5"; the list must not be null.
        putIfNotNull(bundle, "label", String.valueOf(clickedPrograms.size()));
        putIfNotNull(bundle, "value", "0");

        StringBuilder stringBuilder = new StringBuilder();

        if (clickedPrograms.size() > 0) {
            // There are at most four slots: indexes 0 to 2 take titles and index 3 takes the count
            // left over. Five programs A to E give "A,B,C,2", four give "A,B,C,1", three give
            // "A,B,C", and an empty list appends nothing.
            for (int i = 0; i < clickedPrograms.size() && i <= 3; i++) {
                if (i > 0) {
                    stringBuilder.append(",");
                }

                if (i < 3) {
                    stringBuilder.append(clickedPrograms.get(i).getTitle());
                } else {
                    stringBuilder.append(clickedPrograms.size() - 3);
                }
            }
        }

        putIfNotNull(bundle, "videoFormat", stringBuilder.toString());

        logFirebaseEvent("formatClick", bundle);

        // Logs a bare "formatClick" event with no screen suffix, unlike the other format clicks.
        trackEventByName("formatClick");
    }

    @Override
    public void trackVideoProgress(ProgramObject programObject, String progress, String watchedSeconds) {
        // Progress "0" marks the start of viewing: it swaps the label for "video views" and the
        // value for "0", and it fires the videoViews event.
        boolean progressStarted = progress != null && progress.equals("0");

        Bundle videoViewsBundle = new Bundle();
        // The type is the only own field of the view events; logFirebaseEvent adds the common user
        // fields to this same bundle.
        if (programObject.getType() != null) {
            videoViewsBundle.putString("type", programObject.getType());
        }
        if (progressStarted) {
            logEventWithTestVariant("videoViews", videoViewsBundle);
        }

        Bundle bundle = new Bundle();
        putIfNotNull(bundle, "category", "video");
        putIfNotNull(bundle, "action", "video playing");
        putIfNotNull(bundle, "label", (progressStarted ? "video views" : progress));
        putIfNotNull(bundle, "value", (progressStarted ? "0" : watchedSeconds));

        // 5 and 95 get their own view events; progress "0" cannot match these, so one call logs at
        // most one view event besides videoPlayerNotification.
        if (TextUtils.equals(progress, "5")) {
            logEventWithTestVariant("videoViews_5", videoViewsBundle);
        } else if (TextUtils.equals(progress, "95")) {
            logEventWithTestVariant("videoViews_95", videoViewsBundle);
        }

        // The link URL is the key used to fetch the custom dimensions, and the event is logged
        // asynchronously after that fetch.
        logEventWithDimensionsByName("videoPlayerNotification", programObject.getLinkUrl(), bundle);
    }

    @Override
    public void trackVideoMessage(long programId, String label) {
        Bundle bundle = new Bundle();
        putIfNotNull(bundle, "category", "video");
        putIfNotNull(bundle, "action", "message");
        putIfNotNull(bundle, "label", label);

        // Looks the program up by its numeric id rather than by URL name.
        logEventWithDimensionsById("videoPlayerMessage", programId, bundle);
    }

    @Override
    public void trackRatingPopupClick(String label) {
        Bundle bundle = new Bundle();
        putIfNotNull(bundle, "category", "click");
        putIfNotNull(bundle, "action", "rating popup");
        putIfNotNull(bundle, "label", label);
        putIfNotNull(bundle, "value", null);

        logFirebaseEvent("clickEvent", bundle);
    }

    @Override
    public void trackStreamStart(ProgramObject programObject, String action, String label) {
        // Logged at once with an empty bundle; for this name, logEventWithTestVariant also stores
        // the A/B group as a user property.
        logEventWithTestVariant("streamStart", new Bundle());

        Bundle bundle = new Bundle();
        putIfNotNull(bundle, "category", "video");
        putIfNotNull(bundle, "action", "stream start");
        // Label and value are null here, so both keys are left out.
        putIfNotNull(bundle, "label", null);
        putIfNotNull(bundle, "value", null);

        logEventWithDimensionsByName("videoPlayerNotification", programObject.getLinkUrl(), bundle);
    }

    /**
     * Changes the caller's bundle in place by adding the common fields, so a bundle that is logged
     * twice carries them into the second event. With a null bundle nothing is added and the event
     * is logged without parameters. When the user is logged in, getUser must return a user,
     * because gender and age are read from it.
     */
    public void logFirebaseEvent(String eventName, Bundle bundle) {
        if (bundle != null) {
            boolean isLoggedIn = sessionManager.isLoggedIn();
            User user = sessionManager.getUser();

            putIfNotNull(bundle, "platformApp", (DeviceUtils.isTv(context) ? PLATFORM_ANDROID_TV : PLATFORM_ANDROID));
            putIfNotNull(bundle, "isAuthenticated", (isLoggedIn ? "yes" : "no"));

            // Gender uses the enum name; logged-out users and users without a gender get "N/A".
            putIfNotNull(bundle, "gender", (isLoggedIn && user.getGender() != null ? user.getGender().name() : "N/A"));
            // Age is computed for the current moment on every event.
            putIfNotNull(bundle, "age", (isLoggedIn ? String.valueOf(user.getAgeAt(Calendar.getInstance())) : "N/A"));

            putIfNotNull(bundle, "testVariant", testVariantProvider.getAbTestGroup());
            // Country is the fixed value "dk" for every event.
            putIfNotNull(bundle, "country", "dk");
        }

        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    @Override
    public void trackVideoPlayback(String urlName, String category, String action, String label) {
        Bundle bundle = new Bundle();

        // A resume label also fires a separate videoResume event that carries only the common
        // fields.
        if (TextUtils.equals(label, "resume video")) {
            logEventWithTestVariant("videoResume", bundle);
        }

        Bundle bundle2 = new Bundle();
        putIfNotNull(bundle2, "category", category);
        putIfNotNull(bundle2, "action", action);
        putIfNotNull(bundle2, "label", label);
        putIfNotNull(bundle2, "value", null);

        logEventWithDimensionsByName("videoPlayerNotification", urlName, bundle2);
    }

    @Override
    public void trackVideoEvent(ProgramObject programObject, String category, String action, String label) {
        // Uses the program's link URL as the name for fetching custom dimensions.
        trackVideoPlayback(programObject.getLinkUrl(), category, action, label);
    }

    @Override
    public void trackAdStart(String adId, String assetId, String adType, int adLocation, int vmapPosition, ProgramObject programObject) {
        Bundle bundle = new Bundle();
        putIfNotNull(bundle, "category", "video");
        putIfNotNull(bundle, "action", "ad playing");
        // adLocation 0 becomes the label "ad views" and also triggers adView; any other location
        // is sent as its number, so 2 gives "2". The value carries the VMAP position.
        putIfNotNull(bundle, "label", (adLocation == 0 ? "ad views" : String.valueOf(adLocation)));
        putIfNotNull(bundle, "value", String.valueOf(vmapPosition));

        putIfNotNull(bundle, "adId", adId);
        putIfNotNull(bundle, "assetId", assetId);
        putIfNotNull(bundle, "adType", adType);

        if (programObject != null) putIfNotNull(bundle, "videoType", programObject.getType());

        // The same bundle is logged as adView first, so by the time videoPlayerNotification is
        // sent it already holds the common fields and testVariant.
        if (adLocation == 0) {
            logEventWithTestVariant("adView", bundle);
        }
        // Without a program no dimensions can be fetched, so the event is logged right away
        // without them.
        if (programObject != null) {
            logEventWithDimensionsByName("videoPlayerNotification", programObject.getLinkUrl(), bundle);
        } else {
            logFirebaseEvent("videoPlayerNotification", bundle);
        }
    }

    @Override
    public void trackAdPlaying(String label, String adType, ProgramObject programObject) {
        Bundle bundle = new Bundle();

        putIfNotNull(bundle, "category", "video");
        putIfNotNull(bundle, "action", "ad playing");
        putIfNotNull(bundle, "label", label);
        putIfNotNull(bundle, "value", "0");
        putIfNotNull(bundle, "adType", adType);
        // programObject must not be null here, unlike in trackAdStart.
        logEventWithDimensionsByName("videoPlayerNotification", programObject.getLinkUrl(), bundle);
    }

    @Override
    public void trackViewableImpression(String adId, String assetId, String adType, ProgramObject programObject, boolean isViewable) {
        Bundle bundle = new Bundle();
        putIfNotNull(bundle, "category", "video");
        putIfNotNull(bundle, "action", "ad playing");
        putIfNotNull(bundle, "label", (isViewable ? "viewable impression" : "not viewable impression"));
        putIfNotNull(bundle, "value", null);

        putIfNotNull(bundle, "adId", adId);
        putIfNotNull(bundle, "assetId", assetId);
        putIfNotNull(bundle, "adType", adType);
        logEventWithDimensionsByName("videoPlayerNotification", programObject.getLinkUrl(), bundle);
    }

    @Override
    public void recordLastSeen() {
        // A six-digit year-month-day stamp in the locale from RelativeTimeFormatter, stored as the
        // last_seen user property rather than as an event.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd", RelativeTimeFormatter.LOCALE);
        String currentDate = dateFormat.format(new Date());

        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
        firebaseAnalytics.setUserProperty("last_seen", currentDate);
    }

    /**
     * fetchAs gets the URL name and the response class. subscribeOn moves the request to an IO
     * thread, so the event is logged on that thread and may arrive after events that the same
     * track call logs synchronously.
     */
    private void logEventWithDimensionsByName(String eventName, String urlName, Bundle bundle) {
        // The event is only logged once the custom dimensions have been added; on failure nothing is logged
        backendApi.<CustomDimensionResponse>fetchAs(urlName, CustomDimensionResponse.class, false)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        (CustomDimensionResponse customDimensions) -> {
                            // getCustomDimensions may return null; addCustomDimensions then adds
                            // nothing, and the event is still logged.
                            addCustomDimensions(bundle, customDimensions.getCustomDimensions());
                            logFirebaseEvent(eventName, bundle);
                        },
                        error -> {
                            Logger2.debug(TAG, "Failed to get custom dimensions");
                        });
    }

    /**
     * Follows the same flow as logEventWithDimensionsByName, but through a callback API keyed by
     * program id.
     */
    private void logEventWithDimensionsById(String eventName, long programId, Bundle bundle) {
        // The event is only logged once the custom dimensions have been added; on failure nothing is logged
        backendApi.loadProgramById(programId, new BackendApi.ResultCallback<CustomDimensionResponse>() {
            @Override
            public void onSuccess(CustomDimensionResponse result) {
                addCustomDimensions(bundle, result.getCustomDimensions());
                logFirebaseEvent(eventName, bundle);
            }

            @Override
            public void onError(Throwable throwable) {
                Logger2.debug(TAG, "Failed to get custom dimensions");
            }
        });
    }

    private void addCustomDimensions(Bundle bundle, CustomDimensions customDimensions) {
        // A null dimensions object is logged as an error and leaves the bundle unchanged.
        if(customDimensions == null) {
            Logger2.errorFormatted(TAG, "Custom dimensions null");
            return;
        }
        putIfNotNull(bundle, "videoType", customDimensions.getVideoType());
        putIfNotNull(bundle, "videoTitle", customDimensions.getTitle());
        putIfNotNull(bundle, "publishDate", customDimensions.getPublishDate());

        putIfNotNull(bundle, "videoFormat", customDimensions.getFormat());
        putIfNotNull(bundle, "season", customDimensions.getSeason());
        putIfNotNull(bundle, "episode", customDimensions.getEpisode());
        putIfNotNull(bundle, "videoCategory", customDimensions.getCategory());
        putIfNotNull(bundle, "productionType", customDimensions.getProductionType());
        putIfNotNull(bundle, "rights", customDimensions.getRights());

        putIfNotNull(bundle, "channel", customDimensions.getChannel());
        putIfNotNull(bundle, "daysOnPlay", customDimensions.getDaysOnPlay());
        putIfNotNull(bundle, "clipLabel", customDimensions.getClipLabel());
        putIfNotNull(bundle, "contentOwner", customDimensions.getOwner());

        putIfNotNull(bundle, "videoLength", customDimensions.getVideoLength());
        putIfNotNull(bundle, "casting", customDimensions.getCasting());
        putIfNotNull(bundle, "webExclusive", customDimensions.getWebExclusive());
        // String.valueOf makes this value non-null, so cuepoints is always written, unlike the
        // other dimensions.
        putIfNotNull(bundle, "cuepoints", String.valueOf(customDimensions.getCuepoints()));
    }

    /**
     * Only streamStart and adView attach the A/B group both as an event parameter and as a user
     * property; other names are logged as plain events. A null bundle is replaced with an empty
     * one.
     */
    public void logEventWithTestVariant(String eventName, Bundle bundle) {
        if (TextUtils.equals(eventName, "streamStart") || TextUtils.equals(eventName, "adView")) {
            String testVariant = testVariantProvider.getAbTestGroup();
            putIfNotNull(bundle, "testVariant", testVariant);
            FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
            firebaseAnalytics.setUserProperty("testVariant", testVariant);
        }
        logFirebaseEvent(eventName, bundle == null ? new Bundle() : bundle);
    }

    private void putIfNotNull(Bundle bundle, String key, String value) {
        // Skipping nulls leaves the key out rather than storing null, and any earlier value for
        // the same key stays.
        if (value == null) return;

        bundle.putString(key, value);
    }
}
