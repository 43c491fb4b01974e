/*
 * Fills the three dependency fields of a SeriesPageViewModel, taking one value from each supplied
 * provider on every injectMembers call.
 */
package com.quanero.android.seriespage;

import com.quanero.android.user.AccountSession;
import com.quanero.android.content.repository.ContentRepository;
import com.quanero.android.content.repository.IdentityRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeriesPageFragment_MembersInjector implements MembersInjector<SeriesPageViewModel> {
  private final Provider<ContentRepository> repositoryProvider;

  private final Provider<AccountSession> sessionProvider;

  private final Provider<IdentityRepository> configProvider;

  public SeriesPageFragment_MembersInjector(Provider<ContentRepository> repositoryProvider,
      Provider<AccountSession> sessionProvider, Provider<IdentityRepository> configProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
  }

  /**
   * Static factory that only wraps the constructor, returning the injector typed as
   * MembersInjector.
   */
  public static MembersInjector<SeriesPageViewModel> create(
      Provider<ContentRepository> repositoryProvider, Provider<AccountSession> sessionProvider,
      Provider<IdentityRepository> configProvider) {
    return new SeriesPageFragment_MembersInjector(repositoryProvider, sessionProvider, configProvider);
  }

  @Override
  public void injectMembers(SeriesPageViewModel instance) {
    // Rejects a null target with NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider order matches constructor order: the repository, session and identity providers
    // feed contentRepository, userService and identityRepository, and any earlier values are
    // overwritten.
    instance.contentRepository = repositoryProvider.get();
    instance.userService = sessionProvider.get();
    instance.identityRepository = configProvider.get();
  }
}
