/*
 * Supplies an AdjustHelper as a Dagger Factory: get() passes the stored AppModule through
 * provideInstance to proxyProvideAdjustTracker, which calls the module's provideAdjustTracker and
 * refuses a null result.
 */
package com.jalmevio.privatra.application.injection.module;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.jalmevio.privatra.business.tracking.AdjustHelper;

public final class AppModule_ProvideAdjustTrackerFactory implements Factory<AdjustHelper> {

	public final AppModule module;

	public AppModule_ProvideAdjustTrackerFactory(AppModule module) {
		this.module = module;
	}

	@Override public AdjustHelper get() {
		return provideInstance(module);
	}

	public static AppModule_ProvideAdjustTrackerFactory create(AppModule module) {
		return new AppModule_ProvideAdjustTrackerFactory(module);
	}

	public static AdjustHelper provideInstance(AppModule module) {
		return proxyProvideAdjustTracker(module);
	}

	/**
	 * The module needs no other input here. A null helper makes Preconditions.checkNotNull throw a
	 * NullPointerException with the given message.
	 */
	public static AdjustHelper proxyProvideAdjustTracker(AppModule instance) {
		AdjustHelper helper = instance.provideAdjustTracker();
		Preconditions.checkNotNull(helper, "Cannot return null from a non-@Nullable @Provides method");
		return helper;
	}
}
