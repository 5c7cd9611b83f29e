/*
 * Injects a PermissionActivity in two layers. The five fields it shares with BaseActivity are
 * written through BaseActivity_MembersInjector's static setters, and then its own permission
 * manager field is written here. The six providers are held as fields, and each is asked for a
 * value on every injectMembers call. Because this class lists the base fields explicitly, a field
 * added to BaseActivity also has to be added to this constructor, create and injectMembers, or
 * PermissionActivity will leave it unset.
 */
package com.jalmevio.privatra.presentation.views;

import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.business.ITokenSdkRepository;
import com.jalmevio.privatra.presentation.viewservices.AppLifecycleObserver;
import com.jalmevio.privatra.presentation.viewservices.IDialogService;
import com.jalmevio.privatra.presentation.viewservices.NavigationService;
import com.jalmevio.privatra.presentation.viewservices.PermissionManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PermissionActivity_MembersInjector implements MembersInjector<PermissionActivity> {
    public final Provider<IAppSettings> appSettingsProvider;

    public final Provider<ITokenSdkRepository> tokenSdkRepositoryProvider;

    public final Provider<AppLifecycleObserver> appLifecycleObserverProvider;

    public final Provider<NavigationService> navigationServiceProvider;

    public final Provider<IDialogService> dialogServiceProvider;

    /**
     * This is the only provider beyond BaseActivity's five, and its value goes into
     * PermissionActivity's own field.
     */
    public final Provider<PermissionManager> permissionManagerProvider;

    public PermissionActivity_MembersInjector(Provider<IAppSettings> appSettingsProvider,
            Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
            Provider<AppLifecycleObserver> appLifecycleObserverProvider,
            Provider<NavigationService> navigationServiceProvider,
            Provider<IDialogService> dialogServiceProvider,
            Provider<PermissionManager> permissionManagerProvider) {
        this.appSettingsProvider = appSettingsProvider;
        this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
        this.appLifecycleObserverProvider = appLifecycleObserverProvider;
        this.navigationServiceProvider = navigationServiceProvider;
        this.dialogServiceProvider = dialogServiceProvider;
        this.permissionManagerProvider = permissionManagerProvider;
    }

    /**
     * The base fields are set first and the permission manager last; a provider that throws stops
     * the sequence there, leaving the remaining fields as they were.
     */
    @Override
    public void injectMembers(PermissionActivity instance) {
        BaseActivity_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
        BaseActivity_MembersInjector.injectTokenSdkRepository(instance, tokenSdkRepositoryProvider.get());
        BaseActivity_MembersInjector.injectAppLifecycleObserver(instance, appLifecycleObserverProvider.get());
        BaseActivity_MembersInjector.injectNavigationService(instance, navigationServiceProvider.get());
        BaseActivity_MembersInjector.injectDialogService(instance, dialogServiceProvider.get());
        injectPermissionManager(instance, permissionManagerProvider.get());
    }

    /**
     * Takes the same order as the constructor: the five base providers, then the permission
     * manager provider.
     */
    public static MembersInjector<PermissionActivity> create(
            Provider<IAppSettings> appSettingsProvider,
            Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
            Provider<AppLifecycleObserver> appLifecycleObserverProvider,
            Provider<NavigationService> navigationServiceProvider,
            Provider<IDialogService> dialogServiceProvider,
            Provider<PermissionManager> permissionManagerProvider) {
        return new PermissionActivity_MembersInjector(appSettingsProvider, tokenSdkRepositoryProvider, appLifecycleObserverProvider, navigationServiceProvider, dialogServiceProvider, permissionManagerProvider);
    }

    /**
     * Public and static, so other code can set the field on an existing PermissionActivity without
     * building an injector.
     */
    public static void injectPermissionManager(PermissionActivity instance,
            PermissionManager permissionManager) {
        instance.permissionManager = permissionManager;
    }

}
