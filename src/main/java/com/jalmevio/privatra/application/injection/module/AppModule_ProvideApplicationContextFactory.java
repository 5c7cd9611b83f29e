/*
 * Supplies the Application as a Dagger Factory: get() passes the stored AppModule through
 * provideInstance to proxyProvideApplicationContext, which calls the module's
 * provideApplicationContext and rejects null.
 */
package com.jalmevio.privatra.application.injection.module;

import android.app.Application;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class AppModule_ProvideApplicationContextFactory implements Factory<Application> {

	public final AppModule module;

	public AppModule_ProvideApplicationContextFactory(AppModule module) {
		this.module = module;
	}

	@Override public Application get() {
		return provideInstance(module);
	}

	public static AppModule_ProvideApplicationContextFactory create(AppModule module) {
		return new AppModule_ProvideApplicationContextFactory(module);
	}

	public static Application provideInstance(AppModule module) {
		return proxyProvideApplicationContext(module);
	}

	/**
	 * Preconditions.checkNotNull throws a NullPointerException with this message if the module
	 * returns null, so get() never returns a null Application.
	 */
	public static Application proxyProvideApplicationContext(AppModule instance) {
		Application application = instance.provideApplicationContext();
		Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
		return application;
	}
}
