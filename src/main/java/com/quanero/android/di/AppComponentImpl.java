/*
 * Builds and holds the application's dependency graph. The Builder takes one AppModule, initialize
 * turns each module value into a Provider, and the inject methods hand target objects to
 * MembersInjectors built from those providers. The providers for the module values, the executors,
 * the content repository and the identity repository are all wrapped in DoubleCheck. Within one
 * component each of these is therefore created on its first get() and then shared by every
 * injector. Injectors are created once in initialize and reused on every inject call. Construction
 * must finish before any inject, and initialize must assign a provider before any injector or
 * repository that takes it is created.
 */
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

public final class AppComponentImpl implements AppComponent {

    /**
     * One injector per inject overload; each is assigned only in initialize, which runs once from
     * the constructor.
     */
    private MembersInjector<TVLoginFragment> tvLoginFragmentInjector;

    private MembersInjector<ContentRowsFragment> contentRowsFragmentInjector;

    private MembersInjector<SeriesPageViewModel> seriesPageViewModelInjector;

    private MembersInjector<ContentPageAdapter> contentPageAdapterInjector;

    private MembersInjector<PlayerViewModel> playerViewModelInjector;

    private MembersInjector<ContentPageViewModel> contentPageViewModelInjector;

    /**
     * Memoized repository built from the executors, the StarredMarkApi provider and the session
     * provider.
     */
    private Provider<IdentityRepository> identityRepositoryProvider;

    /**
     * StarredMarkApi that AppModule obtained from contentApi.getSettingsStore().
     */
    private Provider<StarredMarkApi> starredMarkApiProvider;

    private MembersInjector<SearchViewModel> searchViewModelInjector;

    private MembersInjector<AllProgramsViewModel> allProgramsViewModelInjector;

    private MembersInjector<AnalyticsTracker> analyticsTrackerInjector;

    private MembersInjector<BaseFragment> baseFragmentInjector;

    private MembersInjector<BaseActivity> baseActivityInjector;

    /**
     * Memoized content repository shared by the eight injectors that take it, so all those targets
     * see one instance per component.
     */
    private Provider<ContentRepository> contentRepositoryProvider;

    /**
     * ContentService that AppModule obtained from contentApi.getSessionStore().
     */
    private Provider<ContentService> contentServiceProvider;

    private Provider<AppExecutors> appExecutorsProvider;

    private MembersInjector<ExoPlayerFragment> exoPlayerInjector;

    /**
     * RelativeTimeFormatter from the module's configProvider constructor argument.
     */
    private Provider<RelativeTimeFormatter> relativeTimeFormatterProvider;

    private MembersInjector<SplashActivity> splashInjector;

    /**
     * EventTracker from the module's sessionService constructor argument.
     */
    private Provider<EventTracker> eventTrackerProvider;

    private Provider<RemoteConfigLoader> remoteConfigLoaderProvider;

    /**
     * AccountSession from the module's trackingService constructor argument; more injectors and
     * repositories take it than any other provider here.
     */
    private Provider<AccountSession> sessionProvider;

    private Provider<AccountService> accountServiceProvider;

    private MembersInjector<StartupChecker> startupCheckerInjector;

    private Provider<RemoteAbTests> remoteAbTestsProvider;

    private Provider<BackendApi> backendApiProvider;

    private MembersInjector<CastViewModel> castViewModelInjector;

    private MembersInjector<TVSearchFragment> tvSearchFragmentInjector;

    private MembersInjector<TVSearchActivity> tvSearchActivityInjector;

    private MembersInjector<AllProgramsFragment2> allProgramsFragment2Injector;

    private MembersInjector<TVActivity> tvActivityInjector;

    private MembersInjector<DeepLinkViewModel> deepLinkViewModelInjector;

    private MembersInjector<SeriesPageFragment> seriesPageFragmentInjector;

    private MembersInjector<AgeRestrictionFragment> ageRestrictionFragmentInjector;

    private MembersInjector<BrowseFragment> browseFragmentInjector;

    private MembersInjector<SettingsFragment> settingsFragmentInjector;

    /**
     * The only way to get a Builder, since both the Builder and component constructors are
     * private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private so components come only from Builder.build(), which has already checked that
     * appModule is set.
     */
    private AppComponentImpl(Builder builder) {
        initialize(builder);
    }

    /**
     * Wires the graph in dependency order: each create call receives the provider objects as they
     * are at that moment, so moving a line above the assignment of a provider it uses would pass
     * null in. DoubleCheck.provider calls nothing up front; the wrapped factory runs on the first
     * get() and its result is cached for this component.
     */
    private void initialize(final Builder builder) {
        // Taken by the startup, splash, ExoPlayer, base activity and base fragment injectors, so
        // it is assigned first.
        this.backendApiProvider = DoubleCheck.provider(ProvideContentApiFactory.create(builder.appModule));
        this.remoteAbTestsProvider = DoubleCheck.provider(ProvideFeatureFlagsFactory.create(builder.appModule));
        this.startupCheckerInjector = StartupChecker_MembersInjector.create(backendApiProvider, remoteAbTestsProvider);
        this.accountServiceProvider = DoubleCheck.provider(ProvideUserApiFactory.create(builder.appModule));
        // ProvideTrackingServiceFactory reads getCacheClient, which returns the AccountSession
        // passed to AppModule as trackingService.
        this.sessionProvider = DoubleCheck.provider(ProvideTrackingServiceFactory.create(builder.appModule));
        this.remoteConfigLoaderProvider = DoubleCheck.provider(ProvidePreferencesFactory.create(builder.appModule));
        // ProvideSessionServiceFactory reads getSessionService, giving the EventTracker passed as
        // sessionService.
        this.eventTrackerProvider = DoubleCheck.provider(ProvideSessionServiceFactory.create(builder.appModule));
        this.splashInjector = SplashActivity_MembersInjector
                .create(accountServiceProvider, sessionProvider, remoteConfigLoaderProvider, backendApiProvider,
                        eventTrackerProvider);
        this.relativeTimeFormatterProvider = DoubleCheck.provider(ProvideConfigFactory.create(builder.appModule));
        this.exoPlayerInjector = ExoPlayerFragment_MembersInjector
                .create(backendApiProvider, eventTrackerProvider, sessionProvider, accountServiceProvider, relativeTimeFormatterProvider,
                        remoteAbTestsProvider);
        // Not backed by the module: it wraps whatever provider SingletonFactory.getInstance()
        // returns, and DoubleCheck makes both repositories below get the same executors.
        this.appExecutorsProvider = DoubleCheck.provider(SingletonFactory.getInstance());
        this.contentServiceProvider = DoubleCheck
                .provider(ProvideNetworkClientFactory.create(builder.appModule));
        // Needs the executors, content service and session providers assigned above; DoubleCheck
        // keeps a single repository for the component.
        this.contentRepositoryProvider = DoubleCheck
                .provider(ServiceFactory.create(appExecutorsProvider, contentServiceProvider,
                        sessionProvider));
        this.baseActivityInjector = BaseActivity_MembersInjector
                .create(backendApiProvider, contentRepositoryProvider, accountServiceProvider, sessionProvider,
                        eventTrackerProvider, relativeTimeFormatterProvider, remoteAbTestsProvider);
        this.baseFragmentInjector = BaseFragment_MembersInjector
                .create(backendApiProvider, eventTrackerProvider, sessionProvider, accountServiceProvider, relativeTimeFormatterProvider,
                        remoteAbTestsProvider);
        this.analyticsTrackerInjector = AnalyticsTrackerMembersInjector.create(sessionProvider);
        this.allProgramsViewModelInjector = FilterAdapter_MembersInjector.create(contentRepositoryProvider);
        this.searchViewModelInjector = SearchFragmentMembersInjector.create(contentRepositoryProvider);
        // ProvideCacheClientFactory reads getNetworkClient, which returns the StarredMarkApi from
        // contentApi.getSettingsStore(); it must come before the identity repository that takes
        // it.
        this.starredMarkApiProvider = DoubleCheck.provider(ProvideCacheClientFactory.create(builder.appModule));
        // Memoized like the content repository; only the content page and series page view model
        // injectors take it.
        this.identityRepositoryProvider = DoubleCheck.provider(ViewModelFactory
                .create(appExecutorsProvider, starredMarkApiProvider, sessionProvider));
        this.contentPageViewModelInjector = ThemePageActivity_MembersInjector
                .create(contentRepositoryProvider, sessionProvider, identityRepositoryProvider,
                        eventTrackerProvider);
        this.playerViewModelInjector = ExoPlayerMembersInjector
                .create(contentRepositoryProvider, sessionProvider);
        this.contentPageAdapterInjector = ContentPageFragment_MembersInjector.create(sessionProvider);
        this.seriesPageViewModelInjector = SeriesPageFragment_MembersInjector
                .create(contentRepositoryProvider, sessionProvider, identityRepositoryProvider);
        // Every provider exists by this point, so the remaining injectors can be created in any
        // order.
        this.contentRowsFragmentInjector = OptionsMembersInjector.create(sessionProvider, eventTrackerProvider);
        this.tvLoginFragmentInjector = LoginFragment_MembersInjector
                .create(sessionProvider, accountServiceProvider, eventTrackerProvider);
        this.settingsFragmentInjector = OptionsItemMembersInjector.create(sessionProvider, eventTrackerProvider);
        this.browseFragmentInjector = DebugMembersInjector.create(sessionProvider, eventTrackerProvider);
        this.ageRestrictionFragmentInjector = AgeRestrictionFragment_MembersInjector.create(sessionProvider, eventTrackerProvider);
        this.seriesPageFragmentInjector = PlaybackMembersInjector.create(sessionProvider, eventTrackerProvider);
        this.deepLinkViewModelInjector = ContentMembersInjector
                .create(contentRepositoryProvider, sessionProvider, eventTrackerProvider);
        this.tvActivityInjector = TVActivity_MembersInjector.create(sessionProvider, eventTrackerProvider);
        this.allProgramsFragment2Injector = SearchFeatureMembersInjector.create(eventTrackerProvider);
        this.tvSearchActivityInjector = TVSearchActivityMembersInjector.create(eventTrackerProvider);
        this.tvSearchFragmentInjector = TVSearchFragmentMembersInjector.create(eventTrackerProvider);
        // Takes the shared content repository, so the cast view model works on the same repository
        // instance as the other targets of this component.
        this.castViewModelInjector = PresenterMembersInjector.create(contentRepositoryProvider);
    }

    /**
     * Every inject overload forwards to the injector built for that exact type in initialize; the
     * component adds no checks of its own.
     */
    @Override
    public void inject(final StartupChecker view) {
        this.startupCheckerInjector.injectMembers(view);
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
        // Uses the injector with the widest set of providers: backend API, content repository,
        // account service, session, event tracker, formatter and A/B tests.
        this.baseActivityInjector.injectMembers(view);
    }

    @Override
    public void inject(final BaseFragment view) {
        this.baseFragmentInjector.injectMembers(view);
    }

    @Override
    public void inject(final AnalyticsTracker view) {
        this.analyticsTrackerInjector.injectMembers(view);
    }

    @Override
    public void inject(final AllProgramsViewModel view) {
        // Filled by the injector from FilterAdapter_MembersInjector, which was given only the
        // content repository provider.
        this.allProgramsViewModelInjector.injectMembers(view);
    }

    @Override
    public void inject(final SearchViewModel view) {
        this.searchViewModelInjector.injectMembers(view);
    }

    @Override
    public void inject(final ContentPageViewModel view) {
        // Receives the content repository, session, identity repository and event tracker
        // providers.
        this.contentPageViewModelInjector.injectMembers(view);
    }

    @Override
    public void inject(final PlayerViewModel view) {
        this.playerViewModelInjector.injectMembers(view);
    }

    @Override
    public void inject(final ContentPageAdapter view) {
        this.contentPageAdapterInjector.injectMembers(view);
    }

    @Override
    public void inject(final SeriesPageViewModel view) {
        // Receives the content repository, session and identity repository providers, but no event
        // tracker.
        this.seriesPageViewModelInjector.injectMembers(view);
    }

    @Override
    public void inject(final ContentRowsFragment view) {
        this.contentRowsFragmentInjector.injectMembers(view);
    }

    @Override
    public void inject(final TVLoginFragment view) {
        // Also receives the account service, unlike the other TV settings targets.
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
        // Receives the content repository in addition to session and event tracking.
        this.deepLinkViewModelInjector.injectMembers(view);
    }

    @Override
    public void inject(final TVActivity view) {
        this.tvActivityInjector.injectMembers(view);
    }

    @Override
    public void inject(final AllProgramsFragment2 view) {
        // This target and the two TV search targets receive only the event tracker.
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
        this.castViewModelInjector.injectMembers(view);
    }

    /**
     * Collects the single AppModule the graph needs; build can be called more than once, and each
     * call yields a separate component with its own memoized instances over the same module.
     */
    public static final class Builder {

        /**
         * Stays null until appModule(...) is called, and build refuses to proceed without it.
         */
        private AppModule appModule;

        private Builder() {
        }

        public AppComponent build() {
            // Fails at build time with the module's class name instead of passing a null module
            // into every provider factory.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }

        public Builder appModule(final AppModule appModule) {
            // Preconditions.checkNotNull throws NullPointerException on null, so a null module is
            // rejected here rather than at build(); returning this allows chaining.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

    }
}
