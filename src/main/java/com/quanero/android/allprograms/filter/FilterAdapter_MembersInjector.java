/*
 * Injects a ContentRepository from the held provider into the repository field of an
 * AllProgramsViewModel. Each injectMembers call asks the provider again, so whether instances
 * share one repository depends on that provider. A null instance throws NullPointerException.
 */
package com.quanero.android.allprograms.filter;

import com.quanero.android.content.repository.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterAdapter_MembersInjector implements MembersInjector<AllProgramsViewModel> {
    private final Provider<ContentRepository> provider;

    public FilterAdapter_MembersInjector(Provider<ContentRepository> provider) {
        this.provider = provider;
    }

    public static MembersInjector<AllProgramsViewModel> create(Provider<ContentRepository> provider) {
        return new FilterAdapter_MembersInjector(provider);
    }

    @Override
    public void injectMembers(AllProgramsViewModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.repository = provider.get();
    }
}
