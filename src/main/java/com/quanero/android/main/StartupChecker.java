/*
 * Runs the app's startup sequence as a chain of steps. Each proceed call looks for the first piece
 * of shared app state that is still missing and starts one network load for it. Each successful
 * load stores its result on the application object and calls proceed again. Once playback config,
 * content URLs, channel map and static pages are all present, proceed checks version fields from
 * the config and stored preferences and reports one outcome to the StartupListener. A failed load,
 * or a response lacking required data, ends the chain with onStartupError.
 */
package com.quanero.android.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.util.DeviceUtils;
import com.quanero.android.util.Logger2;
import com.quanero.android.util.RemoteAbTests;
import com.quanero.viafreeandroidutility.dto.AppConfig;
import com.quanero.viafreeandroidutility.dto.BlockObject;
import com.quanero.viafreeandroidutility.dto.CategoryChannel;
import com.quanero.viafreeandroidutility.dto.ContentPage;
import com.quanero.viafreeandroidutility.dto.StaticPagesResponse;
import com.quanero.viafreeandroidutility.dto.QuaneroContentConfig;
import com.quanero.viafreeandroidutility.dto.QuaneroContentConfigResponse;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class StartupChecker {
    private static final String TAG = "b";

    @Inject protected BackendApi contentApi;
    @Inject protected RemoteAbTests testVariantHolder;

    private QuaneRoApplication2 app;
    private StartupChecker.StartupListener listener;
    /**
     * False only on the very first launch, when no first-open timestamp had been stored yet;
     * isUpgrade uses it to tell a fresh install from an older install with no stored version code.
     */
    private boolean wasOpenedBefore;

    public StartupChecker(Context context, StartupChecker.StartupListener listener) {
        this.app = (QuaneRoApplication2) context.getApplicationContext();
        this.listener = listener;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // -1 marks a missing value; the current time is written on the first run so every later
        // construction finds a stored one.
        long miliseconds = preferences.getLong("firstTimeOpened", -1);
        if (miliseconds == -1) {
            preferences.edit().putLong("firstTimeOpened", System.currentTimeMillis()).apply();
            wasOpenedBefore = false;
        } else {
            wasOpenedBefore = true;
        }
    }

    /**
     * Installed version code of this package, compared against the config versions; a failed
     * lookup of its own package becomes an IllegalStateException.
     */
    private int getAppVersionCode() {
        try {
            return this.app.getPackageManager().getPackageInfo(this.app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Must have version code");
        }
    }

    private void loadChannels() {
        // Depends on loadContentConfig having stored the channels URL first, which proceed's
        // branch order ensures; the {guid} placeholder is removed from the template.
        String url = ((QuaneRoApplication2.getInstance().getContentUrls().get(ContentPage.CHANNELS.getValue()))).replace("{guid}", "");
        this.contentApi.loadSeriesInfo(url, new BackendApi.ResultCallback<BlockObject>() {
            @Override
            public void onSuccess(BlockObject response) {
                Map<String, CategoryChannel> channels = new HashMap();
                // A null or empty channel list counts as a failed startup, not as an empty map.
                // Channels with no guid are dropped, and a repeated guid keeps the last entry.
                if (response.getEmbedded() != null && response.getEmbedded().getChannels() != null && response.getEmbedded().getChannels().size() != 0) {
                    for (CategoryChannel categoryChannel : response.getEmbedded().getChannels()) {
                        if (categoryChannel.getGuid() != null) {
                            channels.put(categoryChannel.getGuid(), categoryChannel);
                        }
                    }

                    StartupChecker.this.app.setChannelMap(channels);
                    StartupChecker.this.proceed();
                } else if (StartupChecker.this.listener != null) {
                    StartupChecker.this.listener.onStartupError();
                }

            }

            @Override
            public void onError(Throwable error) {
                if (StartupChecker.this.listener != null) {
                    StartupChecker.this.listener.onStartupError();
                }

            }
        });
    }

    private void loadContentConfig() {
        final String device = DeviceUtils.isTv(QuaneRoApplication2.getInstance()) ? "androidtv" : "android";
        // Example: on a phone with AB group "B" the path ends in
        // /dk/config?device=android&testVariant=B.
        String url = String.format("%s/quanero-content/v1/%s/config?device=%s&testVariant=%s", QuaneRoApplication2.getInstance().getApiEnvironment().getQuaneroContentBaseUrl(), "dk", device, this.testVariantHolder.getAbTestGroup());
        this.contentApi.loadProfile(url, new BackendApi.ResultCallback<QuaneroContentConfigResponse>() {
            @Override
            public void onSuccess(QuaneroContentConfigResponse response) {
                Map<String, String> configs = new HashMap();

                for (QuaneroContentConfig config : response.getConfigs()) {
                    String deviceType = DeviceUtils.isTv(QuaneRoApplication2.getInstance()) ? "androidtv" : "android";
                    // Each config title maps to its href with the template placeholders filled:
                    // lazy set to false, test variant and device inserted, referrer and embed
                    // emptied. A repeated title overwrites the earlier entry.
                    configs.put(config.getTitle(), config.getHref().replace("{lazy}", "false").replace("{testVariant}", StartupChecker.this.testVariantHolder.getAbTestGroup()).replace("{referrer}", "").replace("{embed}", "").replace("{device}", deviceType));
                }

                // All seven page URLs must be present; otherwise nothing is stored and startup
                // reports an error.
                if (!configs.containsKey(ContentPage.START_PAGE.getValue()) || !configs.containsKey(ContentPage.SPORT_PAGE.getValue()) || !configs.containsKey(ContentPage.PLAYAPI_AD_INFO.getValue()) || !configs.containsKey(ContentPage.PLAYER_PAGE.getValue()) || !configs.containsKey(ContentPage.PATH_RESOLVER.getValue()) || !configs.containsKey(ContentPage.SEARCH_PAGE.getValue()) || !configs.containsKey(ContentPage.CHANNELS.getValue())) {
                    if (StartupChecker.this.listener != null) {
                        StartupChecker.this.listener.onStartupError();
                    }

                    return;
                }

                StartupChecker.this.app.setContentUrls(configs);
                StartupChecker.this.proceed();
            }

            @Override
            public void onError(Throwable error) {
                Logger2.debug(StartupChecker.TAG, "Failed to get content config");
                if (StartupChecker.this.listener != null) {
                    StartupChecker.this.listener.onStartupError();
                }

            }
        });
    }


    private void loadPlaybackConfig() {
        this.contentApi.loadUserSettings(new BackendApi.ResultCallback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig response) {
                // Storing the config is what lets proceed move past its first branch, which tests
                // getAppConfig.
                StartupChecker.this.app.setAppConfig(response);
                StartupChecker.this.proceed();
            }

            @Override
            public void onError(Throwable error) {
                Logger2.debug(StartupChecker.TAG, "Failed to get playback config");
                if (StartupChecker.this.listener != null) {
                    StartupChecker.this.listener.onStartupError();
                }

            }
        });
    }

    private void loadStaticPages() {
        Logger2.debug(TAG, "loadStaticPages() called");
        this.contentApi.loadConfig(new BackendApi.ResultCallback<StaticPagesResponse>() {
            @Override
            public void onSuccess(StaticPagesResponse response) {
                // No emptiness check here: whatever list arrives is stored, and proceed decides
                // what comes next.
                QuaneRoApplication2.setAllChannels(response.getStaticPages());
                StartupChecker.this.proceed();
            }

            @Override
            public void onError(Throwable error) {
                Logger2.debug(StartupChecker.TAG, "Failed to get static pages");
                if (StartupChecker.this.listener != null) {
                    StartupChecker.this.listener.onStartupError();
                }

            }
        });
    }

    /**
     * Returns true only when the stored version code is below 151 and at most 89. For example,
     * stored 89 gives true and stored 120 gives false. Every branch writes 151 back, so the call
     * after any of them takes the normal-run branch and returns false. A new install stores 151
     * without reporting an upgrade.
     */
    private boolean isUpgrade() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.app);
        int oldVersion = preferences.getInt("appVersionCode", -1);
        // An app that was opened before but has no stored version code is treated as version 89
        if (oldVersion == -1 && this.wasOpenedBefore) {
            preferences.edit().putInt("appVersionCode", 89).apply();
            oldVersion = 89;
        }

        if (151 == oldVersion) {
            Logger2.debug(TAG, "This is a normal run");
            preferences.edit().putInt("appVersionCode", 151).apply();
            return false;
        } else if (oldVersion == -1) {
            Logger2.debug(TAG, "This is a new install");
            preferences.edit().putInt("appVersionCode", 151).apply();
            return false;
        } else if (151 > oldVersion) {
            Logger2.debug(TAG, "This is an upgrade");
            preferences.edit().putInt("appVersionCode", 151).apply();
            return oldVersion <= 89;
        } else {
            preferences.edit().putInt("appVersionCode", 151).apply();
            return false;
        }
    }

    /**
     * Order matters. App config, content URLs, channels and static pages are each loaded before
     * the version checks run. A call after onStartupDone (a retry of the session check) reports
     * done again.
     */
    public void proceed() {
        // With no listener nothing happens at all, not even loading.
        if (this.listener != null) {
            // Dependencies are injected on first use, since the constructor does not inject them.
            if (this.contentApi == null) {
                this.app.getComponent().inject(this);
            }

            AppConfig appConfig = this.app.getAppConfig();
            if (appConfig == null) {
                this.loadPlaybackConfig();
            } else if (!this.app.hasContentUrls()) {
                this.loadContentConfig();
            } else if (!this.app.hasChannelList()) {
                this.loadChannels();
            } else if (QuaneRoApplication2.getAvailableChannels().isEmpty()) {
                this.loadStaticPages();
            } else if (this.isSoftUpdateAvailable(appConfig)) {
                this.listener.onStartupReady(true, appConfig);
            } else if (this.isForceUpdateRequired(appConfig)) {
                this.listener.onStartupReady(false, appConfig);
            } else if (this.isUpgrade()) {
                this.listener.onUpgradeNeeded();
            } else {
                this.listener.onStartupDone();
            }
        }
    }

    /**
     * Compares the config's current version with the installed one only when it exceeds the
     * version already recorded, and records it. Example: current "160", recorded 0 and installed
     * 151 stores 160 and returns true; a later call that sees the recorded 160 returns false. A
     * missing version gives -1, and a non-numeric one makes parseInt throw.
     */
    public boolean isForceUpdateRequired(AppConfig appConfig) {
        int version = appConfig.getCurrentVersion() != null ? Integer.parseInt(appConfig.getCurrentVersion()) : -1;
        int checkedUpdateVersion = this.app.getCheckedUpdateVersion();
        boolean upgradeRequired = false;
        if (version > checkedUpdateVersion) {
            this.app.setCheckedUpdateVersion(version);
            upgradeRequired = version > this.getAppVersionCode();
        }

        return upgradeRequired;
    }

    /**
     * Example: required "152" against installed 151 gives true. A missing value gives -1, which is
     * false for any non-negative version code.
     */
    public boolean isSoftUpdateAvailable(AppConfig appConfig) {
        int requiredVersion = appConfig.getRequiredVersion() != null ? Integer.parseInt(appConfig.getRequiredVersion()) : -1;
        return requiredVersion > this.getAppVersionCode();
    }

    /**
     * Each proceed call that gets past the loading steps invokes exactly one of these.
     */
    public interface StartupListener {
        void onStartupDone();

        void onStartupReady(boolean isSoftUpdate, AppConfig appConfig);

        void onStartupError();

        void onUpgradeNeeded();
    }
}
