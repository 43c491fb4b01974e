/*
 * Supplies the ContentService that AppModule read from contentApi.getSessionStore(), through
 * getTrackingService.
 */
package com.quanero.android.di;

import com.quanero.android.remote.api.ContentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideNetworkClientFactory implements Factory<ContentService> {

    private final AppModule module;

    public ProvideNetworkClientFactory(final AppModule module) {
        this.module = module;
    }

    public static Factory<ContentService> create(final AppModule module) {
        return new ProvideNetworkClientFactory(module);
    }

    @Override
    public ContentService get() {
        final ContentService result = module.getTrackingService();
        // Once DoubleCheck has cached a non-null result, later requests in the component no longer
        // reach this method.
        return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    }
}
