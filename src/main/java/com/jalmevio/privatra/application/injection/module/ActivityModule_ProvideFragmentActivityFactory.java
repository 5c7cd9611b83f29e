/*
 * Supplies a FragmentActivity as a Dagger Factory: get() passes the stored ActivityModule via
 * provideInstance to proxyProvideFragmentActivity, which calls the module's
 * provideFragmentActivity and rejects null. Other factories here take this type through a
 * Provider<FragmentActivity>.
 */
package com.jalmevio.privatra.application.injection.module;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ActivityModule_ProvideFragmentActivityFactory implements Factory<FragmentActivity> {

	public final ActivityModule module;

	public ActivityModule_ProvideFragmentActivityFactory(ActivityModule module) {
		this.module = module;
	}

	@Override public FragmentActivity get() {
		return provideInstance(module);
	}

	public static ActivityModule_ProvideFragmentActivityFactory create(ActivityModule module) {
		return new ActivityModule_ProvideFragmentActivityFactory(module);
	}

	public static FragmentActivity provideInstance(ActivityModule module) {
		return proxyProvideFragmentActivity(module);
	}

	/**
	 * Preconditions.checkNotNull throws a NullPointerException with this message when the module
	 * returns null, so callers get a non-null activity or an exception.
	 */
	public static FragmentActivity proxyProvideFragmentActivity(ActivityModule instance) {
		FragmentActivity activity = instance.provideFragmentActivity();
		Preconditions.checkNotNull(activity, "Cannot return null from a non-@Nullable @Provides method");
		return activity;
	}
}
