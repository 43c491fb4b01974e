/*
 * Supplies the RelativeTimeFormatter passed to AppModule as configProvider, through
 * getConfigProvider.
 */
package com.quanero.android.di;

import app.programs.info.RelativeTimeFormatter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideConfigFactory implements Factory<RelativeTimeFormatter> {

    private final AppModule module;

    public ProvideConfigFactory(final AppModule module) {
        this.module = module;
    }

    public static Factory<RelativeTimeFormatter> create(final AppModule module) {
        return new ProvideConfigFactory(module);
    }

    @Override
    public RelativeTimeFormatter get() {
        final RelativeTimeFormatter result = module.getConfigProvider();
        // Throws NullPointerException with this message when the module holds null, at request
        // time rather than when the graph is built.
        return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    }
}
