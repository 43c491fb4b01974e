/*
 * Supplies a SearchViewModel with its content repository: create wraps a repository provider, and
 * each injectMembers call asks that provider for a repository and assigns it to the view model's
 * repository field.
 */
package com.quanero.android.search;

import com.quanero.android.content.repository.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragmentMembersInjector implements MembersInjector<SearchViewModel> {
  private final Provider<ContentRepository> repositoryProvider;

  public SearchFragmentMembersInjector(Provider<ContentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SearchViewModel> create(
      Provider<ContentRepository> repositoryProvider) {
    return new SearchFragmentMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SearchViewModel instance) {
    if (instance == null) {
      // A null instance is rejected before the provider is asked for anything.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }
}
