/*
 * Supplies a PermissionManager as a Dagger Factory: get() routes the stored AppModule through
 * provideInstance to proxyProvidePermissionManager, which calls the module's
 * providePermissionManager and refuses null.
 */
package com.jalmevio.privatra.application.injection.module;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.jalmevio.privatra.presentation.viewservices.PermissionManager;

public final class AppModule_ProvidePermissionManagerFactory implements Factory<PermissionManager> {

	public final AppModule module;

	public AppModule_ProvidePermissionManagerFactory(AppModule module) {
		this.module = module;
	}

	@Override public PermissionManager get() {
		return provideInstance(module);
	}

	public static AppModule_ProvidePermissionManagerFactory create(AppModule module) {
		return new AppModule_ProvidePermissionManagerFactory(module);
	}

	public static PermissionManager provideInstance(AppModule module) {
		return proxyProvidePermissionManager(module);
	}

	/**
	 * Needs only the module. A null manager makes Preconditions.checkNotNull throw a
	 * NullPointerException with this message, so callers get a non-null manager or an exception.
	 */
	public static PermissionManager proxyProvidePermissionManager(AppModule instance) {
		PermissionManager manager = instance.providePermissionManager();
		Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
		return manager;
	}
}
