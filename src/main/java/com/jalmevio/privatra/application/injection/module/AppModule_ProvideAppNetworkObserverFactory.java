/*
 * Produces an AppNetworkObserver for Dagger from an AppModule and a provider of the Application.
 * get() calls provideInstance, which resolves the Application and hands it to
 * proxyProvideAppNetworkObserver. That method calls the module's provideAppNetworkObserver with it
 * and throws if the module returns null.
 */
package com.jalmevio.privatra.application.injection.module;

import android.app.Application;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.jalmevio.privatra.presentation.viewservices.AppNetworkObserver;

import javax.inject.Provider;

public final class AppModule_ProvideAppNetworkObserverFactory implements Factory<AppNetworkObserver> {

	public final AppModule module;

	/**
	 * Provider of the Application, which is passed to the module as the observer's context and
	 * resolved on each get() call.
	 */
	public final Provider<Application> contextProvider;

	public AppModule_ProvideAppNetworkObserverFactory(AppModule module,
			Provider<Application> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override public AppNetworkObserver get() {
		return provideInstance(module, contextProvider);
	}

	public static AppModule_ProvideAppNetworkObserverFactory create(AppModule module,
			Provider<Application> contextProvider) {
		return new AppModule_ProvideAppNetworkObserverFactory(module, contextProvider);
	}

	public static AppNetworkObserver provideInstance(AppModule module,
			Provider<Application> contextProvider) {
		// The Application is obtained before the module is called, so an exception from the
		// provider means no observer is created.
		return proxyProvideAppNetworkObserver(module, contextProvider.get());
	}

	public static AppNetworkObserver proxyProvideAppNetworkObserver(AppModule instance,
			Application context) {
		AppNetworkObserver observer = instance.provideAppNetworkObserver(context);
		// A null observer from the module becomes a NullPointerException with this message.
		Preconditions.checkNotNull(observer, "Cannot return null from a non-@Nullable @Provides method");
		return observer;
	}
}
