/*
 * Produces a NavigationService for Dagger from an ActivityModule and an ITokenSdkRepository
 * provider. get() calls provideInstance, which resolves the repository from the provider and
 * passes it to proxyProvideNavigationService. That method asks the module's
 * provideNavigationService for the service and throws if the result is null.
 */
package com.jalmevio.privatra.application.injection.module;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.jalmevio.privatra.business.ITokenSdkRepository;
import com.jalmevio.privatra.presentation.viewservices.NavigationService;

import javax.inject.Provider;

public final class ActivityModule_ProvideNavigationServiceFactory implements Factory<NavigationService> {

	public final ActivityModule module;

	/**
	 * Stored as a Provider so that the repository is resolved only when get() is called, once per
	 * call.
	 */
	public final Provider<ITokenSdkRepository> tokenSdkRepositoryProvider;

	public ActivityModule_ProvideNavigationServiceFactory(
			ActivityModule module,
			Provider<ITokenSdkRepository> tokenSdkRepositoryProvider) {
		this.module = module;
		this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
	}

	@Override public NavigationService get() {
		return provideInstance(module, tokenSdkRepositoryProvider);
	}

	public static ActivityModule_ProvideNavigationServiceFactory create(ActivityModule module,
			Provider<ITokenSdkRepository> tokenSdkRepositoryProvider) {
		return new ActivityModule_ProvideNavigationServiceFactory(module, tokenSdkRepositoryProvider);
	}

	public static NavigationService provideInstance(ActivityModule module,
			Provider<ITokenSdkRepository> tokenSdkRepositoryProvider) {
		// The repository is resolved before the module is called, so an exception from the
		// provider means the module's provideNavigationService is never reached.
		return proxyProvideNavigationService(module, tokenSdkRepositoryProvider.get());
	}

	/**
	 * This static method takes an already-resolved repository, so a service can be built without a
	 * provider.
	 */
	public static NavigationService proxyProvideNavigationService(ActivityModule instance,
			ITokenSdkRepository tokenSdkRepository) {
		NavigationService service = instance.provideNavigationService(tokenSdkRepository);
		// A null result from the module becomes a NullPointerException carrying this message.
		Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
		return service;
	}
}
