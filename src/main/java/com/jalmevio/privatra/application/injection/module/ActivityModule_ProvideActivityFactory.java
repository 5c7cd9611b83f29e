/*
 * Supplies an Activity as a Dagger Factory: get() passes the stored ActivityModule through
 * provideInstance to proxyProvideActivity, which asks the module for its activity and refuses to
 * hand back null.
 */
package com.jalmevio.privatra.application.injection.module;

import android.app.Activity;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ActivityModule_ProvideActivityFactory implements Factory<Activity> {

	public final ActivityModule module;

	public ActivityModule_ProvideActivityFactory(ActivityModule module) {
		this.module = module;
	}

	@Override public Activity get() {
		return provideInstance(module);
	}

	public static ActivityModule_ProvideActivityFactory create(ActivityModule module) {
		return new ActivityModule_ProvideActivityFactory(module);
	}

	public static Activity provideInstance(ActivityModule module) {
		return proxyProvideActivity(module);
	}

	/**
	 * If the module's provideActivity returns null, Preconditions.checkNotNull throws a
	 * NullPointerException with this message, so a caller of get() never receives a null Activity.
	 */
	public static Activity proxyProvideActivity(ActivityModule instance) {
		Activity activity = instance.provideActivity();
		Preconditions.checkNotNull(activity, "Cannot return null from a non-@Nullable @Provides method");
		return activity;
	}
}
