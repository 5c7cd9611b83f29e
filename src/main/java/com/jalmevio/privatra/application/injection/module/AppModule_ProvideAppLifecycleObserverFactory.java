/*
 * Supplies an AppLifecycleObserver as a Dagger Factory: get() routes the stored AppModule through
 * provideInstance to proxyProvideAppLifecycleObserver, which calls the module's
 * provideAppLifecycleObserver and rejects null.
 */
package com.jalmevio.privatra.application.injection.module;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.jalmevio.privatra.presentation.viewservices.AppLifecycleObserver;

public final class AppModule_ProvideAppLifecycleObserverFactory implements Factory<AppLifecycleObserver> {

	public final AppModule module;

	public AppModule_ProvideAppLifecycleObserverFactory(AppModule module) {
		this.module = module;
	}

	@Override public AppLifecycleObserver get() {
		return provideInstance(module);
	}

	public static AppModule_ProvideAppLifecycleObserverFactory create(AppModule module) {
		return new AppModule_ProvideAppLifecycleObserverFactory(module);
	}

	public static AppLifecycleObserver provideInstance(AppModule module) {
		return proxyProvideAppLifecycleObserver(module);
	}

	/**
	 * No dependency is resolved before the module call. Each invocation asks the module again, and
	 * a null observer ends in a NullPointerException with this message.
	 */
	public static AppLifecycleObserver proxyProvideAppLifecycleObserver(AppModule instance) {
		AppLifecycleObserver observer = instance.provideAppLifecycleObserver();
		Preconditions.checkNotNull(observer, "Cannot return null from a non-@Nullable @Provides method");
		return observer;
	}
}
