/*
 * Declares the injection entry points of the application component: one inject overload per target
 * type, each filling that object's dependencies. AppComponentImpl implements every overload by
 * passing the argument to a MembersInjector it built once at construction, so calling inject never
 * creates new providers.
 */
package com.quanero.android.di;

import com.quanero.android.SplashActivity;
import com.quanero.android.allprograms.filter.AllProgramsViewModel;
import com.quanero.android.chromecast.CastViewModel;
import com.quanero.android.contentpage.ContentPageAdapter;
import com.quanero.android.contentpage.ContentPageViewModel;
import com.quanero.android.leanback.AgeRestrictionFragment;
import com.quanero.android.leanback.TVActivity;
import com.quanero.android.leanback.TVLoginFragment;
import com.quanero.android.leanback.injection.AllProgramsFragment2;
import com.quanero.android.leanback.search.TVSearchActivity;
import com.quanero.android.leanback.search.TVSearchFragment;
import com.quanero.android.leanback.seriespage.SeriesPageFragment;
import com.quanero.android.leanback.settings.BrowseFragment;
import com.quanero.android.leanback.settings.ContentRowsFragment;
import com.quanero.android.leanback.settings.SettingsFragment;
import com.quanero.android.base.BaseActivity;
import com.quanero.android.base.BaseFragment;
import com.quanero.android.main.StartupChecker;
import com.quanero.android.navigation.DeepLinkViewModel;
import com.quanero.android.search.SearchViewModel;
import com.quanero.android.seriespage.SeriesPageViewModel;
import com.quanero.android.core.tracking.analytics.AnalyticsTracker;
import com.quanero.android.videoplayer.exoplayer.ExoPlayerFragment;
import com.quanero.android.videoplayer.exoplayer.PlayerViewModel;

/**
 * Application level dependency injection component definition
 */
public interface AppComponent {

    void inject(StartupChecker view);

    void inject(SplashActivity view);

    void inject(ExoPlayerFragment view);

    /**
     * Java picks the overload by the argument's compile-time type, so a subclass passed through a
     * BaseActivity reference gets only this overload's injector unless a more specific inject is
     * called.
     */
    void inject(BaseActivity view);

    /**
     * The same compile-time rule applies to fragments typed as BaseFragment.
     */
    void inject(BaseFragment view);

    void inject(AnalyticsTracker view);

    void inject(AllProgramsViewModel view);

    void inject(SearchViewModel view);

    void inject(ContentPageViewModel view);

    void inject(PlayerViewModel view);

    /**
     * Targets include adapters and view models as well as activities and fragments; each needs its
     * own overload because AppComponentImpl keeps one injector per declared type.
     */
    void inject(ContentPageAdapter contentPageAdapter);

    void inject(SeriesPageViewModel seriesPageViewModel);

    void inject(ContentRowsFragment contentRowsFragment);

    void inject(TVLoginFragment tvLoginFragment);

    void inject(SettingsFragment settingsFragment);

    void inject(BrowseFragment browseFragment);

    void inject(AgeRestrictionFragment ageRestrictionFragment);

    void inject(SeriesPageFragment seriesPageFragment);

    void inject(DeepLinkViewModel deepLinkViewModel);

    void inject(TVActivity tvActivity);

    void inject(AllProgramsFragment2 allProgramsFragment2);

    void inject(TVSearchActivity searchActivity);

    void inject(TVSearchFragment tvSearchFragment);

    void inject(CastViewModel viewModel);


}
