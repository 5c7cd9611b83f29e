/*
 * Fills five fields of an existing BaseActivity. injectMembers pulls one value from each stored
 * provider and passes it to a static setter that writes the matching field. The setters are public
 * and static, so the PermissionActivity and SplashActivity injectors call them for their inherited
 * fields instead of repeating the assignments. Providers are asked again on each injectMembers
 * call, so whether a second injection stores the same instances depends on each provider.
 */
package com.jalmevio.privatra.presentation.views;

import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.business.ITokenSdkRepository;
import com.jalmevio.privatra.presentation.viewservices.AppLifecycleObserver;
import com.jalmevio.privatra.presentation.viewservices.IDialogService;
import com.jalmevio.privatra.presentation.viewservices.NavigationService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
    /**
     * The providers are kept rather than their values, so nothing is resolved until injectMembers
     * runs.
     */
    public final Provider<IAppSettings> appSettingsProvider;

    public final Provider<ITokenSdkRepository> tokenSdkRepositoryProvider;

    public final Provider<AppLifecycleObserver> appLifecycleObserverProvider;

    public final Provider<NavigationService> navigationServiceProvider;

    public final Provider<IDialogService> dialogServiceProvider;

    public BaseActivity_MembersInjector(Provider<IAppSettings> appSettingsProvider,
            Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
            Provider<AppLifecycleObserver> appLifecycleObserverProvider,
            Provider<NavigationService> navigationServiceProvider,
            Provider<IDialogService> dialogServiceProvider) {
        this.appSettingsProvider = appSettingsProvider;
        this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
        this.appLifecycleObserverProvider = appLifecycleObserverProvider;
        this.navigationServiceProvider = navigationServiceProvider;
        this.dialogServiceProvider = dialogServiceProvider;
    }

    /**
     * Fields are set in this order: settings, token repository, lifecycle observer, navigation,
     * dialog. Each get() runs just before its write, so a provider that throws leaves the earlier
     * fields set and the later ones as they were.
     */
    @Override
    public void injectMembers(BaseActivity instance) {
        injectAppSettings(instance, appSettingsProvider.get());
        injectTokenSdkRepository(instance, tokenSdkRepositoryProvider.get());
        injectAppLifecycleObserver(instance, appLifecycleObserverProvider.get());
        injectNavigationService(instance, navigationServiceProvider.get());
        injectDialogService(instance, dialogServiceProvider.get());
    }

    /**
     * Returns the interface type, so callers depend only on MembersInjector; the providers are
     * stored in the order they are passed.
     */
    public static MembersInjector<BaseActivity> create(Provider<IAppSettings> appSettingsProvider,
            Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
            Provider<AppLifecycleObserver> appLifecycleObserverProvider,
            Provider<NavigationService> navigationServiceProvider,
            Provider<IDialogService> dialogServiceProvider) {
        return new BaseActivity_MembersInjector(appSettingsProvider, tokenSdkRepositoryProvider, appLifecycleObserverProvider, navigationServiceProvider, dialogServiceProvider);
    }

    /**
     * Writes the field directly, so the field must be reachable from this package; any value
     * already there is overwritten.
     */
    public static void injectAppSettings(BaseActivity instance, IAppSettings appSettings) {
        instance.appSettings = appSettings;
    }

    public static void injectTokenSdkRepository(BaseActivity instance,
            ITokenSdkRepository tokenSdkRepository) {
        instance.tokenSdkRepository = tokenSdkRepository;
    }

    public static void injectAppLifecycleObserver(BaseActivity instance,
            AppLifecycleObserver appLifecycleObserver) {
        instance.appLifecycleObserver = appLifecycleObserver;
    }

    public static void injectNavigationService(BaseActivity instance,
            NavigationService navigationService) {
        instance.navigationService = navigationService;
    }

    public static void injectDialogService(BaseActivity instance, IDialogService dialogService) {
        instance.dialogService = dialogService;
    }

}
