/*
 * Injects a PermissionFragment with two values. The view model factory goes into a field handled
 * by BaseFragment's injector, and the permission manager goes into the fragment's own field. Each
 * injectMembers call asks both providers again.
 */
package com.jalmevio.privatra.presentation.views;

import androidx.lifecycle.ViewModelProvider;

import com.jalmevio.privatra.presentation.viewservices.PermissionManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PermissionFragment_MembersInjector implements MembersInjector<PermissionFragment> {
    public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public final Provider<PermissionManager> permissionManagerProvider;

    public PermissionFragment_MembersInjector(
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
            Provider<PermissionManager> permissionManagerProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.permissionManagerProvider = permissionManagerProvider;
    }

    /**
     * The factory is written before the permission manager; if the permission manager provider
     * throws, the fragment keeps the new factory and its permission manager field is unchanged.
     */
    @Override
    public void injectMembers(PermissionFragment instance) {
        BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectPermissionManager(instance, permissionManagerProvider.get());
    }

    public static MembersInjector<PermissionFragment> create(
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
            Provider<PermissionManager> permissionManagerProvider) {
        return new PermissionFragment_MembersInjector(viewModelFactoryProvider, permissionManagerProvider);
    }

    /**
     * Overwrites the field with whatever is passed, null included.
     */
    public static void injectPermissionManager(PermissionFragment instance,
            PermissionManager permissionManager) {
        instance.permissionManager = permissionManager;
    }

}
