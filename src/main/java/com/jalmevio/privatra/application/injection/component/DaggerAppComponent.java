/*
 * Builds the application's object graph by wiring factory providers. It creates one shared
 * instance each of settings, the token and Bluetooth repositories, the observers, analytics and
 * the permission manager. It also gathers eight view-model providers into a class-keyed map behind
 * a single ViewModelFactory. The Builder must receive an AppModule before build, and the
 * constructor then wires every provider once in initialize, in dependency order. Activities and
 * dialogs get their fields filled through an ActivityComponentImpl, which reads the enclosing
 * component's shared providers and asks its ActivityModule for activity-bound services on each
 * injection.
 */
package com.jalmevio.privatra.application.injection.component;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;

import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalmevio.privatra.application.injection.ViewModelFactory;
import com.jalmevio.privatra.application.injection.ViewModelFactory_Factory;
import com.jalmevio.privatra.application.injection.module.ActivityModule;
import com.jalmevio.privatra.application.injection.module.ActivityModule_ProvideAnalyticsTrackerFactory;
import com.jalmevio.privatra.application.injection.module.ActivityModule_ProvideDialogServiceFactory;
import com.jalmevio.privatra.application.injection.module.ActivityModule_ProvideFragmentActivityFactory;
import com.jalmevio.privatra.application.injection.module.ActivityModule_ProvideNavigationServiceFactory;
import com.jalmevio.privatra.application.injection.module.ActivityModule_ProvideProgressServiceFactory;
import com.jalmevio.privatra.application.injection.module.AppModule;
import com.jalmevio.privatra.application.injection.module.AppModule_ProvideAppLifecycleObserverFactory;
import com.jalmevio.privatra.application.injection.module.AppModule_ProvideAppNetworkObserverFactory;
import com.jalmevio.privatra.application.injection.module.AppModule_ProvideApplicationContextFactory;
import com.jalmevio.privatra.application.injection.module.AppModule_ProvideFirebaseAnalyticsFactory;
import com.jalmevio.privatra.application.injection.module.AppModule_ProvidePermissionManagerFactory;
import com.jalmevio.privatra.application.injection.module.AppModule_ProvideTokenSdkResetHandlerFactory;
import com.jalmevio.privatra.business.BluetoothSdkRepository_Factory;
import com.jalmevio.privatra.business.IAppSettings;
import com.jalmevio.privatra.business.IBluetoothSdkRepository;
import com.jalmevio.privatra.business.ITokenSdkRepository;
import com.jalmevio.privatra.business.TokenSdkRepository_Factory;
import com.jalmevio.privatra.business.tracking.AnalyticsTracker;
import com.jalmevio.privatra.data.secure.AppPreferences_Factory;
import com.jalmevio.privatra.data.settings.AppSettings_Factory;
import com.jalmevio.privatra.presentation.components.TokenSdkResetHandler;
import com.jalmevio.privatra.presentation.viewmodels.SplashViewModel;
import com.jalmevio.privatra.presentation.viewmodels.SplashViewModel_Factory;
import com.jalmevio.privatra.presentation.viewmodels.dialog.AppDialogViewModel;
import com.jalmevio.privatra.presentation.viewmodels.dialog.AppDialogViewModel_Factory;
import com.jalmevio.privatra.presentation.viewmodels.payment.PaymentViewModel;
import com.jalmevio.privatra.presentation.viewmodels.payment.PaymentViewModel_Factory;
import com.jalmevio.privatra.presentation.viewmodels.pin.PinViewModel;
import com.jalmevio.privatra.presentation.viewmodels.pin.PinViewModel_Factory;
import com.jalmevio.privatra.presentation.viewmodels.settings.SettingsViewModel;
import com.jalmevio.privatra.presentation.viewmodels.settings.SettingsViewModel_Factory;
import com.jalmevio.privatra.presentation.viewmodels.webview.WebViewViewModel;
import com.jalmevio.privatra.presentation.viewmodels.webview.WebViewViewModel_Factory;
import com.jalmevio.privatra.presentation.viewmodels.welcome.TutorialViewModel;
import com.jalmevio.privatra.presentation.viewmodels.welcome.TutorialViewModel_Factory;
import com.jalmevio.privatra.presentation.viewmodels.welcome.WelcomeViewModel;
import com.jalmevio.privatra.presentation.viewmodels.welcome.WelcomeViewModel_Factory;
import com.jalmevio.privatra.presentation.views.BaseActivity_MembersInjector;
import com.jalmevio.privatra.presentation.views.PermissionActivity_MembersInjector;
import com.jalmevio.privatra.presentation.views.SplashActivity;
import com.jalmevio.privatra.presentation.views.SplashActivity_MembersInjector;
import com.jalmevio.privatra.presentation.views.dialogs.AppDialog;
import com.jalmevio.privatra.presentation.views.dialogs.AppDialog_MembersInjector;
import com.jalmevio.privatra.presentation.views.dialogs.FingerprintDialog;
import com.jalmevio.privatra.presentation.views.dialogs.FingerprintDialog_MembersInjector;
import com.jalmevio.privatra.presentation.views.payment.PaymentActivity;
import com.jalmevio.privatra.presentation.views.payment.PaymentActivity_MembersInjector;
import com.jalmevio.privatra.presentation.views.pin.PinActivity;
import com.jalmevio.privatra.presentation.views.pin.PinActivity_MembersInjector;
import com.jalmevio.privatra.presentation.views.settings.SettingsActivity;
import com.jalmevio.privatra.presentation.views.settings.SettingsActivity_MembersInjector;
import com.jalmevio.privatra.presentation.views.webview.WebViewActivity;
import com.jalmevio.privatra.presentation.views.webview.WebViewActivity_MembersInjector;
import com.jalmevio.privatra.presentation.views.welcome.TutorialActivity;
import com.jalmevio.privatra.presentation.views.welcome.TutorialActivity_MembersInjector;
import com.jalmevio.privatra.presentation.views.welcome.WelcomeActivity;
import com.jalmevio.privatra.presentation.views.welcome.WelcomeActivity_MembersInjector;
import com.jalmevio.privatra.presentation.viewservices.AppLifecycleObserver;
import com.jalmevio.privatra.presentation.viewservices.AppNetworkObserver;
import com.jalmevio.privatra.presentation.viewservices.IDialogService;
import com.jalmevio.privatra.presentation.viewservices.IProgressService;
import com.jalmevio.privatra.presentation.viewservices.NavigationService;
import com.jalmevio.privatra.presentation.viewservices.PermissionManager;

import javax.inject.Provider;

import java.util.Map;

/**
 * Every field is assigned exactly once, inside initialize, and this class never changes it
 * afterwards. The fields are public, though, so outside code could still reassign them.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Cached wrapper around appSettingsProvider, so every consumer of IAppSettings shares the one
   * AppSettings created on the first get.
   */
  public Provider<IAppSettings> bindSettingsProvider;

  /**
   * Cached wrapper over tokenSdkRepositoryProvider; every activity, dialog service, navigation
   * service and most view models receive this one repository.
   */
  public Provider<ITokenSdkRepository> bindTokenSdkRepositoryProvider;

  /**
   * Cached wrapper over bluetoothSdkRepositoryProvider; it is read only by the settings, pin and
   * payment view-model factories.
   */
  public Provider<IBluetoothSdkRepository> bindBluetoothSdkRepositoryProvider;

  /**
   * Cached Application taken from the AppModule; it is passed to most factories below.
   */
  public Provider<Application> provideApplicationContextProvider;

  /**
   * Unscoped settings factory; it is read only through bindSettingsProvider, whose cache means it
   * runs at most once in this wiring.
   */
  public AppSettings_Factory appSettingsProvider;

  /**
   * Unscoped preferences factory whose only consumer here is appSettingsProvider, so through the
   * cache above it also yields a single instance.
   */
  public AppPreferences_Factory appPreferencesProvider;

  /**
   * Cached reset handler built from the AppModule and the shared settings; it is handed only to
   * the token repository factory.
   */
  public Provider<TokenSdkResetHandler> provideTokenSdkResetHandlerProvider;

  /**
   * Unscoped token repository factory, used only as the source of the cached
   * bindTokenSdkRepositoryProvider.
   */
  public TokenSdkRepository_Factory tokenSdkRepositoryProvider;

  /**
   * The view-model factories from here to appDialogViewModelProvider are not wrapped in a cache,
   * so each get builds a new view model, while the repositories and settings passed into them stay
   * shared.
   */
  public SplashViewModel_Factory splashViewModelProvider;

  public WelcomeViewModel_Factory welcomeViewModelProvider;

  public TutorialViewModel_Factory tutorialViewModelProvider;

  public BluetoothSdkRepository_Factory bluetoothSdkRepositoryProvider;

  public SettingsViewModel_Factory settingsViewModelProvider;

  public PinViewModel_Factory pinViewModelProvider;

  public PaymentViewModel_Factory paymentViewModelProvider;

  public WebViewViewModel_Factory webViewViewModelProvider;

  public AppDialogViewModel_Factory appDialogViewModelProvider;

  /**
   * Maps each view-model class to its provider, with eight entries, one per view-model factory
   * field above.
   */
  public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Cached ViewModelFactory over the map; all seven activities and AppDialog receive this same
   * instance.
   */
  public Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Cached lifecycle observer, given to every activity injection.
   */
  public Provider<AppLifecycleObserver> provideAppLifecycleObserverProvider;

  /**
   * Cached network observer, injected only into PinActivity and WebViewActivity.
   */
  public Provider<AppNetworkObserver> provideAppNetworkObserverProvider;

  /**
   * Cached analytics instance; it is read only when an ActivityComponentImpl builds an
   * AnalyticsTracker.
   */
  public Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;

  /**
   * Cached permission manager, injected only into WebViewActivity.
   */
  public Provider<PermissionManager> providePermissionManagerProvider;

  /**
   * Private so that instances come only from Builder.build, which has already checked that
   * appModule is set.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns an empty builder; appModule must be set on it before calling build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The raw Provider casts need the unchecked suppression: each typed factory is stored where a
   * binding interface type or the map's Provider<ViewModel> is expected.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The nested assignments run innermost first: the cached Application provider, then the
    // preferences factory over it, then the settings factory, and finally this cached wrapper.
    // Settings must exist before the next statement, because both the reset handler and the token
    // repository take bindSettingsProvider.
    this.bindSettingsProvider =
        DoubleCheck.provider(
            (Provider) (appSettingsProvider = AppSettings_Factory.create(
                appPreferencesProvider = AppPreferences_Factory.create(
                    provideApplicationContextProvider =
                        DoubleCheck.provider(
                            AppModule_ProvideApplicationContextFactory.create(
                                builder.appModule))))));
    // Java evaluates arguments left to right, so bindSettingsProvider is already set both times it
    // is passed here. The reset handler provider is assigned inside the argument list, just before
    // TokenSdkRepository_Factory.create receives it. Moving this statement above the previous one
    // would hand these factories a null settings provider.
    this.bindTokenSdkRepositoryProvider =
        DoubleCheck.provider(
            (Provider) (tokenSdkRepositoryProvider = TokenSdkRepository_Factory.create(
                provideApplicationContextProvider,
                bindSettingsProvider,
                provideTokenSdkResetHandlerProvider =
                    DoubleCheck.provider(
                        AppModule_ProvideTokenSdkResetHandlerFactory.create(
                            builder.appModule, bindSettingsProvider)))));
    // The view-model factories come after the repositories because they capture those provider
    // fields as they stand at this point.
    this.splashViewModelProvider =
        SplashViewModel_Factory.create(
            provideApplicationContextProvider, bindTokenSdkRepositoryProvider, bindSettingsProvider);
    // The welcome, tutorial and app-dialog view models take only the Application.
    this.welcomeViewModelProvider =
        WelcomeViewModel_Factory.create(provideApplicationContextProvider);
    this.tutorialViewModelProvider =
        TutorialViewModel_Factory.create(provideApplicationContextProvider);
    // Wired ahead of the settings, pin and payment view models, the three that take the Bluetooth
    // repository.
    this.bindBluetoothSdkRepositoryProvider =
        DoubleCheck.provider(
            (Provider) (bluetoothSdkRepositoryProvider = BluetoothSdkRepository_Factory.create(
                provideApplicationContextProvider, bindSettingsProvider)));
    this.settingsViewModelProvider =
        SettingsViewModel_Factory.create(
            provideApplicationContextProvider,
            bindTokenSdkRepositoryProvider,
            bindBluetoothSdkRepositoryProvider,
            bindSettingsProvider);
    this.pinViewModelProvider =
        PinViewModel_Factory.create(
            provideApplicationContextProvider,
            bindTokenSdkRepositoryProvider,
            bindBluetoothSdkRepositoryProvider,
            bindSettingsProvider);
    this.paymentViewModelProvider =
        PaymentViewModel_Factory.create(
            provideApplicationContextProvider,
            bindTokenSdkRepositoryProvider,
            bindBluetoothSdkRepositoryProvider,
            bindSettingsProvider);
    this.webViewViewModelProvider =
        WebViewViewModel_Factory.create(
            provideApplicationContextProvider, bindTokenSdkRepositoryProvider, bindSettingsProvider);
    this.appDialogViewModelProvider =
        AppDialogViewModel_Factory.create(provideApplicationContextProvider);
    // builder(8) sizes the map for exactly the eight put calls that follow. Each cast widens a
    // typed factory to a raw Provider so it fits the map's Provider<ViewModel> values.
    this.mapOfClassOfAndProviderOfViewModelProvider =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(8)
            .put(SplashViewModel.class, (Provider) splashViewModelProvider)
            .put(WelcomeViewModel.class, (Provider) welcomeViewModelProvider)
            .put(TutorialViewModel.class, (Provider) tutorialViewModelProvider)
            .put(SettingsViewModel.class, (Provider) settingsViewModelProvider)
            .put(PinViewModel.class, (Provider) pinViewModelProvider)
            .put(PaymentViewModel.class, (Provider) paymentViewModelProvider)
            .put(WebViewViewModel.class, (Provider) webViewViewModelProvider)
            .put(AppDialogViewModel.class, (Provider) appDialogViewModelProvider)
            .build();
    // This must be assigned after the map, because ViewModelFactory_Factory captures the map
    // provider here. The cache means one factory serves every injection.
    this.viewModelFactoryProvider =
        DoubleCheck.provider(
            ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    // The lifecycle observer and the permission manager depend only on the AppModule, while the
    // network observer and analytics also take the Application.
    this.provideAppLifecycleObserverProvider =
        DoubleCheck.provider(AppModule_ProvideAppLifecycleObserverFactory.create(builder.appModule));
    this.provideAppNetworkObserverProvider =
        DoubleCheck.provider(
            AppModule_ProvideAppNetworkObserverFactory.create(
                builder.appModule, provideApplicationContextProvider));
    this.provideFirebaseAnalyticsProvider =
        DoubleCheck.provider(
            AppModule_ProvideFirebaseAnalyticsFactory.create(
                builder.appModule, provideApplicationContextProvider));
    this.providePermissionManagerProvider =
        DoubleCheck.provider(AppModule_ProvidePermissionManagerFactory.create(builder.appModule));
  }

  /**
   * Returns the cached Application, so repeated calls give the same object.
   */
  @Override
  public Application application() {
    return provideApplicationContextProvider.get();
  }

  /**
   * Creates the repository on the first read through any accessor or injection; later calls return
   * the same instance.
   */
  @Override
  public ITokenSdkRepository tokenSdkRepository() {
    return bindTokenSdkRepositoryProvider.get();
  }

  @Override
  public IAppSettings appSettings() {
    return bindSettingsProvider.get();
  }

  /**
   * Exposes the cached ViewModelFactory under the library's ViewModelProvider.Factory type.
   */
  @Override
  public ViewModelProvider.Factory viewModelFactory() {
    return viewModelFactoryProvider.get();
  }

  @Override
  public AppLifecycleObserver appLifecycleObserver() {
    return provideAppLifecycleObserverProvider.get();
  }

  /**
   * Each call builds a new ActivityComponentImpl around the given module. Shared providers are
   * read from this enclosing instance, so every activity component sees the same cached objects.
   */
  @Override
  public ActivityComponent activityComponent(ActivityModule activityModule) {
    return new ActivityComponentImpl(activityModule);
  }

  /**
   * Collects the one required module; build refuses to proceed without it.
   */
  public static final class Builder {
    public AppModule appModule;

    private Builder() {}

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a null module fails here
     * rather than at build. Returns this for chaining, and a second call replaces the first
     * module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // For example, builder().build() with no appModule call throws IllegalStateException, whose
      // message is AppModule's canonical class name followed by " must be set".
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }

  /**
   * An inner, non-static class so its methods can read the enclosing component's providers. It
   * holds only its ActivityModule and caches nothing itself.
   */
  public final class ActivityComponentImpl implements ActivityComponent {
    public ActivityModule activityModule;

    private ActivityComponentImpl(ActivityModule activityModule) {
      initialize(activityModule);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ActivityModule activityModule) {
      // A null module throws NullPointerException here, so activityComponent(null) fails
      // immediately rather than at the first injection.
      this.activityModule = Preconditions.checkNotNull(activityModule);
    }

    /**
     * Asks the module for the activity again, reads the shared analytics and token repository, and
     * builds a tracker from them. Nothing is kept, and only PaymentActivity and PinActivity
     * receive a tracker.
     */
    private AnalyticsTracker getAnalyticsTracker() {
      return ActivityModule_ProvideAnalyticsTrackerFactory.proxyProvideAnalyticsTracker(activityModule, ActivityModule_ProvideFragmentActivityFactory.proxyProvideFragmentActivity(activityModule), provideFirebaseAnalyticsProvider.get(), bindTokenSdkRepositoryProvider.get());
    }

    /**
     * The dialog and navigation services take only the module and the shared token repository;
     * each activity injection calls both afresh, with no caching here.
     */
    private IDialogService getIDialogService() {
      return ActivityModule_ProvideDialogServiceFactory.proxyProvideDialogService(activityModule, bindTokenSdkRepositoryProvider.get());
    }

    /**
     * Built from the module's activity on every activity injection; the dialogs receive no
     * progress service.
     */
    private IProgressService getIProgressService() {
      return ActivityModule_ProvideProgressServiceFactory.proxyProvideProgressService(activityModule, ActivityModule_ProvideFragmentActivityFactory.proxyProvideFragmentActivity(activityModule));
    }

    private NavigationService getNavigationService() {
      return ActivityModule_ProvideNavigationServiceFactory.proxyProvideNavigationService(activityModule, bindTokenSdkRepositoryProvider.get());
    }

    /**
     * AppDialog receives only the shared ViewModelFactory and none of the activity services.
     */
    private AppDialog injectAppDialog(AppDialog instance) {
      AppDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * FingerprintDialog receives only the shared token repository.
     */
    private FingerprintDialog injectFingerprintDialog(FingerprintDialog instance) {
      FingerprintDialog_MembersInjector.injectTokenSdkRepository(instance, bindTokenSdkRepositoryProvider.get());
      return instance;
    }

    /**
     * Every activity gets the base fields first, in the same order: settings, token repository and
     * lifecycle observer, then navigation and dialog services built fresh for this call. Payment
     * then adds the view-model factory, a progress service and an analytics tracker.
     */
    private PaymentActivity injectPaymentActivity(PaymentActivity instance) {
      BaseActivity_MembersInjector.injectAppSettings(instance, bindSettingsProvider.get());
      BaseActivity_MembersInjector.injectTokenSdkRepository(instance, bindTokenSdkRepositoryProvider.get());
      BaseActivity_MembersInjector.injectAppLifecycleObserver(instance, provideAppLifecycleObserverProvider.get());
      BaseActivity_MembersInjector.injectNavigationService(instance, getNavigationService());
      BaseActivity_MembersInjector.injectDialogService(instance, getIDialogService());
      PaymentActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      PaymentActivity_MembersInjector.injectProgressService(instance, getIProgressService());
      PaymentActivity_MembersInjector.injectAnalytics(instance, getAnalyticsTracker());
      return instance;
    }

    /**
     * Uses the same base sequence as PaymentActivity; Pin also adds the shared network observer
     * alongside its view-model factory, progress service and tracker.
     */
    private PinActivity injectPinActivity(PinActivity instance) {
      BaseActivity_MembersInjector.injectAppSettings(instance, bindSettingsProvider.get());
      BaseActivity_MembersInjector.injectTokenSdkRepository(instance, bindTokenSdkRepositoryProvider.get());
      BaseActivity_MembersInjector.injectAppLifecycleObserver(instance, provideAppLifecycleObserverProvider.get());
      BaseActivity_MembersInjector.injectNavigationService(instance, getNavigationService());
      BaseActivity_MembersInjector.injectDialogService(instance, getIDialogService());
      PinActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      PinActivity_MembersInjector.injectProgressService(instance, getIProgressService());
      PinActivity_MembersInjector.injectNetworkObserver(instance, provideAppNetworkObserverProvider.get());
      PinActivity_MembersInjector.injectAnalytics(instance, getAnalyticsTracker());
      return instance;
    }

    /**
     * The settings, splash, tutorial and welcome activities get the base fields plus only the
     * view-model factory and a progress service.
     */
    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      BaseActivity_MembersInjector.injectAppSettings(instance, bindSettingsProvider.get());
      BaseActivity_MembersInjector.injectTokenSdkRepository(instance, bindTokenSdkRepositoryProvider.get());
      BaseActivity_MembersInjector.injectAppLifecycleObserver(instance, provideAppLifecycleObserverProvider.get());
      BaseActivity_MembersInjector.injectNavigationService(instance, getNavigationService());
      BaseActivity_MembersInjector.injectDialogService(instance, getIDialogService());
      SettingsActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      SettingsActivity_MembersInjector.injectProgressService(instance, getIProgressService());
      return instance;
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      BaseActivity_MembersInjector.injectAppSettings(instance, bindSettingsProvider.get());
      BaseActivity_MembersInjector.injectTokenSdkRepository(instance, bindTokenSdkRepositoryProvider.get());
      BaseActivity_MembersInjector.injectAppLifecycleObserver(instance, provideAppLifecycleObserverProvider.get());
      BaseActivity_MembersInjector.injectNavigationService(instance, getNavigationService());
      BaseActivity_MembersInjector.injectDialogService(instance, getIDialogService());
      SplashActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      SplashActivity_MembersInjector.injectProgressService(instance, getIProgressService());
      return instance;
    }

    private TutorialActivity injectTutorialActivity(TutorialActivity instance) {
      BaseActivity_MembersInjector.injectAppSettings(instance, bindSettingsProvider.get());
      BaseActivity_MembersInjector.injectTokenSdkRepository(instance, bindTokenSdkRepositoryProvider.get());
      BaseActivity_MembersInjector.injectAppLifecycleObserver(instance, provideAppLifecycleObserverProvider.get());
      BaseActivity_MembersInjector.injectNavigationService(instance, getNavigationService());
      BaseActivity_MembersInjector.injectDialogService(instance, getIDialogService());
      TutorialActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      TutorialActivity_MembersInjector.injectProgressService(instance, getIProgressService());
      return instance;
    }

    /**
     * Gets the base fields, then the shared permission manager through the PermissionActivity
     * injector, then its view-model factory, progress service and the shared network observer. It
     * receives no analytics tracker.
     */
    private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
      BaseActivity_MembersInjector.injectAppSettings(instance, bindSettingsProvider.get());
      BaseActivity_MembersInjector.injectTokenSdkRepository(instance, bindTokenSdkRepositoryProvider.get());
      BaseActivity_MembersInjector.injectAppLifecycleObserver(instance, provideAppLifecycleObserverProvider.get());
      BaseActivity_MembersInjector.injectNavigationService(instance, getNavigationService());
      BaseActivity_MembersInjector.injectDialogService(instance, getIDialogService());
      PermissionActivity_MembersInjector.injectPermissionManager(instance, providePermissionManagerProvider.get());
      WebViewActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      WebViewActivity_MembersInjector.injectProgressService(instance, getIProgressService());
      WebViewActivity_MembersInjector.injectNetworkObserver(instance, provideAppNetworkObserverProvider.get());
      return instance;
    }

    /**
     * Takes the same two extras as the settings, splash and tutorial injections.
     */
    private WelcomeActivity injectWelcomeActivity(WelcomeActivity instance) {
      BaseActivity_MembersInjector.injectAppSettings(instance, bindSettingsProvider.get());
      BaseActivity_MembersInjector.injectTokenSdkRepository(instance, bindTokenSdkRepositoryProvider.get());
      BaseActivity_MembersInjector.injectAppLifecycleObserver(instance, provideAppLifecycleObserverProvider.get());
      BaseActivity_MembersInjector.injectNavigationService(instance, getNavigationService());
      BaseActivity_MembersInjector.injectDialogService(instance, getIDialogService());
      WelcomeActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      WelcomeActivity_MembersInjector.injectProgressService(instance, getIProgressService());
      return instance;
    }

    /**
     * Each public inject overload forwards to its private helper and discards the returned
     * instance, since fields are set on the object passed in.
     */
    @Override
    public void inject(SplashActivity activity) {
      injectSplashActivity(activity);
    }

    @Override
    public void inject(WelcomeActivity activity) {
      injectWelcomeActivity(activity);
    }

    @Override
    public void inject(TutorialActivity activity) {
      injectTutorialActivity(activity);
    }

    @Override
    public void inject(SettingsActivity activity) {
      injectSettingsActivity(activity);
    }

    @Override
    public void inject(PinActivity activity) {
      injectPinActivity(activity);
    }

    @Override
    public void inject(PaymentActivity activity) {
      injectPaymentActivity(activity);
    }

    @Override
    public void inject(WebViewActivity activity) {
      injectWebViewActivity(activity);
    }

    /**
     * The dialogs are injected through whichever ActivityComponentImpl the caller holds, yet
     * neither dialog reads that component's ActivityModule.
     */
    @Override
    public void inject(AppDialog appDialog) {
      injectAppDialog(appDialog);
    }

    @Override
    public void inject(FingerprintDialog dialog) {
      injectFingerprintDialog(dialog);
    }
  }
}
