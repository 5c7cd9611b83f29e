/*
 * Produces a FirebaseAnalytics instance for Dagger from an AppModule and an Application provider.
 * get() calls provideInstance, which resolves the Application and passes it to
 * proxyProvideFirebaseAnalytics. That method asks the module's provideFirebaseAnalytics for the
 * instance and rejects a null result.
 */
package com.jalmevio.privatra.application.injection.module;

import android.app.Application;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Provider;

public final class AppModule_ProvideFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {

	public final AppModule module;

	/**
	 * Provider of the Application handed to the module, resolved on each get() call rather than
	 * stored as a value.
	 */
	public final Provider<Application> contextProvider;

	public AppModule_ProvideFirebaseAnalyticsFactory(AppModule module,
			Provider<Application> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override public FirebaseAnalytics get() {
		return provideInstance(module, contextProvider);
	}

	public static AppModule_ProvideFirebaseAnalyticsFactory create(AppModule module,
			Provider<Application> contextProvider) {
		return new AppModule_ProvideFirebaseAnalyticsFactory(module, contextProvider);
	}

	public static FirebaseAnalytics provideInstance(AppModule module,
			Provider<Application> contextProvider) {
		// The Application is resolved first, on every call, and only then is the module asked for
		// the analytics instance.
		return proxyProvideFirebaseAnalytics(module, contextProvider.get());
	}

	public static FirebaseAnalytics proxyProvideFirebaseAnalytics(AppModule instance,
			Application context) {
		FirebaseAnalytics analytics = instance.provideFirebaseAnalytics(context);
		// A null analytics instance from the module ends in a NullPointerException carrying this
		// message.
		Preconditions.checkNotNull(analytics, "Cannot return null from a non-@Nullable @Provides method");
		return analytics;
	}
}
