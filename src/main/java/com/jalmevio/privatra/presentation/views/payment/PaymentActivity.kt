/*
 * Hosts the payment SDK's main fragment in an activity and connects it to the app's injected
 * services, view model, toolbar and analytics. onCreate injects dependencies, creates the view
 * model, binds the layout, routes navigation requests and mirrors the view model's loading flag
 * into the progress service. It then draws the default toolbar icons, and initViews builds the SDK
 * config and attaches the fragment. The fragment's navigation callbacks redraw the toolbar through
 * the two setToolbar helpers, and its payment and state callbacks log and send analytics events.
 * Back presses go to the fragment first, and the activity finishes only when the fragment does not
 * consume them.
 */
package com.jalmevio.privatra.presentation.views.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import at.privatra.sdk.token.BCCard
import at.privatra.sdk.token.BCNotificationType
import at.privatra.sdk.ui.business.entities.BCUIConfig
import at.privatra.sdk.ui.business.entities.BCUIConfigOptionals
import at.privatra.sdk.ui.business.entities.BCUIEnvironment
import at.privatra.sdk.ui.business.entities.BCUIIMainFragmentCallback
import at.privatra.sdk.ui.business.entities.BCUIIMainFragmentPaymentCallback
import at.privatra.sdk.ui.business.entities.BCUIIMainFragmentStateCallback
import at.privatra.sdk.ui.business.entities.BCUIINavigationItem
import at.privatra.sdk.ui.features.main.BCUIMainFragment

import com.jalmevio.privatra.BR
import com.jalmevio.privatra.R
import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.application.injection.module.ActivityModule
import com.jalmevio.privatra.business.tracking.AnalyticsTracker
import com.jalmevio.privatra.business.tracking.AnalyticsTrackerEventType
import com.jalmevio.privatra.business.util.BCLog
import com.jalmevio.privatra.databinding.BcActivityBarcodeBinding
import com.jalmevio.privatra.presentation.binding.observe
import com.jalmevio.privatra.presentation.viewmodels.payment.PaymentViewModel
import com.jalmevio.privatra.presentation.views.BaseActivity
import com.jalmevio.privatra.presentation.views.IViewModelHolder
import com.jalmevio.privatra.presentation.viewservices.IProgressService

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

/**
 * Payment Activity.
 * Performs payment process.
 */
class PaymentActivity : BaseActivity(), IViewModelHolder {

    companion object {
        /**
         * Tag used for every BCLog call in this activity.
         */
        const val LOG_TAG: String = "PaymentActivity"

        /**
         * Creates an intent to request payment.
         *
         * @param context context
         *
         * @return intent to run.
         */
        fun createIntent(context: Context): Intent {
            // Explicit intent with no extras, so the screen needs no input from the caller.
            return Intent(context, PaymentActivity::class.java)
        }
    }

    /**
     * Injected fields are set by the inject call in onCreate and must not be read before it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var progressService: IProgressService

    @Inject
    lateinit var analytics: AnalyticsTracker

    /**
     * Assigned only in initViews, so onBackPressed and the settings listener depend on onCreate
     * having completed.
     */
    private lateinit var mainFragment: BCUIMainFragment

    override lateinit var viewModel: PaymentViewModel

    private lateinit var binding: BcActivityBarcodeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the view model lookup below, which needs viewModelFactory.
        BCApplication.get(this).appComponent
            .activityComponent(ActivityModule(this))
            .inject(this)

        // The provider keeps the same view model across configuration changes of this activity.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[PaymentViewModel::class.java]

        // Binding must exist before the toolbar helpers run, because both of them read
        // binding.toolbar.
        binding = DataBindingUtil.setContentView(this, R.layout.bc_activity_barcode)
        binding.viewModel = viewModel

        // The navigation service is added to the activity's disposables alongside the loading
        // subscription.
        navigationService.subscribeViewRequest(viewModel.navigationRequest)
        disposables.addAll(navigationService)

        // Observes the loading property
        disposables.add(viewModel.observe(BR.loading, { viewModel.loading }, true)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // distinctUntilChanged lets the progress indicator toggle only when the value
                // changes, and the update is applied on the main thread.
                progressService.progressVisible = it
            }, {
                // Errors are only logged, and under RxJava rules the subscription ends after its
                // first error.
                BCLog.e(LOG_TAG, it.localizedMessage)
            }))

        // The lock icon is the default left icon, and it is restored whenever navigation is reset.
        setToolbarLeftNavigation(reset = true)
        // Toolbar navigation clicks go through onBackPressed, so the fragment gets the first
        // chance to handle them.
        binding.toolbar.viewToolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // The menu has to be inflated first, because the right-side helper looks up item_settings
        // in it and, without the item, its safe calls do nothing.
        binding.toolbar.viewToolbar.inflateMenu(R.menu.menu_settings)
        setToolbarRightNavigation(reset = true)

        // Runs last because the fragment's callbacks use the binding and toolbar set up above.
        initViews()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        // A true result means the fragment consumed the back press, so the activity stays open.
        if (mainFragment.onBackPressed()) {
            return
        } else {
            finish()
            // The exit animation set after finish makes this activity fade out.
            overridePendingTransition(R.anim.privatra_anim_hold, android.R.anim.fade_out)
        }
    }

    private fun initViews() {

        val config = BCUIConfig(
            BCApplication.appScheme,
            object : BCUIIMainFragmentCallback {
                override fun isSound(): Boolean {
                    // Sound and vibration are read from appSettings on every call, so a changed
                    // setting takes effect without rebuilding the config.
                    return appSettings.isSoundEnabled
                }

                override fun isVibration(): Boolean {
                    return appSettings.isVibrateEnabled
                }

                override fun overrideNavigation(
                    title: String,
                    leftItem: BCUIINavigationItem?,
                    rightItem: BCUIINavigationItem?
                ) {
                    // The title is not used, and only the icons change; a null left item removes
                    // the navigation icon, and a null right item disables the settings item.
                    setToolbarLeftNavigation(leftItem, false)
                    setToolbarRightNavigation(rightItem, false)
                }

                // Restores the same defaults that onCreate draws.
                override fun resetNavigation() {
                    setToolbarLeftNavigation(reset = true)
                    setToolbarRightNavigation(reset = true)
                }

                override fun onError(exception: Exception) {

                }

                override fun onReceiveNotification(
                    identifier: Long,
                    title: String,
                    message: String,
                    isError: Boolean,
                    notificationType: BCNotificationType
                ) {

                }

                override fun onReset() {
                }
            },
            getString(R.string.sdk_host),
            when {
                // Staging is checked before sandbox, so STAGING wins when both flags are set.
                BCApplication.isStaging -> BCUIEnvironment.STAGING
                BCApplication.isSandbox -> BCUIEnvironment.SANDBOX
                else -> BCUIEnvironment.PRODUCTION
            },
            appSettings.urlScheme,
            object : BCUIIMainFragmentPaymentCallback {
                // Only a successful payment sends an analytics event, while a failed one is just
                // logged.
                override fun paymentDidSucceed(card: BCCard) {
                    BCLog.i(LOG_TAG, "paymentDidSucceed")
                    analytics.sendEvent(AnalyticsTrackerEventType.PAYMENT_SUCCESSFUL, card)
                }

                override fun paymentDidFail(card: BCCard) {
                    BCLog.i(LOG_TAG, "paymentDidFail")
                }
            },
            stateCallback = object : BCUIIMainFragmentStateCallback {
                // Scanning, confirming and onboarding each send an analytics event with the card
                // where one is given, and the remaining state callbacks only log.
                override fun onQrCodeScanned(card: BCCard) {
                    BCLog.i(LOG_TAG, "onQrCodeScanned")
                    analytics.sendEvent(AnalyticsTrackerEventType.QR_CODE_SCANNED, card)
                }

                override fun onPaymentConfirmed(card: BCCard) {
                    BCLog.i(LOG_TAG, "onPaymentConfirmed")
                    analytics.sendEvent(AnalyticsTrackerEventType.CONFIRM_PAYMENT, card)
                }

                override fun onOnboardingStarted() {
                    BCLog.i(LOG_TAG, "onOnboardingStarted")
                    analytics.sendEvent(AnalyticsTrackerEventType.ONBOARDING_STARTED)
                }

                override fun onOnboardingCompleted(card: BCCard) {
                    BCLog.i(LOG_TAG, "onOnboardingCompleted")
                    analytics.sendEvent(AnalyticsTrackerEventType.ONBOARDING_COMPLETED, card)
                }

                override fun onBluebuyStarted() {
                    BCLog.i(LOG_TAG, "onBluebuyStarted")
                }

                override fun onBluebuyStopped() {
                    BCLog.i(LOG_TAG, "onBluebuyStopped")
                }

                override fun onQrCodeScanViewOpened() {
                    BCLog.i(LOG_TAG, "onQrCodeScanViewOpened")
                }

                override fun onQrCodeScanViewClosed() {
                    BCLog.i(LOG_TAG, "onQrCodeScanViewClosed")
                }

                override fun onCameraFlashActivated() {
                    BCLog.i(LOG_TAG, "onCameraFlashActivated")
                }

                override fun onCameraFlashDeactivated() {
                    BCLog.i(LOG_TAG, "onCameraFlashDeactivated")
                }
            },
            optionals = object : BCUIConfigOptionals {
                // When BCApplication.isPrivatra is false, these options give null in place of a
                // color or padding.
                override fun userNotificationGranted() = BCApplication.isPrivatra

                override fun topBackgroundColor() = if (BCApplication.isPrivatra) {
                    ContextCompat.getColor(this@PaymentActivity, R.color.blue_code_blue)
                } else {
                    null
                }

                override fun cardsTopPadding() = if (BCApplication.isPrivatra) {
                    0
                } else {
                    null
                }
            }
        )

        // The config reads urlScheme before it is reset on the next line, so the current scheme is
        // handed to the fragment once and then cleared in the settings.
        mainFragment = BCUIMainFragment.createInstance(config)
        appSettings.resetUrlScheme()

        // replace puts a new fragment instance in the container each time initViews runs, and
        // commitAllowingStateLoss avoids an exception if state was already saved, at the cost of
        // the transaction possibly not being restored.
        supportFragmentManager
            ?.beginTransaction()
            ?.replace(R.id.fragment_container, mainFragment)
            ?.commitAllowingStateLoss()
    }

    private fun setToolbarLeftNavigation(
        leftItem: BCUIINavigationItem? = null,
        reset: Boolean = false
    ) {
        // With reset true the lock icon is shown; otherwise the given item's drawable is tinted
        // with the accent color and set as the icon.
        if (reset) {
            binding.toolbar.viewToolbar.setNavigationIcon(R.drawable.ic_lock)
        } else {
            leftItem?.let {
                DrawableCompat.setTint(
                    DrawableCompat.wrap(it.drawable),
                    ContextCompat.getColor(this, R.color.app_accent)
                )
            }

            binding.toolbar.viewToolbar.navigationIcon = leftItem?.drawable
        }
    }

    private fun setToolbarRightNavigation(
        rightItem: BCUIINavigationItem? = null,
        reset: Boolean = false
    ) {
        val settings = binding.toolbar.viewToolbar.menu?.findItem(R.id.item_settings)
        val icon = if (reset) {
            ContextCompat.getDrawable(this, R.drawable.ic_settings)
        } else {
            rightItem?.drawable
        }

        icon?.let {
            DrawableCompat.setTint(
                DrawableCompat.wrap(it),
                ContextCompat.getColor(this, R.color.app_accent)
            )
        }

        settings?.icon = icon
        // Example: reset=true enables the item, while reset=false with a null rightItem disables
        // it.
        settings?.isEnabled = reset || rightItem != null

        settings?.setOnMenuItemClickListener(
            if (reset) {
                MenuItem.OnMenuItemClickListener {
                    // The fragment is paused first, and the view model is told of the click 250 ms
                    // later through a Handler on the current thread's looper; returning true marks
                    // the click as consumed.
                    mainFragment.pauseFragment()
                    Handler().postDelayed({ viewModel.onSettingsClicked() }, 250)
                    true
                }
            } else {
                // Otherwise the SDK item's own listener is used, and a null item leaves no
                // listener.
                rightItem?.clickListener
            }
        )
    }

}
