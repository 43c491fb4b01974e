package com.quanero.android.di;

import app.programs.info.RelativeTimeFormatter;
import com.quanero.android.SplashActivity;
import com.quanero.android.SplashActivity_MembersInjector;
import com.quanero.android.allprograms.filter.AllProgramsViewModel;
import com.quanero.android.allprograms.filter.FilterAdapter_MembersInjector;
import com.quanero.android.base.BaseActivity;
import com.quanero.android.base.BaseActivity_MembersInjector;
import com.quanero.android.base.BaseFragment;
import com.quanero.android.base.BaseFragment_MembersInjector;
import com.quanero.android.login.api.AccountService;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.core.tracking.analytics.AnalyticsTracker;
import com.quanero.android.core.tracking.analytics.AnalyticsTrackerMembersInjector;
import com.quanero.android.analytics.EventTracker;
import com.quanero.android.user.AccountSession;
import com.quanero.android.util.RemoteAbTests;
import com.quanero.android.util.RemoteConfigLoader;
import com.quanero.android.chromecast.CastViewModel;
import com.quanero.android.chromecast.PresenterMembersInjector;
import com.quanero.android.contentpage.ContentPageAdapter;
import com.quanero.android.contentpage.ContentPageFragment_MembersInjector;
import com.quanero.android.contentpage.ContentPageViewModel;
import com.quanero.android.contentpage.ThemePageActivity_MembersInjector;
import com.quanero.android.leanback.AgeRestrictionFragment;
import com.quanero.android.leanback.AgeRestrictionFragment_MembersInjector;
import com.quanero.android.leanback.LoginFragment_MembersInjector;
import com.quanero.android.leanback.TVActivity;
import com.quanero.android.leanback.TVActivity_MembersInjector;
import com.quanero.android.leanback.TVLoginFragment;
import com.quanero.android.leanback.injection.AllProgramsFragment2;
import com.quanero.android.leanback.injection.SearchFeatureMembersInjector;
import com.quanero.android.leanback.search.TVSearchActivity;
import com.quanero.android.leanback.search.TVSearchActivityMembersInjector;
import com.quanero.android.leanback.search.TVSearchFragment;
import com.quanero.android.leanback.search.TVSearchFragmentMembersInjector;
import com.quanero.android.leanback.seriespage.PlaybackMembersInjector;
import com.quanero.android.leanback.seriespage.SeriesPageFragment;
import com.quanero.android.leanback.settings.BrowseFragment;
import com.quanero.android.leanback.settings.ContentRowsFragment;
import com.quanero.android.leanback.settings.DebugMembersInjector;
import com.quanero.android.leanback.settings.OptionsItemMembersInjector;
import com.quanero.android.leanback.settings.OptionsMembersInjector;
import com.quanero.android.leanback.settings.SettingsFragment;
import com.quanero.android.main.StartupChecker;
import com.quanero.android.main.StartupChecker_MembersInjector;
import com.quanero.android.navigation.ContentMembersInjector;
import com.quanero.android.navigation.DeepLinkViewModel;
import com.quanero.android.remote.api.ContentService;
import com.quanero.android.remote.api.StarredMarkApi;
import com.quanero.android.content.repository.ContentRepository;
import com.quanero.android.content.repository.IdentityRepository;
import com.quanero.android.content.repository.ServiceFactory;
import com.quanero.android.content.repository.ViewModelFactory;
import com.quanero.android.resource.AppExecutors;
import com.quanero.android.resource.SingletonFactory;
import com.quanero.android.search.SearchFragmentMembersInjector;
import com.quanero.android.search.SearchViewModel;
import com.quanero.android.seriespage.SeriesPageFragment_MembersInjector;
import com.quanero.android.seriespage.SeriesPageViewModel;
import com.quanero.android.videoplayer.exoplayer.ExoPlayerFragment;
import com.quanero.android.videoplayer.exoplayer.ExoPlayerFragment_MembersInjector;
import com.quanero.android.videoplayer.exoplayer.ExoPlayerMembersInjector;
import com.quanero.android.videoplayer.exoplayer.PlayerViewModel;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Hand-wired Dagger component. Every provider and members injector is built once in initialize(),
 * and each inject() overload passes its target to the matching injector.
 */
public final class AppComponentImpl implements AppComponent {

    private MembersInjector<TVLoginFragment> tvLoginFragmentInjector;

    private MembersInjector<ContentRowsFragment> contentRowsFragmentInjector;

    private MembersInjector<SeriesPageViewModel> seriesPageInjector;

    private MembersInjector<ContentPageAdapter> contentPageAdapterInjector;

    private MembersInjector<PlayerViewModel> exoPlayerPresenterInjector;

    private MembersInjector<ContentPageViewModel> contentPageInjector;

    private Provider<IdentityRepository> pageRepositoryProvider;

    private Provider<StarredMarkApi> pageDataProvider;

    private MembersInjector<SearchViewModel> searchInjector;

    private MembersInjector<AllProgramsViewModel> allProgramsInjector;

    private MembersInjector<AnalyticsTracker> mediaInjector;

    private MembersInjector<BaseFragment> streamInjector;

    private MembersInjector<BaseActivity> playerInjector;

    private Provider<ContentRepository> searchRepositoryProvider;

    private Provider<ContentService> contentRepositoryFactory;

    private Provider<AppExecutors> contentRepositoryProvider;

    private MembersInjector<ExoPlayerFragment> exoPlayerInjector;

    private Provider<RelativeTimeFormatter> analyticsProvider;

    private MembersInjector<SplashActivity> splashInjector;

    private Provider<EventTracker> networkProvider;

    private Provider<RemoteConfigLoader> preferencesProvider;

    private Provider<AccountSession> sessionProvider;

    private Provider<AccountService> dataService;

    private MembersInjector<StartupChecker> mainInjector;

    private Provider<RemoteAbTests> configProvider;

    private Provider<BackendApi> apiService;

    private MembersInjector<CastViewModel> chromecastInjector;

    private MembersInjector<TVSearchFragment> tvSearchFragmentInjector;

    private MembersInjector<TVSearchActivity> tvSearchActivityInjector;

    private MembersInjector<AllProgramsFragment2> allProgramsFragment2Injector;

    private MembersInjector<TVActivity> tvActivityInjector;

    private MembersInjector<DeepLinkViewModel> deepLinkViewModelInjector;

    private MembersInjector<SeriesPageFragment> seriesPageFragmentInjector;

    private MembersInjector<AgeRestrictionFragment> ageRestrictionFragmentInjector;

    private MembersInjector<BrowseFragment> browseFragmentInjector;

    private MembersInjector<SettingsFragment> settingsFragmentInjector;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private; instances come only from builder().build(), which has already checked that the
     * module is set.
     */
    private AppComponentImpl(Builder builder) {
        initialize(builder);
    }

    private void initialize(final Builder builder) {
        // DoubleCheck makes a provider call the module getter on the first get() only. It then
        // returns that cached instance for the life of this component.
        this.apiService = DoubleCheck.provider(ProvideContentApiFactory.create(builder.appModule));
        this.configProvider = DoubleCheck.provider(ProvideFeatureFlagsFactory.create(builder.appModule));
        // create() captures the provider references it is given. A provider must be assigned above
        // any injector that takes it; moving one below would hand that injector null.
        this.mainInjector = StartupChecker_MembersInjector.create(apiService, configProvider);
        this.dataService = DoubleCheck.provider(ProvideUserApiFactory.create(builder.appModule));
        this.sessionProvider = DoubleCheck.provider(ProvideTrackingServiceFactory.create(builder.appModule));
        this.preferencesProvider = DoubleCheck.provider(ProvidePreferencesFactory.create(builder.appModule));
        this.networkProvider = DoubleCheck.provider(ProvideSessionServiceFactory.create(builder.appModule));
        this.splashInjector = SplashActivity_MembersInjector
                .create(dataService, sessionProvider, preferencesProvider, apiService,
                        networkProvider);
        this.analyticsProvider = DoubleCheck.provider(ProvideConfigFactory.create(builder.appModule));
        this.exoPlayerInjector = ExoPlayerFragment_MembersInjector
                .create(apiService, networkProvider, sessionProvider, dataService, analyticsProvider,
                        configProvider);
        // Not taken from appModule. This AppExecutors provider comes from SingletonFactory and is
        // still wrapped in DoubleCheck.
        this.contentRepositoryProvider = DoubleCheck.provider(SingletonFactory.getInstance());
        this.contentRepositoryFactory = DoubleCheck
                .provider(ProvideNetworkClientFactory.create(builder.appModule));
        // ContentRepository is built from the AppExecutors, ContentService and AccountSession
        // providers, so all three must be assigned first. Because it is cached, every target given
        // it shares one repository.
        this.searchRepositoryProvider = DoubleCheck
                .provider(ServiceFactory.create(contentRepositoryProvider, contentRepositoryFactory,
                        sessionProvider));
        // Targets injected as BaseActivity get seven dependencies, including the
        // ContentRepository. Targets injected as BaseFragment get six and no ContentRepository.
        this.playerInjector = BaseActivity_MembersInjector
                .create(apiService, searchRepositoryProvider, dataService, sessionProvider,
                        networkProvider, analyticsProvider, configProvider);
        this.streamInjector = BaseFragment_MembersInjector
                .create(apiService, networkProvider, sessionProvider, dataService, analyticsProvider,
                        configProvider);
        this.mediaInjector = AnalyticsTrackerMembersInjector.create(sessionProvider);
        // Search and all-programs targets receive only the shared ContentRepository provider.
        this.allProgramsInjector = FilterAdapter_MembersInjector.create(searchRepositoryProvider);
        this.searchInjector = SearchFragmentMembersInjector.create(searchRepositoryProvider);
        this.pageDataProvider = DoubleCheck.provider(ProvideCacheClientFactory.create(builder.appModule));
        // IdentityRepository uses the executors, the module's StarredMarkApi and the session. All
        // three must be assigned above this line.
        this.pageRepositoryProvider = DoubleCheck.provider(ViewModelFactory
                .create(contentRepositoryProvider, pageDataProvider, sessionProvider));
        this.contentPageInjector = ThemePageActivity_MembersInjector
                .create(searchRepositoryProvider, sessionProvider, pageRepositoryProvider,
                        networkProvider);
        this.exoPlayerPresenterInjector = ExoPlayerMembersInjector
                .create(searchRepositoryProvider, sessionProvider);
        this.contentPageAdapterInjector = ContentPageFragment_MembersInjector.create(sessionProvider);
        this.seriesPageInjector = SeriesPageFragment_MembersInjector
                .create(searchRepositoryProvider, sessionProvider, pageRepositoryProvider);
        // The TV screens below take only the session and EventTracker providers. The login
        // fragment also needs AccountService, and the deep-link target needs ContentRepository.
        this.contentRowsFragmentInjector = OptionsMembersInjector.create(sessionProvider, networkProvider);
        this.tvLoginFragmentInjector = LoginFragment_MembersInjector
                .create(sessionProvider, dataService, networkProvider);
        this.settingsFragmentInjector = OptionsItemMembersInjector.create(sessionProvider, networkProvider);
        this.browseFragmentInjector = DebugMembersInjector.create(sessionProvider, networkProvider);
        this.ageRestrictionFragmentInjector = AgeRestrictionFragment_MembersInjector.create(sessionProvider, networkProvider);
        this.seriesPageFragmentInjector = PlaybackMembersInjector.create(sessionProvider, networkProvider);
        this.deepLinkViewModelInjector = ContentMembersInjector
                .create(searchRepositoryProvider, sessionProvider, networkProvider);
        this.tvActivityInjector = TVActivity_MembersInjector.create(sessionProvider, networkProvider);
        // These three TV search targets receive only the EventTracker provider.
        this.allProgramsFragment2Injector = SearchFeatureMembersInjector.create(networkProvider);
        this.tvSearchActivityInjector = TVSearchActivityMembersInjector.create(networkProvider);
        this.tvSearchFragmentInjector = TVSearchFragmentMembersInjector.create(networkProvider);
        this.chromecastInjector = PresenterMembersInjector.create(searchRepositoryProvider);
    }

    /**
     * Fills the fields of an object created elsewhere and never creates one. The overload is
     * chosen by the argument's static type.
     */
    @Override
    public void inject(final StartupChecker view) {
        this.mainInjector.injectMembers(view);
    }

    @Override
    public void inject(final SplashActivity view) {
        this.splashInjector.injectMembers(view);
    }

    @Override
    public void inject(final ExoPlayerFragment view) {
        this.exoPlayerInjector.injectMembers(view);
    }

    @Override
    public void inject(final BaseActivity view) {
        this.playerInjector.injectMembers(view);
    }

    @Override
    public void inject(final BaseFragment view) {
        this.streamInjector.injectMembers(view);
    }

    @Override
    public void inject(final AnalyticsTracker view) {
        this.mediaInjector.injectMembers(view);
    }

    @Override
    public void inject(final AllProgramsViewModel view) {
        this.allProgramsInjector.injectMembers(view);
    }

    @Override
    public void inject(final SearchViewModel view) {
        this.searchInjector.injectMembers(view);
    }

    @Override
    public void inject(final ContentPageViewModel view) {
        this.contentPageInjector.injectMembers(view);
    }

    @Override
    public void inject(final PlayerViewModel view) {
        this.exoPlayerPresenterInjector.injectMembers(view);
    }

    @Override
    public void inject(final ContentPageAdapter view) {
        this.contentPageAdapterInjector.injectMembers(view);
    }

    @Override
    public void inject(final SeriesPageViewModel view) {
        this.seriesPageInjector.injectMembers(view);
    }

    @Override
    public void inject(final ContentRowsFragment view) {
        this.contentRowsFragmentInjector.injectMembers(view);
    }

    @Override
    public void inject(final TVLoginFragment view) {
        this.tvLoginFragmentInjector.injectMembers(view);
    }

    @Override
    public void inject(final SettingsFragment view) {
        this.settingsFragmentInjector.injectMembers(view);
    }

    @Override
    public void inject(final BrowseFragment view) {
        this.browseFragmentInjector.injectMembers(view);
    }

    @Override
    public void inject(final AgeRestrictionFragment view) {
        this.ageRestrictionFragmentInjector.injectMembers(view);
    }

    @Override
    public void inject(final SeriesPageFragment view) {
        this.seriesPageFragmentInjector.injectMembers(view);
    }

    @Override
    public void inject(final DeepLinkViewModel view) {
        this.deepLinkViewModelInjector.injectMembers(view);
    }

    @Override
    public void inject(final TVActivity view) {
        this.tvActivityInjector.injectMembers(view);
    }

    @Override
    public void inject(final AllProgramsFragment2 view) {
        this.allProgramsFragment2Injector.injectMembers(view);
    }

    @Override
    public void inject(final TVSearchActivity view) {
        this.tvSearchActivityInjector.injectMembers(view);
    }

    @Override
    public void inject(final TVSearchFragment view) {
        this.tvSearchFragmentInjector.injectMembers(view);
    }

    @Override
    public void inject(final CastViewModel view) {
        this.chromecastInjector.injectMembers(view);
    }

    /**
     * The only input needed is the AppModule, which backs every module-derived binding.
     */
    public static final class Builder {

        private AppModule appModule;

        private Builder() {
        }

        /**
         * Throws IllegalStateException if appModule() was never called, before any provider is
         * built.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }

        /**
         * Rejects null at once, and a later call replaces the earlier module. Returns this for
         * chaining.
         */
        public Builder appModule(final AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

    }
}
