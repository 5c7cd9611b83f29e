/*
 * Produces an IDialogService for Dagger from an ActivityModule and a provider of
 * ITokenSdkRepository. get() goes through provideInstance, which looks up the repository, and then
 * through proxyProvideDialogService. That last method passes the repository to the module's
 * provideDialogService and refuses a null service.
 */
package com.jalmevio.privatra.application.injection.module;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.jalmevio.privatra.business.ITokenSdkRepository;
import com.jalmevio.privatra.presentation.viewservices.IDialogService;

import javax.inject.Provider;

public final class ActivityModule_ProvideDialogServiceFactory implements Factory<IDialogService> {

	public final ActivityModule module;

	/**
	 * Held as a Provider, so the repository is fetched on each get() rather than once at
	 * construction.
	 */
	public final Provider<ITokenSdkRepository> tokenSdkRepositoryProvider;

	public ActivityModule_ProvideDialogServiceFactory(
			ActivityModule module,
			Provider<ITokenSdkRepository> tokenSdkRepositoryProvider) {
		this.module = module;
		this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
	}

	@Override public IDialogService get() {
		return provideInstance(module, tokenSdkRepositoryProvider);
	}

	public static ActivityModule_ProvideDialogServiceFactory create(ActivityModule module,
			Provider<ITokenSdkRepository> tokenSdkRepositoryProvider) {
		return new ActivityModule_ProvideDialogServiceFactory(module, tokenSdkRepositoryProvider);
	}

	public static IDialogService provideInstance(ActivityModule module,
			Provider<ITokenSdkRepository> tokenSdkRepositoryProvider) {
		// The repository is obtained here on every call, so whether the same repository object is
		// reused depends on how that provider is scoped.
		return proxyProvideDialogService(module, tokenSdkRepositoryProvider.get());
	}

	public static IDialogService proxyProvideDialogService(ActivityModule instance,
			ITokenSdkRepository tokenSdkRepository) {
		IDialogService service = instance.provideDialogService(tokenSdkRepository);
		// A null service from the module ends in a NullPointerException with this message instead
		// of being returned.
		Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
		return service;
	}
}
