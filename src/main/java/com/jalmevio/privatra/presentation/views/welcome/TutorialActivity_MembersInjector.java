/*
 * Fills the injected fields of a TutorialActivity from seven javax.inject providers. The
 * constructor and create only store them, and each value is fetched with get only when
 * injectMembers runs. That method writes five inherited fields through
 * BaseActivity_MembersInjector and then the activity's own two fields through the static helpers
 * below. Unlike the web view injector, it has no permission manager or network observer step.
 */
package com.jalmevio.privatra.presentation.views.welcome;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.business.ITokenSdkRepository;
import com.jalmevio.privatra.presentation.views.BaseActivity_MembersInjector;
import com.jalmevio.privatra.presentation.viewservices.AppLifecycleObserver;
import com.jalmevio.privatra.presentation.viewservices.IDialogService;
import com.jalmevio.privatra.presentation.viewservices.IProgressService;
import com.jalmevio.privatra.presentation.viewservices.NavigationService;

public final class TutorialActivity_MembersInjector implements MembersInjector<TutorialActivity> {
  /**
   * Each provider is asked again on every injectMembers call, so the field holds a source of
   * values rather than a fixed object.
   */
  public final Provider<IAppSettings> appSettingsProvider;

  public final Provider<ITokenSdkRepository> tokenSdkRepositoryProvider;

  public final Provider<AppLifecycleObserver> appLifecycleObserverProvider;

  public final Provider<NavigationService> navigationServiceProvider;

  public final Provider<IDialogService> dialogServiceProvider;

  public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public final Provider<IProgressService> progressServiceProvider;

  public TutorialActivity_MembersInjector(Provider<IAppSettings> appSettingsProvider,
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
   * Mirrors the constructor's seven parameters in the same order and exposes the result only as
   * MembersInjector of TutorialActivity.
   */
  public static MembersInjector<TutorialActivity> create(
      Provider<IAppSettings> appSettingsProvider,
      Provider<ITokenSdkRepository> tokenSdkRepositoryProvider,
      Provider<AppLifecycleObserver> appLifecycleObserverProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IDialogService> dialogServiceProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<IProgressService> progressServiceProvider) {
    return new TutorialActivity_MembersInjector(appSettingsProvider, tokenSdkRepositoryProvider, appLifecycleObserverProvider, navigationServiceProvider, dialogServiceProvider, viewModelFactoryProvider, progressServiceProvider);
  }

  @Override
  public void injectMembers(TutorialActivity instance) {
    // Inherited base activity fields are set first; if any get call throws, none of the later
    // fields, including the two the activity declares itself, are assigned.
    BaseActivity_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    BaseActivity_MembersInjector.injectTokenSdkRepository(instance, tokenSdkRepositoryProvider.get());
    BaseActivity_MembersInjector.injectAppLifecycleObserver(instance, appLifecycleObserverProvider.get());
    BaseActivity_MembersInjector.injectNavigationService(instance, navigationServiceProvider.get());
    BaseActivity_MembersInjector.injectDialogService(instance, dialogServiceProvider.get());
    // The activity's own fields come last, after every inherited dependency has been stored.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectProgressService(instance, progressServiceProvider.get());
  }

  /**
   * Writes the field directly, so viewModelFactory must be reachable from this package; a null
   * factory would be stored without complaint.
   */
  public static void injectViewModelFactory(TutorialActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Direct assignment of the progress service, the final step of injectMembers.
   */
  public static void injectProgressService(TutorialActivity instance,
      IProgressService progressService) {
    instance.progressService = progressService;
  }
}
