/*
 * Process-wide application object that, in onCreate, sets up crash reporting, Facebook, Cast, the
 * dependency component, HTTP clients and the strings used for date labels. After startup it acts
 * as a static hub for market, build type, API environment, channel lists and app config. Most
 * settings are get/set pairs over the default SharedPreferences, and each pair must use the same
 * key literal. The channel map and content URLs are kept in static fields, stored as JSON and
 * reloaded from preferences only when the static field is still null. getInstance, getMarket and
 * getBuildType return null until onCreate has assigned them, and each subclass finishes setup in
 * initFlavor.
 */
package com.quanero.android;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.crashlytics.android.core.CrashlyticsListener;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanero.android.chromecast.CastSessionTracker;
import com.quanero.android.common.models.ApiEnvironment;
import com.quanero.android.common.models.ChromecastTokenType;
import com.quanero.android.common.models.Country;
import com.quanero.android.core.VisitTracker;
import com.quanero.android.di.AppComponent;
import com.quanero.android.di.AppComponentImpl;
import com.quanero.android.di.AppModule;
import com.quanero.android.login.identity.AuthApiClient;
import com.quanero.android.core.tracking.analytics.AnalyticsTracker;
import com.quanero.android.analytics.EventTracker;
import com.quanero.android.analytics.FirebaseEventTracker;
import com.quanero.android.core.user.impl.AccountSessionImpl;
import com.quanero.android.util.AdvertisingIdTask;
import com.quanero.android.util.DeviceUtils;
import com.quanero.android.util.Logger2;
import com.quanero.android.util.RemoteAbTests;
import com.quanero.android.util.RemoteConfigLoader;
import com.quanero.android.util.ViewExtensionsKt;
import com.quanero.android.leanback.recommendation.model.Subscription;
import com.quanero.viafreeandroidutility.dto.AppConfig;
import com.quanero.viafreeandroidutility.dto.CategoryChannel;
import com.quanero.viafreeandroidutility.dto.ProgramObject;
import com.quanero.viafreeandroidutility.dto.StaticPagesResponse;

import app.programs.info.ProgramInfo;
import app.programs.info.ProgramInfoHolder;
import app.programs.info.RelativeTimeFormatter;

import dk.quanero.android.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import io.fabric.sdk.android.Fabric;
import okhttp3.OkHttpClient;

public abstract class QuaneRoApplication2 extends MultiDexApplication {
    private static final String TAG = QuaneRoApplication2.class.getSimpleName();
    private static final Gson gson = new Gson();
    /**
     * Both lists start empty, so the channel lookups return null and getAvailableChannels returns
     * an empty list until setAllChannels runs.
     */
    private static List<StaticPagesResponse.StaticPage> allChannels = Collections.emptyList();
    private static List<StaticPagesResponse.StaticPage> availableChannels = Collections.emptyList();
    /**
     * Stays null until setChannelMap or the first getChannel. hasChannelList tests for null, so
     * preferences are parsed at most once per process.
     */
    private static Map<String, CategoryChannel> channelMap;
    private static Map<String, String> contentUrls;
    /**
     * getApiEnvironment caches its first result here, and setApiEnvironment replaces it. Because
     * the field is static, every reference to the application sees the same value.
     */
    private static ApiEnvironment apiEnvironment;
    private static AppConfig appConfig;
    protected static QuaneRoApplication2 instance;
    private static Country market;
    private static BuildType buildType;

    /**
     * Both clients are built in onCreate. createHttpDataSourceFactory chooses between them, so
     * calling it before onCreate reaches that step passes a null client.
     */
    private OkHttpClient authHttpClient;
    private OkHttpClient plainHttpClient;
    protected String userAgent;

    /**
     * Created by initComponents and handed to AppModule. Each rebuild of the component replaces
     * this field with a new instance.
     */
    private EventTracker contentRepository;
    private AnalyticsTracker sessionStore;
    /**
     * Holds the advertising id from a completed AdvertisingIdTask, or an empty string when the
     * task returned null. It stays null until a task has finished.
     */
    private String cachedToken;

    private AppComponent componentHolder;
    private final CurrentProgramHolder currentProgramHolder = new CurrentProgramHolder();

    public static QuaneRoApplication2 getInstance() {
        return instance;
    }

    public static Country getMarket() {
        return market;
    }

    public static BuildType getBuildType() {
        return buildType;
    }

    public static List<StaticPagesResponse.StaticPage> getAvailableChannels() {
        return availableChannels;
    }

    /**
     * The key must match the one setMandatoryLoginEnabled writes. The value defaults to true when
     * it was never written.
     */
    public boolean isMandatoryLoginEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("MandayoryLoginEnabled", true);
    }

    public boolean isSportsEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("AppSportsEnabled", true);
    }

    /**
     * Registers Crashlytics through Fabric and attaches device and network keys to crash reports.
     * The listener saves the current time under "lastCrash" when the SDK reports a crash from the
     * previous run, and getTimeSinceLastCrash reads that value.
     */
    protected void enableCrashlytics() {
        Log.i(TAG, "Enabling Crashlytics...");

        CrashlyticsListener listener = new CrashlyticsListener() {
            @Override
            public void crashlyticsDidDetectCrashDuringPreviousExecution() {
                long timeOfCrash = System.currentTimeMillis();
                Logger2.debugFormatted(TAG, "crashlyticsDidDetectCrashDuringPreviousExecution: setting last crash to %s", timeOfCrash);
                PreferenceManager.getDefaultSharedPreferences(QuaneRoApplication2.this)
                        .edit().putLong("lastCrash", timeOfCrash).apply();
            }
        };

        CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
                .listener(listener)
                .disabled(false)
                .build();

        Fabric.with(this, new Crashlytics.Builder().core(crashlyticsCore).build());

        crashlyticsCore.setBool("is_tablet", DeviceUtils.isTablet(this));
        crashlyticsCore.setBool("is_tv", DeviceUtils.isTv(this));
        // The network keys record only the state at startup. With no active network, only
        // is_connected=false is set and connection_type is left unset.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            crashlyticsCore.setBool("is_connected", activeNetwork.isConnected());
            // On Wi-Fi the type name is stored. On any other connection type the subtype name is
            // stored instead.
            crashlyticsCore.setString("connection_type", activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ? activeNetwork.getTypeName() : activeNetwork.getSubtypeName());
        } else {
            crashlyticsCore.setBool("is_connected", false);
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the base context exists when the secondary dex
        // files are installed, and before onCreate uses any class.
        MultiDex.install(this);
    }

    public void setCheckedUpdateVersion(int version) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("CheckedUpdateVersion", version).apply();
    }

    public void setChromecastEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("ChromecastEnabled", enabled).apply();
    }

    public int getCheckedUpdateVersion() {
        // -1 means no version was ever saved through setCheckedUpdateVersion.
        return PreferenceManager.getDefaultSharedPreferences(this).getInt("CheckedUpdateVersion", -1);
    }

    /**
     * Release builds always use the production token. Other builds use the token of the selected
     * environment, which can come from preferences.
     */
    public String getChromecastToken() {
        if (getBuildType() == BuildType.RELEASE) {
            return ChromecastTokenType.PRODUCTION.getToken();
        } else {
            return getApiEnvironment().getChromecastToken();
        }
    }

    /**
     * Resolves the environment once and caches it. Release builds get PRODUCTION. Otherwise the
     * stored ordinal is range-checked: if the enum had three values, a stored 1 would pick
     * values()[1], while -1 (nothing saved) or 7 would fall back to PRODUCTION.
     */
    public ApiEnvironment getApiEnvironment() {
        if (apiEnvironment == null) {
            if (getBuildType() == BuildType.RELEASE) {
                apiEnvironment = ApiEnvironment.PRODUCTION;

            } else {
                int apiEnvInt = PreferenceManager.getDefaultSharedPreferences(this).getInt("ApiEnvironment", -1);
                if (apiEnvInt >= 0 && apiEnvInt < ApiEnvironment.values().length) {
                    apiEnvironment = ApiEnvironment.values()[apiEnvInt];
                }

                if (apiEnvironment == null) {
                    apiEnvironment = ApiEnvironment.PRODUCTION;
                }
            }
        }
        return apiEnvironment;
    }

    public void setMandatoryLoginEnabled(boolean enable) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("MandayoryLoginEnabled", enable).apply();
    }

    public void setVideoPlayerDebugEnabled(boolean enable) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("VideoPlayerDebugEnabled", enable).apply();
    }

    public void setVideoPlayerSkipAds(boolean enable) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("VideoPlayerSkipAds", enable).apply();
    }

    public boolean isDebugEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("VideoPlayerDebugEnabled", false);
    }

    /** Ads are skipped when the "VideoPlayerSkipAds" setting is on. */
    public boolean isAdFree() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("VideoPlayerSkipAds", false);
    }

    public CurrentProgramHolder getCurrentProgramHolder() {
        return currentProgramHolder;
    }

    /** The program that the player plays now. */
    public static class CurrentProgramHolder {
        private ProgramObject program;

        public void setProgram(ProgramObject program) {
            this.program = program;
        }
    }

    public void setSportsEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("AppSportsEnabled", enabled).apply();
    }


    public Subscription getSubscription() {
        // setSubscription writes this JSON with the same Gson instance. The empty default is what
        // gets parsed when nothing was saved.
        String subscriptionJson = PreferenceManager.getDefaultSharedPreferences(this).getString("Subscription", "");
        Subscription subscription = gson.fromJson(subscriptionJson, Subscription.class);
        return subscription;
    }

    /**
     * Subtracts the stored "firstTimeOpened" millis from the current time. When nothing is stored,
     * the -1 default makes the result the current time plus one, for example 5001 when the clock
     * reads 5000.
     */
    public long getTimeSinceFirstOpen() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        long time = System.currentTimeMillis();
        long timeElapsed = time - preferences.getLong("firstTimeOpened", -1);

        return timeElapsed;
    }

    /**
     * Uses the same arithmetic as getTimeSinceFirstOpen, over the time the Crashlytics listener
     * stores. With no recorded crash the result is the current time plus one millisecond.
     */
    public long getTimeSinceLastCrash() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        long time = System.currentTimeMillis();
        long timeElapsed = time - preferences.getLong("lastCrash", -1);

        return timeElapsed;
    }

    /**
     * Uses the same arithmetic over the value passed to setTimeSinceRatingDialogShown, so the
     * result is only correct if the caller stored a wall-clock time.
     */
    public long getTimeSinceRatingDialog() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        long time = System.currentTimeMillis();
        long timeElapsed = time - preferences.getLong("timeSinceRatingDialogShown", -1);

        return timeElapsed;
    }

    /**
     * Builds the component lazily when initComponents has not run yet. Each build also replaces
     * contentRepository.
     */
    public AppComponent getComponent() {
        if (componentHolder == null) {
            initComponents();
        }
        return componentHolder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance works for everything onCreate calls after this line.
        instance = this;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Updates the Play Services security provider. Both failures are only printed, and startup
        // continues.
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        enableCrashlytics();
        // Sets the default time zone for the whole process, so later date handling that relies on
        // the default uses this zone whatever the device setting is.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Copenhagen"));

        // initComponents runs before buildType is assigned. Its getApiEnvironment call therefore
        // sees a null build type, takes the preference branch and caches that result.
        initComponents();
        FacebookSdk.setApplicationId(getApiEnvironment().getFacebookAppId());
        FacebookSdk.setClientToken(getApiEnvironment().getFacebookClientToken());
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // buildType and market are set here from literals. Any code that ran earlier in onCreate
        // saw both as null.
        buildType = Enum.valueOf(BuildType.class, "release".toUpperCase());
        market = Enum.valueOf(Country.class, "dk".toUpperCase());
        // Starts the advertising-id fetch with no callback, so cachedToken is usually ready by the
        // time later fetchPushToken callers ask for it.
        fetchPushToken(null);

        // The tracker gets its dependencies from the component, so getSessionStore returns null
        // before this line runs.
        sessionStore = new AnalyticsTracker(getApplicationContext());
        getComponent().inject(sessionStore);

        // Cast is only set up outside TV mode and when Play Services are available
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // A null UiModeManager counts as not being in TV mode.
        if ((uiModeManager == null || uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION)
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            try {
                // The listener stays registered for the life of the process. Each switch to
                // CONNECTED creates a new CastSessionTracker for the current session.
                CastContext.getSharedInstance(this).addCastStateListener(newState -> {
                    if (newState == CastState.CONNECTED) {
                        new CastSessionTracker().observeCurrentCastSession(getApplicationContext());
                    }
                });
            } catch (RuntimeException e) {
                // Runtime failures while setting up Cast are logged and do not stop startup.
                Logger2.logException(TAG, e);
            }
        }

        // Subclass setup runs after the component and Cast setup and before recordLastSeen, which
        // uses the tracker that initComponents created.
        initFlavor();
        contentRepository.recordLastSeen();

        userAgent = Util.getUserAgent(this, "QuaneRo Android App");

        // plainHttpClient uses OkHttp defaults, while authHttpClient gets AuthApiClient's TLS
        // adjustments. userAgent is set first because both data source factories pass it along.
        plainHttpClient =  new OkHttpClient.Builder().build();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        AuthApiClient.applyTlsCompat(builder);
        authHttpClient = builder.build();

        // market was set to DK a few lines earlier, so the visit is tracked on every process
        // start.
        if (getMarket() == Country.DK) {
            new VisitTracker().trackVisit();
        }
        initDefaults();

        // Supplies the shared program-info code with device checks and resource strings for
        // relative-time labels. The language is fixed to "da", and channel lookups go through
        // getChannel.
        ProgramInfoHolder.setProgramInfo(new ProgramInfo() {
            @Override
            public boolean isTablet() {
                return DeviceUtils.isTablet(getApplicationContext());
            }

            @Override
            public String getLanguage() {
                return "da";
            }

            @Override
            public String getInHoursFormat() {
                return getString(R.string.startpage_hours_left_plural);
            }

            @Override
            public String getInDaysFormat() {
                return getString(R.string.startpage_days_left_plural);
            }

            @Override
            public String getLanguageTag() {
                return "da";
            }

            @Override
            public String getYesterdayLabel() {
                return getString(R.string.date_yesterday);
            }

            @Override
            public String getMinutesAgoFormat() {
                return getString(R.string.common_minutes_ago);
            }

            @Override
            public String getLaterTodayLabel() {
                return getString(R.string.date_earlier);
            }

            @Override
            public String getTomorrowLabel() {
                return getString(R.string.date_tomorrow);
            }

            @Override
            public String getSoonText() {
                return getString(R.string.startpage_minutes_left_singular);
            }

            @Override
            public String getInOneHourText() {
                return getString(R.string.startpage_hours_left_singular);
            }

            @Override
            public String getInOneDayText() {
                return getString(R.string.startpage_days_left_singular);
            }

            @Override
            public String getInMinutesFormat() {
                return getString(R.string.startpage_minutes_left_plural);
            }

            @Override
            public CategoryChannel findCategoryChannel(String channelId) {
                // Delegates to getChannel, so a lookup can trigger the lazy load of the channel
                // map from preferences.
                return QuaneRoApplication2.this.getChannel(channelId);
            }

            @Override
            public String getTodayLabel() {
                return getString(R.string.date_today);
            }

            public boolean isLargeScreen() {
                return DeviceUtils.isTablet(getApplicationContext());
            }

            @Override
            public String getTodayAtFormat() {
                return getString(R.string.common_today);
            }

            @Override
            public String getYesterdayAtFormat() {
                return getString(R.string.common_yesterday);
            }

            @Override
            public String getTemporalContext(ProgramObject program) {
                return ViewExtensionsKt.getTemporalContextString(program);
            }

            @Override
            public boolean isTv() {
                return DeviceUtils.isTv(getApplicationContext());
            }

            @Override
            public boolean useLocalDeviceType() {
                return true;
            }

            public boolean isNorwegianMarket() {
                return QuaneRoApplication2.getMarket() == Country.NO;
            }
        });
    }

    private void initDefaults() {

    }

    /**
     * This hook and the ones below return fixed defaults or do nothing in this class. They are
     * public and not final, so subclasses can override them.
     */
    public boolean isOfflineMode() {
        return false;
    }

    public boolean isPreviewMode() {
        return false;
    }

    public void onAppForeground() {
        return;
    }

    public void onAppBackground() {
        return;
    }

    public void onBootCompleted() {
        return;
    }

    public void setAnalyticsEnabled(boolean enabled) {

    }

    public boolean isFeatureFlagEnabled() {
        return false;
    }

    /**
     * Each concrete application performs its flavor-specific setup here. onCreate calls it once,
     * after initComponents.
     */
    protected abstract void initFlavor();

    /**
     * Parses the JSON list stored under "ratingVideosWatched". The "[]" default yields an empty
     * ArrayList, which saveWatchedVideoForRating then appends to.
     */
    public List<String> getRatingVideosWatched() {
        String videosWatchedJson = PreferenceManager.getDefaultSharedPreferences(this).getString("ratingVideosWatched", "[]");
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        List<String> videosWatched = new Gson().fromJson(videosWatchedJson, type);

        return videosWatched;
    }

    /**
     * These checks only test for null, so an empty map still counts as present.
     */
    public boolean hasChannelList() {
        return channelMap != null;
    }

    public boolean hasContentUrls() {
        return contentUrls != null;
    }

    /**
     * Creates one AccountSessionImpl and one AuthApiClient, which feed both the tracker and
     * AppModule; the same AuthApiClient fills two constructor slots. Calling this again replaces
     * componentHolder and contentRepository, and objects injected earlier keep the old instances.
     */
    protected void initComponents() {
        ApiEnvironment apiEnv = getApiEnvironment();
        if (apiEnv == null) {
            throw new IllegalStateException("Trying to initiate UtilComponent, but Current api environment is not set");
        }
        AccountSessionImpl accountSession = new AccountSessionImpl(this);
        AuthApiClient authApiService = new AuthApiClient(getApplicationContext(), accountSession, apiEnv);
        RemoteAbTests remoteAbTests = new RemoteAbTests();
        contentRepository = new FirebaseEventTracker(getApplicationContext(), authApiService, accountSession, remoteAbTests);
        RelativeTimeFormatter relativeTimeFormatter = new RelativeTimeFormatter();
        RemoteConfigLoader remoteConfigLoader = new RemoteConfigLoader();

        AppComponentImpl.Builder componentBuilder = AppComponentImpl.builder();
        componentBuilder.appModule(new AppModule(authApiService,
                authApiService,
                contentRepository,
                relativeTimeFormatter,
                accountSession,
                remoteConfigLoader,
                remoteAbTests
        ));
        componentHolder = componentBuilder.build();
    }

    public boolean isAgeCheckEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("AppAgeCheckEnabled", true);
    }

    public boolean isRatingEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("AppRatingEnabled", false);
    }

    /**
     * Checks if chromecast is enabled.<br />
     * Note: By default is disabled.
     * Call {@link QuaneRoApplication2#setChromecastEnabled(boolean)} to edit the variable.
     *
     * @return Returns true if chromecast is enabled.
     */
    public boolean isChromecastEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ChromecastEnabled", false);
    }

    /**
     * Defaults to true when never written.
     */
    public boolean isClientStreamEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ClientStreamEnabled", true);
    }

    public boolean isLoginOnBoardingShown() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isLoginOnBoardingShown", false);
    }

    /**
     * Returns the cached id right away when there is one. Otherwise it starts an AdvertisingIdTask
     * and reports through the callback when the task finishes. cachedToken is set only inside that
     * callback, so every call made before the first task completes starts another task. A null id
     * is stored as an empty string, so later calls return it without asking again.
     */
    public void fetchPushToken(final AdvertisingIdTask.AdvertisingIdCallback callback) {
        if (cachedToken == null) {
            AdvertisingIdTask task = new AdvertisingIdTask(getApplicationContext(), id -> {
                cachedToken = id != null ? id : "";
                if (callback != null) {
                    callback.onIdReceived(cachedToken);
                }
            });
            task.execute();
        } else if (callback != null) {
            callback.onIdReceived(cachedToken);
        }
    }

    public void setFcmPushToken(String fcmPushToken) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("FCMPushToken", fcmPushToken).apply();
    }

    /**
     * Reads the list, appends the id and rewrites the whole JSON array, skipping ids already
     * present. For example, stored ["a"] plus "b" becomes ["a","b"], and a second call with "a"
     * writes nothing.
     */
    public void saveWatchedVideoForRating(String programId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        List<String> videoList = getRatingVideosWatched();

        if (!videoList.contains(programId)) {
            videoList.add(programId);
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            String jsonString = new Gson().toJson(videoList, type);
            preferences.edit().putString("ratingVideosWatched", jsonString).apply();
            Logger2.debug(TAG, "saveWatchedVideoForRatingDialog: " + programId);
        }
    }

    public void setClientStreamEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("ClientStreamEnabled", enabled).apply();
    }

    public void setLoginOnBoardingShown(boolean shown) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isLoginOnBoardingShown", shown).apply();
    }

    /**
     * Returns null when setFcmPushToken was never called.
     */
    public String getFcmPushToken() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("FCMPushToken", null);
    }

    public AnalyticsTracker getSessionStore() {
        return sessionStore;
    }

    /**
     * Returns null until setAppConfig has been called.
     */
    public AppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * Defaults to "da" when no subtitle language was saved.
     */
    public String getSubtitleLanguage() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("PrefSubtitles", "da");
    }

    public void setRatingEnabled(boolean enable) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("AppRatingEnabled", enable).apply();
    }

    public void setSubtitleLanguage(String lang) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("PrefSubtitles", lang).apply();
    }

    /**
     * Scans the full list in order, hidden channels included, and returns the first match or null.
     */
    public static StaticPagesResponse.StaticPage findChannelById(int id) {
        for (StaticPagesResponse.StaticPage sp : allChannels) {
            if (sp.getId() == id) {
                return sp;
            }
        }

        return null;
    }

    /**
     * Writes an empty JSON array, which getRatingVideosWatched reads back as an empty list.
     */
    public void clearRatingVideosWatched() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Type type = new TypeToken<ArrayList<Long>>() {
        }.getType();
        String jsonString = new Gson().toJson(new ArrayList<Long>(), type);
        preferences.edit().putString("ratingVideosWatched", jsonString).apply();
    }

    /**
     * Saves the api environment to the preferences.<br />
     * Call {@link QuaneRoApplication2#getApiEnvironment()} to obtain selected api environment.
     */
    public void setApiEnvironment(ApiEnvironment apiEnvironment) {
        // Updates the cached static value and stores the enum ordinal. Reordering the
        // ApiEnvironment constants would therefore change which environment a saved value selects.
        this.apiEnvironment = apiEnvironment;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("ApiEnvironment", apiEnvironment.ordinal()).apply();
    }

    /**
     * @param code static page category id to look for
     * @return Object from the full channel list with requested code or null if none was found
     */
    public static StaticPagesResponse.StaticPage findChannelByCode(int code) {
        for (StaticPagesResponse.StaticPage sp : allChannels) {
            if (sp.getStaticPageCategoryId() == code) {
                return sp;
            }
        }

        return null;
    }

    public void setAgeCheckEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("AppAgeCheckEnabled", enabled).apply();
    }

    /**
     * Replaces the static map and saves it as JSON under "contentApiUrls", so getContentUrls can
     * rebuild it after a process restart.
     */
    public void setContentUrls(Map<String, String> contentUrls) {
        this.contentUrls = contentUrls;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Type t = new TypeToken<Map<String, String>>() {}.getType();
        String jsonString = new Gson().toJson(contentUrls, t);
        sp.edit().putString("contentApiUrls", jsonString).apply();
        Logger2.debug(TAG, "saveContentConfig: " + contentUrls);
    }

    public void setTimeSinceRatingDialogShown(long timeSinceRatingDialogShown) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("timeSinceRatingDialogShown", timeSinceRatingDialogShown).apply();
    }

    /**
     * When the static map is null, the stored JSON is parsed. The default is
     * Collections.emptyMap().toString(), which is "{}" and parses to an empty map, so
     * hasContentUrls is true afterwards.
     */
    public Map<String, String> getContentUrls() {
        if (!hasContentUrls()) {
            String json = PreferenceManager.getDefaultSharedPreferences(this).getString("contentApiUrls", Collections.emptyMap().toString());
            Type t = new TypeToken<Map<String, String>>() {}.getType();
            contentUrls = new Gson().fromJson(json, t);
        }
        return contentUrls;
    }

    /**
     * Stores the full list and builds availableChannels as a new list without hidden entries. The
     * argument must not be null, because the loop iterates over it. For example, pages A, B
     * (hidden) and C give available channels A and C, while findChannelById can still find B.
     */
    public static void setAllChannels(List<StaticPagesResponse.StaticPage> allChannels) {
        QuaneRoApplication2.allChannels = allChannels;

        List<StaticPagesResponse.StaticPage> availableChannels = new ArrayList<>();
        for (StaticPagesResponse.StaticPage channel : allChannels) {
            if (!channel.isHidden()) {
                availableChannels.add(channel);
            }
        }
        QuaneRoApplication2.availableChannels = availableChannels;
    }

    /**
     * Authorized requests use authHttpClient and all others use plainHttpClient. Both factories
     * share userAgent and report transfers to the given bandwidth meter.
     */
    public HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeterLocal, boolean useAuthRequests) {
        return useAuthRequests ? new OkHttpDataSourceFactory(authHttpClient, userAgent, bandwidthMeterLocal)
                : new OkHttpDataSourceFactory(plainHttpClient, userAgent, bandwidthMeterLocal);
    }

    /**
     * Also copies the config's Chromecast flag into the preference that isChromecastEnabled reads,
     * so appConfig must not be null.
     */
    public void setAppConfig(AppConfig appConfig) {
        QuaneRoApplication2.appConfig = appConfig;
        setChromecastEnabled(appConfig.isChromecastEnabled());
    }

    public enum BuildType {DEBUG, PREVIEW, RELEASE};

    /**
     * Replaces the static map and saves it under "channelList" for getChannel's lazy reload.
     */
    public void setChannelMap(Map<String, CategoryChannel> channelMap) {
        this.channelMap = channelMap;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Type t = new TypeToken<Map<String, CategoryChannel>>() {}.getType();
        String jsonString = new Gson().toJson(channelMap, t);
        sp.edit().putString("channelList", jsonString).apply();
    }

    /**
     * When no map is in memory, the stored JSON is parsed into channelMap. The "{}" default gives
     * an empty map, so the next call takes the in-memory branch. Unknown ids return null in both
     * branches.
     */
    public CategoryChannel getChannel(String id) {
        if (!hasChannelList()) {
            String json = PreferenceManager.getDefaultSharedPreferences(this).getString("channelList", Collections.emptyMap().toString());
            Type t = new TypeToken<Map<String, CategoryChannel>>() {}.getType();
            channelMap = new Gson().fromJson(json, t);

            if (channelMap != null) {
                return channelMap.get(id);
            }
            return null;
        } else {
            return channelMap.containsKey(id) ? channelMap.get(id) : null;
        }
    }

    public DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter bandwidthMeterLocal, boolean authorized) {
        // Wraps the HTTP factory in ExoPlayer's DefaultDataSourceFactory, which also serves local
        // and content URIs. The authorized flag decides which HTTP client is used.
        return new DefaultDataSourceFactory(this, bandwidthMeterLocal, createHttpDataSourceFactory(bandwidthMeterLocal, authorized));
    }

    /**
     * Serialized with the shared static Gson instance, which getSubscription also uses to read it
     * back.
     */
    public void setSubscription(Subscription subscription) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String subscriptionJson = gson.toJson(subscription);
        preferences.edit().putString("Subscription", subscriptionJson).apply();
    }
}
