/*
 * Injects a SplashActivity. The five BaseActivity fields go through BaseActivity_MembersInjector's
 * static setters, and then the activity's own view model factory and progress service fields are
 * set by the setters in this class. Seven providers are stored at construction, and each is read
 * once per injectMembers call. The fragment injector writes its view model factory through
 * BaseFragment_MembersInjector, but here the factory is a field of SplashActivity with its own
 * setter.
 */
package com.jalmevio.privatra.presentation.views;

import androidx.lifecycle.ViewModelProvider;

import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.business.ITokenSdkRepository;
import com.jalmevio.privatra.presentation.viewservices.AppLifecycleObserver;
import com.jalmevio.privatra.presentation.viewservices.IDialogService;
import com.jalmevio.privatra.presentation.viewservices.IProgressService;
import com.jalmevio.privatra.presentation.viewservices.NavigationService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
    public final Provider<IAppSettings> appSettingsProvider;

    public final Provider<ITokenSdkRepository> tokenSdkRepositoryProvider;

    public final Provider<AppLifecycleObserver> appLifecycleObserverProvider;

    public final Provider<NavigationService> navigationServiceProvider;

    public final Provider<IDialogService> dialogServiceProvider;

    /**
     * Unlike the five providers above, this one and progressServiceProvider feed fields declared
     * on SplashActivity, not on BaseActivity.
     */
    public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public final Provider<IProgressService> progressServiceProvider;

    public SplashActivity_MembersInjector(Provider<IAppSettings> appSettingsProvider,
            Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
            Provider<AppLifecycleObserver> appLifecycleObserverProvider,
            Provider<NavigationService> navigationServiceProvider,
            Provider<IDialogService> dialogServiceProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
            Provider<IProgressService> progressServiceProvider) {
        this.appSettingsProvider = appSettingsProvider;
        this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
        this.appLifecycleObserverProvider = appLifecycleObserverProvider;
        this.navigationServiceProvider = navigationServiceProvider;
        this.dialogServiceProvider = dialogServiceProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.progressServiceProvider = progressServiceProvider;
    }

    /**
     * Fields are set in this order: the five base fields, then the view model factory, then the
     * progress service. Each get() runs just before its write, so a provider that fails stops
     * injection with the earlier fields already set.
     */
    @Override
    public void injectMembers(SplashActivity instance) {
        BaseActivity_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
        BaseActivity_MembersInjector.injectTokenSdkRepository(instance, tokenSdkRepositoryProvider.get());
        BaseActivity_MembersInjector.injectAppLifecycleObserver(instance, appLifecycleObserverProvider.get());
        BaseActivity_MembersInjector.injectNavigationService(instance, navigationServiceProvider.get());
        BaseActivity_MembersInjector.injectDialogService(instance, dialogServiceProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectProgressService(instance, progressServiceProvider.get());
    }

    /**
     * The arguments line up with the constructor, and the seven providers are stored as given
     * without being read, so no provider runs until injection.
     */
    public static MembersInjector<SplashActivity> create(
            Provider<IAppSettings> appSettingsProvider,
            Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
            Provider<AppLifecycleObserver> appLifecycleObserverProvider,
            Provider<NavigationService> navigationServiceProvider,
            Provider<IDialogService> dialogServiceProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
            Provider<IProgressService> progressServiceProvider) {
        return new SplashActivity_MembersInjector(appSettingsProvider, tokenSdkRepositoryProvider, appLifecycleObserverProvider, navigationServiceProvider, dialogServiceProvider, viewModelFactoryProvider, progressServiceProvider);
    }

    /**
     * Overwrites any factory already on the instance, so the activity ends up holding whatever
     * ViewModelProvider.Factory is passed.
     */
    public static void injectViewModelFactory(SplashActivity instance,
            ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Uses the same pattern for the progress service: a direct field write with no check on the
     * value.
     */
    public static void injectProgressService(SplashActivity instance,
            IProgressService progressService) {
        instance.progressService = progressService;
    }

}
