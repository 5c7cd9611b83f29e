/*
 * Dagger subcomponent scoped to @PerActivity that injects members into the app's activities and
 * dialogs. It uses ActivityModule bindings together with everything inherited from AppComponent.
 * Each instance comes from AppComponent.activityComponent with a module built for one activity or
 * fragment, so per-activity objects live exactly as long as that instance.
 */
package com.jalmevio.privatra.application.injection.component

import com.jalmevio.privatra.application.injection.annotations.PerActivity
import com.jalmevio.privatra.application.injection.module.ActivityModule
import com.jalmevio.privatra.presentation.views.SplashActivity
import com.jalmevio.privatra.presentation.views.dialogs.AppDialog
import com.jalmevio.privatra.presentation.views.dialogs.FingerprintDialog
import com.jalmevio.privatra.presentation.views.payment.PaymentActivity
import com.jalmevio.privatra.presentation.views.pin.PinActivity
import com.jalmevio.privatra.presentation.views.settings.SettingsActivity
import com.jalmevio.privatra.presentation.views.webview.WebViewActivity
import com.jalmevio.privatra.presentation.views.welcome.TutorialActivity
import com.jalmevio.privatra.presentation.views.welcome.WelcomeActivity
import dagger.Subcomponent

@PerActivity
@Subcomponent(modules = [ActivityModule::class])
interface ActivityComponent {

    fun inject(activity: SplashActivity)

    /**
     * When the module was built with the fragment constructor, the navigation, dialog and context
     * providers use the fragment rather than only its activity.
     */
    fun inject(fragment: AppDialog)

    fun inject(fragment: FingerprintDialog)

    fun inject(activity: PaymentActivity)

    fun inject(activity: PinActivity)

    fun inject(activity: SettingsActivity)

    fun inject(activity: WebViewActivity)

    fun inject(activity: TutorialActivity)

    fun inject(activity: WelcomeActivity)
}
