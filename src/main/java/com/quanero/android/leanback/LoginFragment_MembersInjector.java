/*
 * Fills a TVLoginFragment's account session, account service and event tracker fields from three
 * providers. The static create and the constructor only store the providers. Each injectMembers
 * call asks every provider once, in field order, and assigns the results.
 */
package com.quanero.android.leanback;

import com.quanero.android.login.api.AccountService;
import com.quanero.android.analytics.EventTracker;
import com.quanero.android.user.AccountSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<TVLoginFragment> {
  private final Provider<AccountSession> playerProvider;

  private final Provider<AccountService> loginProvider;

  private final Provider<EventTracker> apiProvider;

  public LoginFragment_MembersInjector(Provider<AccountSession> playerProvider,
      Provider<AccountService> loginProvider, Provider<EventTracker> apiProvider) {
    this.playerProvider = playerProvider;
    this.loginProvider = loginProvider;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<TVLoginFragment> create(Provider<AccountSession> playerProvider,
      Provider<AccountService> loginProvider, Provider<EventTracker> apiProvider) {
    return new LoginFragment_MembersInjector(playerProvider, loginProvider, apiProvider);
  }

  @Override
  public void injectMembers(TVLoginFragment instance) {
    if (instance == null) {
      // A null fragment is rejected before any provider is asked, so no dependency is obtained for
      // it.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userService = playerProvider.get();
    instance.identityClient = loginProvider.get();
    instance.googleAnalyticsIHelper = apiProvider.get();
  }
}
