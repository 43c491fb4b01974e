/*
 * Fills the three dependency fields of a DeepLinkViewModel from providers given at construction,
 * asking each provider for one value on every injectMembers call; the class holds no other state.
 */
package com.quanero.android.navigation;

import com.quanero.android.analytics.EventTracker;
import com.quanero.android.user.AccountSession;
import com.quanero.android.content.repository.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentMembersInjector implements MembersInjector<DeepLinkViewModel> {
  private final Provider<ContentRepository> repositoryProvider;

  private final Provider<AccountSession> sessionProvider;

  private final Provider<EventTracker> profileProvider;

  public ContentMembersInjector(Provider<ContentRepository> repositoryProvider,
      Provider<AccountSession> sessionProvider, Provider<EventTracker> profileProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionProvider = sessionProvider;
    this.profileProvider = profileProvider;
  }

  /**
   * Static factory that only wraps the constructor and hands the result back typed as a plain
   * MembersInjector.
   */
  public static MembersInjector<DeepLinkViewModel> create(Provider<ContentRepository> repositoryProvider,
      Provider<AccountSession> sessionProvider, Provider<EventTracker> profileProvider) {
    return new ContentMembersInjector(repositoryProvider, sessionProvider, profileProvider);
  }

  @Override
  public void injectMembers(DeepLinkViewModel instance) {
    // A null target fails at once with NullPointerException, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field takes the value of the provider in the matching constructor position: the first
    // goes to repository, the second to tracker and the third to googleAnalyticsHelper. Any
    // earlier field values are overwritten.
    instance.repository = repositoryProvider.get();
    instance.tracker = sessionProvider.get();
    instance.googleAnalyticsHelper = profileProvider.get();
  }
}
