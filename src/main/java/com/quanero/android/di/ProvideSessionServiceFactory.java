/*
 * Supplies the EventTracker passed to AppModule as sessionService, through getSessionService.
 */
package com.quanero.android.di;

import com.quanero.android.analytics.EventTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSessionServiceFactory implements Factory<EventTracker> {

    private final AppModule module;

    public ProvideSessionServiceFactory(final AppModule module) {
        this.module = module;
    }

    public static Factory<EventTracker> create(final AppModule module) {
        return new ProvideSessionServiceFactory(module);
    }

    @Override
    public EventTracker get() {
        final EventTracker result = module.getSessionService();
        // Because this check runs at request time, a null sessionService surfaces only when
        // something first asks for the tracker.
        return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    }
}
