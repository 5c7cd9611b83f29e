/*
 * Turns navigation requests from a view request stream into activity launches, finishes and
 * transition animations for whichever activity or fragment the service was built with.
 * subscribeViewRequest moves the request stream onto the main thread and attaches one filtered
 * subscriber per request type. Each subscriber starts, finishes or animates through the current
 * activity, resolved lazily from the bound activity or the fragment's host activity. All
 * subscriptions are held in one CompositeDisposable, so a single dispose call stops every handler.
 * The owner should dispose the service when its screen goes away.
 */
package com.jalmevio.privatra.presentation.viewservices

import android.content.Intent

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.jalmevio.privatra.R
import com.jalmevio.privatra.business.ITokenSdkRepository
import com.jalmevio.privatra.business.util.BCLog
import com.jalmevio.privatra.presentation.views.SplashActivity
import com.jalmevio.privatra.presentation.views.payment.PaymentActivity
import com.jalmevio.privatra.presentation.views.pin.PinActivity
import com.jalmevio.privatra.presentation.views.settings.SettingsActivity
import com.jalmevio.privatra.presentation.views.webview.WebViewActivity
import com.jalmevio.privatra.presentation.views.welcome.TutorialActivity
import com.jalmevio.privatra.presentation.views.welcome.WelcomeActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Normally built through one of the two secondary constructors, so exactly one of currentActivity
 * or currentFragment is set; the Disposable contract lets the owner release every request
 * subscription at once.
 */
class NavigationService(val tokenSdkRepository: ITokenSdkRepository, private val currentActivity: FragmentActivity? = null, private val currentFragment: Fragment? = null) : Disposable {
    private val compositeDisposable = CompositeDisposable()
    /**
     * Recomputed on every read, so a fragment-bound service sees the host activity at the moment a
     * request is handled, and null while the fragment is detached.
     */
    private val currentContext: FragmentActivity?
        get() = currentActivity ?: currentFragment?.activity

    /**
     * Binds the service to an activity; fragment-only paths such as result delivery to a fragment
     * do not apply.
     */
    constructor(activity: FragmentActivity, tokenSdkRepository: ITokenSdkRepository) : this(tokenSdkRepository,
                                                                                            currentActivity = activity)

    /**
     * Binds the service to a fragment; intents are started from the fragment and the host activity
     * is used for finishing and transitions.
     */
    constructor(fragment: Fragment, tokenSdkRepository: ITokenSdkRepository) : this(tokenSdkRepository,
                                                                                     currentFragment = fragment)

    /**
     * Disposes every subscription created in subscribeViewRequest; RxJava's CompositeDisposable
     * also disposes anything added after this point immediately.
     */
    override fun dispose() {
        compositeDisposable.dispose()
    }

    override fun isDisposed(): Boolean {
        return compositeDisposable.isDisposed
    }

    fun subscribeViewRequest(viewRequest: IViewRequest<NavigationRequestModel>) {
        // all navigation requests are handled on the main thread
        val notifications = viewRequest.notifications
                .observeOn(AndroidSchedulers.mainThread())

        // Logging subscriber only; it observes the same stream as the handlers below and does not
        // affect routing.
        compositeDisposable.add(notifications
                                      .subscribe(Consumer { BCLog.d("NavigationService", "Navigation request $it was received") }))

        //subscribe back navigation
        @Suppress("RedundantSamConstructor") val backNavigation = notifications
                .filter(Predicate { it is BackNavigationRequest && currentContext != null })
                .subscribe(Consumer {
                    // The context is read once into a local so the splash check and the finish use
                    // the same activity.
                    val context = currentContext
                    // The splash activity is sent through its own onBackPressed handling, while
                    // any other activity is finished with a hold and fade-out transition.
                    if (context is SplashActivity) {
                        context.onBackPressed()
                    } else {
                        context?.finish()
                        context?.overridePendingTransition(R.anim.privatra_anim_hold, android.R.anim.fade_out)
                    }
                })
        compositeDisposable.add(backNavigation)

        //subscribe reset app navigation
        val resetAppNavigation = notifications
                .filter(Predicate { it is ResetAppNavigationRequest })
                .subscribe(Consumer {
                    val intent = SplashActivity.createIntent(currentContext!!)
                    // NEW_TASK together with CLEAR_TASK wipes the existing task, so the splash
                    // activity becomes the sole root, and the current activity is finished
                    // afterwards as well.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startIntent(intent)
                    currentContext?.overridePendingTransition(android.R.anim.fade_in,
                                                              android.R.anim.fade_out)
                    currentContext?.finish()
                })
        compositeDisposable.add(resetAppNavigation)

        //subscribe first view navigation
        val toFirstView = notifications
                .filter(Predicate { it is ToFirstView })
                .subscribe(Consumer {
                    // An empty privaTraId sends the user to the tutorial; any non-empty id, for
                    // example after registration, sends them to PIN entry instead.
                    if (tokenSdkRepository.privaTraId.isEmpty()) {
                        val intent = TutorialActivity.createIntent(currentContext!!)
                        // RESET_TASK_IF_NEEDED is set on both branches, and the current activity
                        // is finished below, so the first view replaces the caller.
                        intent.flags = Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        startIntent(intent)
                    } else {
                        val intent = PinActivity.createIntent(currentContext!!)
                        intent.flags = Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        startIntent(intent)
                    }
                    currentContext?.overridePendingTransition(android.R.anim.fade_in,
                                                              android.R.anim.fade_out)
                    currentContext?.finish()
                })
        compositeDisposable.add(toFirstView)

        //subscribe welcome navigation
        val tutorialNavigation = notifications
                .filter(Predicate { it is ToWelcome })
                .subscribe(Consumer {
                    // The current activity is not finished here, so back navigation from the
                    // welcome screen returns to it.
                    val intent = WelcomeActivity.createIntent(currentContext!!)
                    startIntent(intent)
                    currentContext?.overridePendingTransition(android.R.anim.fade_in,
                                                              android.R.anim.fade_out)
                })
        compositeDisposable.add(tutorialNavigation)

        //subscribe webview navigation
        val webViewNavigation = notifications
                .filter(Predicate { it is ToWebView })
                .map(Function { it as ToWebView })
                .subscribe(Consumer { toWebView ->
                    val intent = WebViewActivity.createIntent(currentContext!!, toWebView.title, toWebView.url, toWebView.isAnimation)
                    // Started for a result with the request's requestCode, so the caller's
                    // onActivityResult receives the web view outcome; the fade transition runs
                    // only when isAnimation is true.
                    startIntentForResult(intent, toWebView.requestCode)
                    if (toWebView.isAnimation) {
                        currentContext!!.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                })
        compositeDisposable.add(webViewNavigation)

        //subscribe pin navigation
        val pinNavigation = notifications
                .filter(Predicate { it is ToPin })
                .subscribe(Consumer {
                    val intent = PinActivity.createIntent(currentContext!!)
                    // The task is cleared by the flags alone; unlike the first-view path, no
                    // explicit finish is called on the current activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startIntent(intent)
                    currentContext?.overridePendingTransition(android.R.anim.fade_in,
                                                              android.R.anim.fade_out)
                })
        compositeDisposable.add(pinNavigation)

        //subscribe activate fingerprint
        val activateFingerprint = notifications
                .filter(Predicate { it is ToActivateFingerprint })
                .map(Function { it as ToActivateFingerprint })
                .subscribe(Consumer { fingerprint ->
                    val intent = PinActivity.createIntent(currentContext!!, activateFingerprint = true)
                    // Fingerprint activation reuses PinActivity in a flagged mode and reports back
                    // through the request's requestCode.
                    startIntentForResult(intent, fingerprint.requestCode)
                    currentContext?.overridePendingTransition(android.R.anim.fade_in,
                                                              android.R.anim.fade_out)
                })
        compositeDisposable.add(activateFingerprint)

        //subscribe change pin navigation
        val changePin = notifications
                .filter(Predicate { it is ToChangePin })
                .subscribe(Consumer {
                    // Change-PIN is started without a transition override, so the platform's
                    // default activity animation applies.
                    val intent = PinActivity.createIntent(currentContext!!, changePin = true)
                    startIntent(intent)
                })
        compositeDisposable.add(changePin)

        //subscribe to payment navigation
        val toPayment = notifications
                .filter(Predicate { it is ToPayment })
                .subscribe(Consumer {
                    // Payment is pushed on top of the current activity, which stays in the back
                    // stack.
                    val intent = PaymentActivity.createIntent(currentContext!!)
                    startIntent(intent)
                    currentContext?.overridePendingTransition(android.R.anim.fade_in,
                                                              android.R.anim.fade_out)
                })
        compositeDisposable.add(toPayment)

        //subscribe to settings navigation
        val toSettings = notifications
                .filter(Predicate { it is ToSettings })
                .subscribe(Consumer {
                    // Settings is pushed on top of the current activity with the same fade
                    // transition as payment.
                    val intent = SettingsActivity.createIntent(currentContext!!)
                    startIntent(intent)
                    currentContext?.overridePendingTransition(android.R.anim.fade_in,
                                                              android.R.anim.fade_out)
                })
        compositeDisposable.add(toSettings)
    }

    /**
     * Shows the dialog through the fragment's host activity manager first, then the bound
     * activity's; when neither is available, nothing is shown.
     */
    private fun showDialog(dialogFragment: DialogFragment, tag: String) {
        //showDialog on fragment or activity manager
        when {
            currentFragment?.activity != null -> dialogFragment.show(currentFragment.activity!!
                                                                             .supportFragmentManager,
                                                                     tag)
            currentActivity != null           -> dialogFragment.show(currentActivity.supportFragmentManager, tag)
        }
    }

    /**
     * Looks the dialog up by the same tag used to show it; a missing fragment, or one that is not
     * a DialogFragment, makes this a no-op.
     */
    private fun dismissDialog(tag: String) {
        //retrieve fragment from manager
        val fragment: DialogFragment? = when {
            currentFragment?.activity != null -> currentFragment.activity!!.supportFragmentManager
                    .findFragmentByTag(tag) as? DialogFragment
            currentActivity != null           -> currentActivity.supportFragmentManager
                    .findFragmentByTag(tag) as? DialogFragment
            else                              -> null
        }
        //dismiss
        fragment?.dismiss()
    }

    private fun startIntent(intent: Intent) {
        // startActivity returns Unit, so the elvis branch runs only when currentFragment is null,
        // and a bound fragment always takes precedence over the activity.
        currentFragment?.startActivity(intent) ?: currentActivity?.startActivity(intent)
    }

    /**
     * Starting from the fragment when one is bound delivers the result to that fragment's
     * onActivityResult rather than only to the host activity.
     */
    private fun startIntentForResult(intent: Intent, requestCode: Int) {
        currentFragment?.startActivityForResult(intent,
                                                requestCode) ?: currentActivity?.startActivityForResult(
                intent,
                requestCode)
    }
}

/**
 * Returns true when the fragment's manager holds at least one back stack entry; with no fragment
 * manager the count is taken as zero, so the result is false.
 */
fun Fragment.supportsBackNavigation(): Boolean {
    return (this.fragmentManager?.backStackEntryCount ?: 0) >= 1
}
