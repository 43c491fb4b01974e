/*
 * Supplies the BackendApi that AppModule holds as contentApi; AppComponentImpl memoizes it with
 * DoubleCheck.
 */
package com.quanero.android.di;

import com.quanero.android.login.api.BackendApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideContentApiFactory implements Factory<BackendApi> {

    private final AppModule module;

    public ProvideContentApiFactory(final AppModule module) {
        this.module = module;
    }

    public static Factory<BackendApi> create(final AppModule module) {
        return new ProvideContentApiFactory(module);
    }

    @Override
    public BackendApi get() {
        final BackendApi result = module.getContentApi();
        // The null check runs on every call to get(), so a null module value fails each request.
        return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    }
}
