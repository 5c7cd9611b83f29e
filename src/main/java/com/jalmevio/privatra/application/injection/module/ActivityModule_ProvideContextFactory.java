/*
 * Supplies a Context as a Dagger Factory: get() routes the stored ActivityModule through
 * provideInstance to proxyProvideContext, which calls the module's provideContext and rejects a
 * null result.
 */
package com.jalmevio.privatra.application.injection.module;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ActivityModule_ProvideContextFactory implements Factory<Context> {

	public final ActivityModule module;

	public ActivityModule_ProvideContextFactory(ActivityModule module) {
		this.module = module;
	}

	@Override public Context get() {
		return provideInstance(module);
	}

	public static ActivityModule_ProvideContextFactory create(ActivityModule module) {
		return new ActivityModule_ProvideContextFactory(module);
	}

	public static Context provideInstance(ActivityModule module) {
		return proxyProvideContext(module);
	}

	/**
	 * A null Context from the module makes Preconditions.checkNotNull throw a
	 * NullPointerException, so get() returns a non-null value or fails.
	 */
	public static Context proxyProvideContext(ActivityModule instance) {
		Context context = instance.provideContext();
		Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
		return context;
	}
}
