package com.jalmevio.privatra.application.injection.module;

import di.internal.Preconditions;
import di.internal.TypedProvider;

import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.presentation.components.TokenSdkResetHandler;

import di.inject.Provider;

public final class AppModule_ProvideTokenSdkResetHandlerFactory implements TypedProvider<TokenSdkResetHandler> {

	public final AppModule module;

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
		return proxyProvideTokenSdkResetHandler(module, appSettingsProvider.get());
	}

	public static TokenSdkResetHandler proxyProvideTokenSdkResetHandler(AppModule instance,
			IAppSettings appSettings) {
		TokenSdkResetHandler handler = instance.provideTokenSdkResetHandler(appSettings);
		Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable @Provides method");
		return handler;
	}
}
