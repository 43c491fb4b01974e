/*
 * Supplies the AccountSession passed to AppModule as trackingService, through getCacheClient.
 */
package com.quanero.android.di;

import com.quanero.android.user.AccountSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideTrackingServiceFactory implements Factory<AccountSession> {

    private final AppModule module;

    public ProvideTrackingServiceFactory(final AppModule module) {
        this.module = module;
    }

    public static Factory<AccountSession> create(final AppModule module) {
        return new ProvideTrackingServiceFactory(module);
    }

    @Override
    public AccountSession get() {
        final AccountSession result = module.getCacheClient();
        // Null fails with NullPointerException; AppComponentImpl's DoubleCheck caches the first
        // non-null result for the component.
        return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    }
}
