/*
 * Produces an IProgressService for Dagger: get() hands the ActivityModule and a FragmentActivity
 * provider to provideInstance. That method resolves the activity and passes it to
 * proxyProvideProgressService, which calls the module's provideProgressService and rejects a null
 * service.
 */
package com.jalmevio.privatra.application.injection.module;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.jalmevio.privatra.presentation.viewservices.IProgressService;

import javax.inject.Provider;

public final class ActivityModule_ProvideProgressServiceFactory implements Factory<IProgressService> {

	public final ActivityModule module;

	/**
	 * The activity is kept behind a Provider, so it is fetched on each get() call instead of at
	 * construction.
	 */
	public final Provider<FragmentActivity> activityProvider;

	public ActivityModule_ProvideProgressServiceFactory(ActivityModule module,
			Provider<FragmentActivity> activityProvider) {
		this.module = module;
		this.activityProvider = activityProvider;
	}

	@Override public IProgressService get() {
		return provideInstance(module, activityProvider);
	}

	public static ActivityModule_ProvideProgressServiceFactory create(ActivityModule module,
			Provider<FragmentActivity> activityProvider) {
		return new ActivityModule_ProvideProgressServiceFactory(module, activityProvider);
	}

	public static IProgressService provideInstance(ActivityModule module,
			Provider<FragmentActivity> activityProvider) {
		// Each call resolves the activity anew before asking the module.
		return proxyProvideProgressService(module, activityProvider.get());
	}

	public static IProgressService proxyProvideProgressService(ActivityModule instance,
			FragmentActivity activity) {
		IProgressService service = instance.provideProgressService(activity);
		// If the module returns null, a NullPointerException with this message is thrown instead
		// of returning the value.
		Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
		return service;
	}
}
