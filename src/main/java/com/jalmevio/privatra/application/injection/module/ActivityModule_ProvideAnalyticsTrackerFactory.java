/*
 * Builds an AnalyticsTracker for Dagger from the ActivityModule plus providers of a
 * FragmentActivity, FirebaseAnalytics and ITokenSdkRepository. get() hands the stored providers to
 * provideInstance, which resolves each one and passes the values to proxyProvideAnalyticsTracker.
 * That method calls the module's provideAnalyticsTracker and rejects a null result. Each get()
 * call resolves the providers and calls the module again; this factory itself keeps no tracker
 * between calls.
 */
package com.jalmevio.privatra.application.injection.module;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalmevio.privatra.business.ITokenSdkRepository;
import com.jalmevio.privatra.business.tracking.AnalyticsTracker;

import javax.inject.Provider;

public final class ActivityModule_ProvideAnalyticsTrackerFactory implements Factory<AnalyticsTracker> {

	public final ActivityModule module;

	/**
	 * The providers are stored, not their values, so the activity, analytics instance and
	 * repository are obtained only when get() runs, not when the factory is constructed.
	 */
	public final Provider<FragmentActivity> activityProvider;

	public final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

	public final Provider<ITokenSdkRepository> tokenSdkRepositoryProvider;

	public ActivityModule_ProvideAnalyticsTrackerFactory(
			ActivityModule module,
			Provider<FragmentActivity> activityProvider,
			Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
			Provider<ITokenSdkRepository> tokenSdkRepositoryProvider) {
		this.module = module;
		this.activityProvider = activityProvider;
		this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
		this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
	}

	@Override public AnalyticsTracker get() {
		return provideInstance(module, activityProvider, firebaseAnalyticsProvider, tokenSdkRepositoryProvider);
	}

	public static ActivityModule_ProvideAnalyticsTrackerFactory create(
			ActivityModule module,
			Provider<FragmentActivity> activityProvider,
			Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
			Provider<ITokenSdkRepository> tokenSdkRepositoryProvider) {
		return new ActivityModule_ProvideAnalyticsTrackerFactory(
				module, activityProvider, firebaseAnalyticsProvider, tokenSdkRepositoryProvider);
	}

	public static AnalyticsTracker provideInstance(
			ActivityModule module,
			Provider<FragmentActivity> activityProvider,
			Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
			Provider<ITokenSdkRepository> tokenSdkRepositoryProvider) {
		// The three providers are resolved here in argument order (activity, analytics, token
		// repository) before the module is called, so an exception from any of them stops the
		// tracker from being built.
		return proxyProvideAnalyticsTracker(
				module,
				activityProvider.get(),
				firebaseAnalyticsProvider.get(),
				tokenSdkRepositoryProvider.get());
	}

	/**
	 * This static entry point takes already-resolved values, so it can build a tracker without
	 * going through the providers at all.
	 */
	public static AnalyticsTracker proxyProvideAnalyticsTracker(
			ActivityModule instance,
			FragmentActivity activity,
			FirebaseAnalytics firebaseAnalytics,
			ITokenSdkRepository tokenSdkRepository) {
		AnalyticsTracker tracker = instance.provideAnalyticsTracker(activity, firebaseAnalytics, tokenSdkRepository);
		// A null tracker from the module stops here with a NullPointerException carrying this
		// message.
		Preconditions.checkNotNull(tracker, "Cannot return null from a non-@Nullable @Provides method");
		return tracker;
	}
}
