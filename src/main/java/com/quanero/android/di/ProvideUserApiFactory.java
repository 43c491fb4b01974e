/*
 * Supplies the AccountService passed to AppModule as userApi, through getUserApi.
 */
package com.quanero.android.di;

import com.quanero.android.login.api.AccountService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUserApiFactory implements Factory<AccountService> {

    private final AppModule module;

    public ProvideUserApiFactory(final AppModule module) {
        this.module = module;
    }

    public static Factory<AccountService> create(final AppModule module) {
        return new ProvideUserApiFactory(module);
    }

    @Override
    public AccountService get() {
        final AccountService result = module.getUserApi();
        // Throws NullPointerException with this message when userApi was null, at the time the
        // value is requested.
        return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    }
}
