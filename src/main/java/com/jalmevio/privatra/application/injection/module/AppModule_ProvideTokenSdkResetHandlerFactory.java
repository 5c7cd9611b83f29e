/*
 * Produces a TokenSdkResetHandler for Dagger from an AppModule and a provider of IAppSettings.
 * get() goes through provideInstance, which resolves the settings, and then through
 * proxyProvideTokenSdkResetHandler. That method passes the settings to the module's
 * provideTokenSdkResetHandler and rejects a null handler.
 */
package com.jalmevio.privatra.application.injection.module;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.presentation.components.TokenSdkResetHandler;

import javax.inject.Provider;

public final class AppModule_ProvideTokenSdkResetHandlerFactory implements Factory<TokenSdkResetHandler> {

	public final AppModule module;

	/**
	 * Kept as a Provider, so the settings are fetched when get() runs, once per call, not at
	 * construction.
	 */
	public final Provider<IAppSettings> appSettingsProvider;

	public AppModule_ProvideTokenSdkResetHandlerFactory(AppModule module,
			Provider<IAppSettings> appSettingsProvider) {
		this.module = module;
		this.appSettingsProvider = appSettingsProvider;
	}

	@Override public TokenSdkResetHandler get() {
		return provideInstance(module, appSettingsProvider);
	}

	public static AppModule_ProvideTokenSdkResetHandlerFactory create(AppModule module,
			Provider<IAppSettings> appSettingsProvider) {
		return new AppModule_ProvideTokenSdkResetHandlerFactory(module, appSettingsProvider);
	}

	public static TokenSdkResetHandler provideInstance(AppModule module,
			Provider<IAppSettings> appSettingsProvider) {
		// The settings are resolved before the module is called, so a failing provider prevents
		// any handler from being built.
		return proxyProvideTokenSdkResetHandler(module, appSettingsProvider.get());
	}

	/**
	 * This static entry point accepts already-resolved settings, so a handler can be built without
	 * a provider.
	 */
	public static TokenSdkResetHandler proxyProvideTokenSdkResetHandler(AppModule instance,
			IAppSettings appSettings) {
		TokenSdkResetHandler handler = instance.provideTokenSdkResetHandler(appSettings);
		// A null handler from the module becomes a NullPointerException with this message.
		Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable @Provides method");
		return handler;
	}
}
