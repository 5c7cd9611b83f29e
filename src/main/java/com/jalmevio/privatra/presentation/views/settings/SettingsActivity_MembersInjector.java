package com.jalmevio.privatra.presentation.views.settings;

import androidx.lifecycle.ViewModelProvider;

import c.a_2;

import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.business.ITokenSdkRepository;
import com.jalmevio.privatra.presentation.views.BaseActivity_MembersInjector;
import com.jalmevio.privatra.presentation.viewservices.AppLifecycleObserver;
import com.jalmevio.privatra.presentation.viewservices.IDialogService;
import com.jalmevio.privatra.presentation.viewservices.IProgressService;
import com.jalmevio.privatra.presentation.viewservices.NavigationService;

public final class SettingsActivity_MembersInjector implements a_2<SettingsActivity> {
  public final e.a.a_2<IAppSettings> appSettingsProvider;

  public final e.a.a_2<ITokenSdkRepository> tokenSdkRepositoryProvider;

  public final e.a.a_2<AppLifecycleObserver> appLifecycleObserverProvider;

  public final e.a.a_2<NavigationService> navigationServiceProvider;

  public final e.a.a_2<IDialogService> dialogServiceProvider;

  public final e.a.a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public final e.a.a_2<IProgressService> progressServiceProvider;

  public SettingsActivity_MembersInjector(e.a.a_2<IAppSettings> appSettingsProvider,
      e.a.a_2<ITokenSdkRepository> tokenSdkRepositoryProvider,
      e.a.a_2<AppLifecycleObserver> appLifecycleObserverProvider,
      e.a.a_2<NavigationService> navigationServiceProvider,
      e.a.a_2<IDialogService> dialogServiceProvider,
      e.a.a_2<ViewModelProvider.Factory> viewModelFactoryProvider,
      e.a.a_2<IProgressService> progressServiceProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.tokenSdkRepositoryProvider = tokenSdkRepositoryProvider;
    this.appLifecycleObserverProvider = appLifecycleObserverProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.dialogServiceProvider = dialogServiceProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.progressServiceProvider = progressServiceProvider;
  }

  public static a_2<SettingsActivity> create(e.a.a_2<IAppSettings> appSettingsProvider,
      e.a.a_2<ITokenSdkRepository> tokenSdkRepositoryProvider,
      e.a.a_2<AppLifecycleObserver> appLifecycleObserverProvider,
      e.a.a_2<NavigationService> navigationServiceProvider,
      e.a.a_2<IDialogService> dialogServiceProvider,
      e.a.a_2<ViewModelProvider.Factory> viewModelFactoryProvider,
      e.a.a_2<IProgressService> progressServiceProvider) {
    return new SettingsActivity_MembersInjector(appSettingsProvider, tokenSdkRepositoryProvider, appLifecycleObserverProvider, navigationServiceProvider, dialogServiceProvider, viewModelFactoryProvider, progressServiceProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    BaseActivity_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    BaseActivity_MembersInjector.injectTokenSdkRepository(instance, tokenSdkRepositoryProvider.get());
    BaseActivity_MembersInjector.injectAppLifecycleObserver(instance, appLifecycleObserverProvider.get());
    BaseActivity_MembersInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseActivity_MembersInjector.injectDialogService(instance, dialogServiceProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectProgressService(instance, progressServiceProvider.get());
  }

  public static void injectViewModelFactory(SettingsActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectProgressService(SettingsActivity instance,
      IProgressService progressService) {
    instance.progressService = progressService;
  }
}
