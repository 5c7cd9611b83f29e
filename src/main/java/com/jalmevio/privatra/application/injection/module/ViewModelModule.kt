/*
 * Registers the ViewModel factory and every screen's ViewModel into a map keyed by class, which
 * ViewModelFactory reads whenever ViewModelProvider asks for a model. The entries are unscoped, so
 * each lookup makes a fresh ViewModel. ViewModelProvider's store then keeps one per owner. This
 * module belongs to the singleton AppComponent, so these ViewModels cannot depend on
 * ActivityModule bindings.
 */
package com.jalmevio.privatra.application.injection.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalmevio.privatra.application.injection.ViewModelFactory
import com.jalmevio.privatra.application.injection.ViewModelKey
import com.jalmevio.privatra.presentation.viewmodels.SplashViewModel
import com.jalmevio.privatra.presentation.viewmodels.dialog.AppDialogViewModel
import com.jalmevio.privatra.presentation.viewmodels.payment.PaymentViewModel
import com.jalmevio.privatra.presentation.viewmodels.pin.PinViewModel
import com.jalmevio.privatra.presentation.viewmodels.settings.SettingsViewModel
import com.jalmevio.privatra.presentation.viewmodels.webview.WebViewViewModel
import com.jalmevio.privatra.presentation.viewmodels.welcome.TutorialViewModel
import com.jalmevio.privatra.presentation.viewmodels.welcome.WelcomeViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    /**
     * Exposes ViewModelFactory as the generic Factory type returned by
     * AppComponent.viewModelFactory.
     */
    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * A key must match the class the screen requests. Otherwise only the factory's subtype
     * fallback applies, and it throws IllegalArgumentException when nothing fits.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SplashViewModel::class)
    internal abstract fun bindSplashViewModel(viewModel: SplashViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WelcomeViewModel::class)
    internal abstract fun bindWelcomeViewModel(viewModel: WelcomeViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TutorialViewModel::class)
    internal abstract fun bindWelcomeTutorialViewModel(viewModel: TutorialViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PaymentViewModel::class)
    internal abstract fun bindPaymentViewModel(viewModel: PaymentViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PinViewModel::class)
    internal abstract fun bindPinViewModel(viewModel: PinViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SettingsViewModel::class)
    internal abstract fun bindSettinsViewModel(viewModel: SettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WebViewViewModel::class)
    internal abstract fun bindWebViewViewModel(viewModel: WebViewViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AppDialogViewModel::class)
    internal abstract fun bindAppDialogViewModel(viewModel: AppDialogViewModel): ViewModel
}
