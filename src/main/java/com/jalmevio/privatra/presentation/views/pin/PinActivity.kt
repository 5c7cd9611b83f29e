/*
 * Drives a PIN number pad that creates a new PIN, verifies an existing one or changes it, working
 * against a token SDK repository reached through PinViewModel. onCreate injects dependencies,
 * obtains the view model, copies the intent flags into it, binds the layout and subscribes to
 * navigation, loading and reset-dialog streams. Each onResume calls resetScreen, which locks the
 * SDK, derives viewModel.state and the PIN length from the SDK state, and configures the pad.
 * verifyPinCode, setupNewPinCodeFingerprintDialog and changePinCode call the repository, and their
 * callbacks hide progress, re-arm the pad through updateNumberPadState, show dialogs or navigate.
 * viewModel.state is the shared mode switch that most methods read, and in the change flow oldPin
 * must be stored by a successful verify before changePinCode runs.
 */
package com.jalmevio.privatra.presentation.views.pin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import at.privatra.sdk.core.network.BCNetworkUtil
import at.privatra.sdk.token.BCSdkState
import at.privatra.sdk.token.BCTokenException
import at.privatra.sdk.token.BCTokenManager
import at.privatra.sdk.token.BCTokenNoNetworkException
import at.privatra.sdk.ui.PrivaTraNumberPad.BCNumberPadEnterPinMode
import at.privatra.sdk.ui.PrivaTraNumberPad.BCNumberPadPinLength

import com.jalmevio.privatra.BR
import com.jalmevio.privatra.R
import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.application.injection.module.ActivityModule
import com.jalmevio.privatra.business.tracking.AnalyticsTracker
import com.jalmevio.privatra.business.tracking.AnalyticsTrackerEventType
import com.jalmevio.privatra.business.util.BCLog
import com.jalmevio.privatra.databinding.BcActivityPinBinding
import com.jalmevio.privatra.presentation.binding.observe
import com.jalmevio.privatra.presentation.viewmodels.pin.PinViewModel
import com.jalmevio.privatra.presentation.views.BaseActivity
import com.jalmevio.privatra.presentation.views.IViewModelHolder
import com.jalmevio.privatra.presentation.views.dialogs.AppDialog
import com.jalmevio.privatra.presentation.views.dialogs.AppDialog.DialogData
import com.jalmevio.privatra.presentation.viewservices.AppNetworkObserver
import com.jalmevio.privatra.presentation.viewservices.IProgressService
import com.jalmevio.privatra.presentation.widgets.util.BCButtonType
import com.jalmevio.privatra.presentation.widgets.util.BCDialogButton
import com.jalmevio.privatra.presentation.widgets.util.BCDialogListener
import com.jalmevio.privatra.presentation.widgets.util.BCDialogText

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import javax.inject.Inject

class PinActivity : BaseActivity(), IViewModelHolder, BCTokenManager.BCTokenResetCallback {

    companion object {

        const val LOG_TAG = "PinActivity"

        /**
         * Both extra keys are read back in onCreate and copied into the view model flags.
         */
        const val EXTRA_CHANGE_PIN = "EXTRA_CHANGE_PIN"
        const val EXTRA_ACTIVATE_FINGERPRINT = "EXTRA_ACTIVATE_FINGERPRINT"

        /**
         * Both flags default to false, so a plain call opens the normal create or verify flow.
         * changePin makes resetScreen pick CHANGE once the SDK is registered, and
         * activateFingerprint makes both back and a successful verify finish with a result for the
         * caller.
         */
        fun createIntent(context: Context, changePin: Boolean = false, activateFingerprint: Boolean = false): Intent {
            val intent = Intent(context, PinActivity::class.java)
            intent.putExtra(EXTRA_CHANGE_PIN, changePin)
            intent.putExtra(EXTRA_ACTIVATE_FINGERPRINT, activateFingerprint)
            return intent
        }
    }

    /**
     * These injected fields are filled by the inject call in onCreate, and reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var analytics: AnalyticsTracker
    @Inject
    lateinit var progressService: IProgressService
    @Inject
    lateinit var networkObserver: AppNetworkObserver

    override lateinit var viewModel: PinViewModel

    internal lateinit var binding: BcActivityPinBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before the view model lookup below, because that lookup needs the
        // injected viewModelFactory.
        BCApplication.get(this).appComponent
            .activityComponent(ActivityModule(this))
            .inject(this)

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PinViewModel::class.java)

        val dataBinding = DataBindingUtil.setContentView<BcActivityPinBinding>(this, R.layout.bc_activity_pin)
        binding = dataBinding

        // The flags are re-read from the intent on every onCreate, so a view model kept across
        // recreation still matches the launching intent.
        viewModel.isChangePin = intent.getBooleanExtra(EXTRA_CHANGE_PIN, false)
        viewModel.isActivateFingerprint = intent.getBooleanExtra(EXTRA_ACTIVATE_FINGERPRINT, false)
        binding.viewModel = viewModel

        // The navigation service follows the view model's navigation requests, and adding it to
        // disposables releases it along with the other subscriptions.
        navigationService.subscribeViewRequest(viewModel.navigationRequest)
        disposables.add(navigationService)

        // distinctUntilChanged toggles the progress view only when loading actually changes.
        // observeOn moves delivery to the main thread because progressVisible drives UI.
        disposables.add(viewModel.observe(BR.loading, { viewModel.loading }, true).distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Boolean> { this.progressService.progressVisible = it }, PinActivityLoadingErrorLogger))
        // Each emission shows the reset-success dialog, and its NEXT button hands control to
        // viewModel.resetDialogListener.
        disposables.add(viewModel.displayResetDialog.subscribe(Consumer<Unit> {
            dialogService.showDialog(
                R.drawable.ic_success,
                BCDialogText(R.string.app_reset_success_title, R.string.app_reset_success_message),
                BCDialogButton(BCButtonType.NEXT, viewModel.resetDialogListener),
                AppDialog.DialogData.DialogType.INFO
            )
        }, PinActivityResetDialogErrorLogger))

        // The settings menu is added only outside the change and fingerprint-activation flows.
        // This check runs in onCreate, before onResume's resetScreen assigns state, so it sees
        // whatever state the view model already holds.
        if (viewModel.state != PinViewModel.State.CHANGE && !viewModel.isActivateFingerprint) {
            binding.toolbar.viewToolbar.inflateMenu(R.menu.menu_settings)
            // The icon is wrapped before tinting so the accent color applies through the compat
            // drawable wrapper.
            val item = binding.toolbar.viewToolbar.menu?.let { menu -> menu.findItem(R.id.item_settings) }
            item?.let {
                it.icon?.let { icon ->
                    DrawableCompat.setTint(DrawableCompat.wrap(icon), ContextCompat.getColor(this, R.color.app_accent))
                }
            }
            // Returning true marks the click as consumed.
            item?.setOnMenuItemClickListener {
                viewModel.onSettingsClicked()
                true
            }
        }

        initViews()
    }

    override fun onBackPressed() {
        // In fingerprint-activation mode, back tells the caller RESULT_CANCELED instead of doing
        // the default back navigation.
        if (viewModel.isActivateFingerprint) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    private fun initViews() {
        binding.bcActivityPinBcNumberPad.setNumberPadCallback(PinActivityInitViewsClosure(this))
    }

    override fun onError(error: BCTokenException) {
        // Token errors are not handled on this screen
    }

    /**
     * Picks the pad prompt from the failure counters. For example, with a maximum of 3 attempts, 2
     * failures give WRONG_LAST_TRY, 1 failure gives WRONG, and 0 failures give the supplied
     * notFailedPinMode.
     */
    private fun handleFailedUnlocks(notFailedPinMode: BCNumberPadEnterPinMode) {
        val numOfFailedUnlocks = viewModel.getNumOfFailedUnlocks()
        val numOfMaxUnlockAttempts = viewModel.getNumOfMaxUnlockAttempts()

        if (numOfFailedUnlocks > 0) {
            if (numOfFailedUnlocks == numOfMaxUnlockAttempts - 1) {
                binding.bcActivityPinBcNumberPad.enterPin(BCNumberPadEnterPinMode.ENTER_PIN_MODE_WRONG_LAST_TRY)
            } else {
                binding.bcActivityPinBcNumberPad.enterPin(BCNumberPadEnterPinMode.ENTER_PIN_MODE_WRONG)
            }
        } else {
            binding.bcActivityPinBcNumberPad.enterPin(notFailedPinMode)
        }
    }

    /**
     * Locking first means that each rebuild of the screen requires a fresh unlock. SDK_NEW maps to
     * NEW, and SDK_REGISTERED maps to CHANGE or VERIFY. Any other SDK state keeps the previous
     * state and pinLength.
     */
    fun resetScreen() {
        viewModel.tokenSdkRepository.lock()
        when (viewModel.tokenSdkRepository.sdkState) {
            BCSdkState.SDK_NEW -> {
                viewModel.state = PinViewModel.State.NEW
                // A brand-new PIN is always set up with 4 digits.
                viewModel.pinLength = BCNumberPadPinLength.DIGITS_4.value
            }
            BCSdkState.SDK_REGISTERED -> {
                // Only the change flow gets a back arrow, and that arrow routes to the view
                // model's back handling.
                viewModel.state = if (viewModel.isChangePin) {
                    binding.toolbar.viewToolbar.setNavigationIcon(R.drawable.privatra_sdk_ui_ic_toolbar_arrow_back)
                    binding.toolbar.viewToolbar.setNavigationOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            viewModel.onBackPressed()
                        }
                    })

                    PinViewModel.State.CHANGE
                } else {
                    PinViewModel.State.VERIFY
                }

                // A registered SDK reports the length of its stored PIN.
                viewModel.pinLength = tokenSdkRepository.pinLength
            }
            else -> Unit
        }

        // A pinLength equal to the 6-digit value selects six code points, and every other value,
        // such as 4 or 5, selects four.
        binding.bcActivityPinBcNumberPad.setNumberOfCodePoints(
            if (viewModel.pinLength == BCNumberPadPinLength.DIGITS_6.value)
                BCNumberPadPinLength.DIGITS_6
            else
                BCNumberPadPinLength.DIGITS_4
        )

        updateNumberPadState()

        // Fingerprint is offered only when verifying and only when it is both available and
        // active; in every other case the button is hidden.
        if (viewModel.state == PinViewModel.State.VERIFY && viewModel.isFingerprintAvailable() && viewModel.isFingerprintActive()) {
            // Prompt for the fingerprint automatically only once per app start
            binding.bcActivityPinBcNumberPad.postDelayed({
                BCLog.d(LOG_TAG, "foreground: ${appSettings.isAppStart.get()}")
                // compareAndSet lets exactly one caller that finds isAppStart true start the
                // prompt. Later resumes find false and only show the button.
                if (appSettings.isAppStart.compareAndSet(true, false)) {
                    startFingerprintAuthentication()
                }
            }, 200)
            binding.bcActivityPinBcNumberPad.showFingerprintButton(true)
        } else {
            binding.bcActivityPinBcNumberPad.showFingerprintButton(false)
        }

        // Registers this activity for the SDK reset callbacks onReset and onResetInvalidKeystore.
        tokenSdkRepository.setResetCallback(this)
    }

    /**
     * Called by the SDK on a reset. The dialog's NEXT button hides progress and then resets the
     * app with both flags false.
     */
    override fun onReset() {
        dialogService.showDialog(
            R.drawable.ic_success,
            BCDialogText(R.string.enter_pin_error_app_reset_title, R.string.enter_pin_error_app_reset_message),
            BCDialogButton(BCButtonType.NEXT, object : BCDialogListener {
                override fun onButtonClicked() {
                    progressService.progressVisible = false
                    viewModel.resetApp(false, false)
                }
            }),
            DialogData.DialogType.INFO
        )
    }

    /**
     * Same action as onReset, but with the invalid-keystore message.
     */
    override fun onResetInvalidKeystore() {
        dialogService.showDialog(
            R.drawable.ic_success,
            BCDialogText(R.string.app_reset_blocked_title, R.string.app_reset_invalid_keystore_message),
            BCDialogButton(BCButtonType.NEXT, object : BCDialogListener {
                override fun onButtonClicked() {
                    progressService.progressVisible = false
                    viewModel.resetApp(false, false)
                }
            }),
            DialogData.DialogType.INFO
        )
    }

    override fun onResume() {
        super.onResume()

        // Each time the screen returns to the foreground, the pad is rebuilt from the current SDK
        // state and failure counters.
        resetScreen()
        tokenSdkRepository.setResetCallback(this)
    }

    /**
     * NEW starts PIN setup on the pad. VERIFY and CHANGE go through the failure counters and
     * differ only in the prompt used when there are no failures. Any other state leaves the pad
     * untouched.
     */
    internal fun updateNumberPadState() {
        when (viewModel.state) {
            PinViewModel.State.NEW -> {

                binding.bcActivityPinBcNumberPad.setupPin()
            }
            PinViewModel.State.VERIFY -> {
                handleFailedUnlocks(BCNumberPadEnterPinMode.ENTER_PIN_MODE_OLD)
            }
            PinViewModel.State.CHANGE -> {
                handleFailedUnlocks(BCNumberPadEnterPinMode.ENTER_PIN_MODE_CURRENT)
            }
            else -> {
            }
        }
    }

    internal fun verifyPinCode(pinCode: ByteArray) {
        // Progress is shown before the call. Every failure path hides it, and success hides it
        // either directly or through onVerifyPinCodeSuccessful.
        progressService.progressVisible = true
        viewModel.tokenSdkRepository.unlock(pinCode, object : BCTokenManager.BCTokenResultCallback<Boolean> {

            // An SDK error is shown like a wrong PIN. Re-running updateNumberPadState lets the
            // prompt reflect the new failure count.
            override fun onError(error: BCTokenException) {
                progressService.progressVisible = false
                binding.bcActivityPinBcNumberPad.showWrongPin()
                updateNumberPadState()
            }

            override fun onResult(result: Boolean?) {
                if (result!!) {
                    // In the change flow the verified PIN is kept as oldPin, which changePinCode
                    // requires, and the pad switches to entering the new PIN.
                    if (viewModel.state == PinViewModel.State.CHANGE) {
                        viewModel.oldPin = pinCode
                        progressService.progressVisible = false
                        binding.bcActivityPinBcNumberPad.setupPin()
                    } else {
                        // In fingerprint activation, a correct PIN returns RESULT_OK to the caller
                        // instead of navigating onward.
                        if (viewModel.isActivateFingerprint) {
                            progressService.progressVisible = false
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            onVerifyPinCodeSuccessful()
                        }
                    }
                } else {
                    // A false result is handled the same way as an error.
                    progressService.progressVisible = false
                    binding.bcActivityPinBcNumberPad.showWrongPin()
                    updateNumberPadState()
                }
            }
        })
    }

    private fun setupNewPinCode(pinCode: ByteArray, activateFingerprint: Boolean) {
        progressService.progressVisible = true
        // On failure, the state falls back to NEW and the pad is re-armed for a fresh setup. A
        // no-network error gets the network dialog, and any other error gets the
        // registration-failed dialog.
        viewModel.tokenSdkRepository.setupPin(pinCode, object : BCTokenManager.BCTokenResultCallback<Boolean> {

            override fun onError(error: BCTokenException) {
                viewModel.state = PinViewModel.State.NEW
                updateNumberPadState()
                progressService.progressVisible = false
                if (error is BCTokenNoNetworkException) {
                    dialogService.showNetworkErrorDialog(null)
                } else {
                    setupPinCodeFailed()
                }
            }

            override fun onResult(result: Boolean?) {
                // Completion records the wallet-generated event and then leaves through the same
                // path as a successful verify, which also hides progress.
                analytics.sendEvent(AnalyticsTrackerEventType.WALLET_GENERATED)
                onVerifyPinCodeSuccessful()
            }
        })
    }

    private fun setupPinCodeFailed() {
        // The dialog's NEXT button rebuilds the screen from the SDK state and re-registers the
        // reset callback.
        dialogService.showDialog(
            R.drawable.achtung_icon,
            BCDialogText(R.string.set_pin_error_registration_failed_title, R.string.set_pin_error_registration_failed_message),
            BCDialogButton(BCButtonType.NEXT, object : BCDialogListener {
                override fun onButtonClicked() {
                    resetScreen()
                    tokenSdkRepository.setResetCallback(this@PinActivity)
                }
            }),
            DialogData.DialogType.INFO
        )
    }

    internal fun onPinCodeChangeFailed() {
        // This dialog is shown only while isActive is true. Its NEXT button has no listener, so it
        // only dismisses.
        if (isActive) {
            dialogService.showDialog(
                R.drawable.ic_reset,
                BCDialogText(R.string.set_pin_error_registration_failed_title, R.string.set_pin_error_registration_failed_message),
                BCDialogButton(BCButtonType.NEXT, null),
                DialogData.DialogType.INFO
            )
        }
    }

    internal fun onPinCodeChangeSuccessful() {
        // The dialog is shown only while isActive is true, and its NEXT button asks the view model
        // to navigate back to PIN entry.
        if (isActive) {
            dialogService.showDialog(
                R.drawable.ic_success,
                BCDialogText(R.string.change_pin_success_title, -1),
                BCDialogButton(BCButtonType.NEXT, object : BCDialogListener {
                    override fun onButtonClicked() {
                        viewModel.navigateToPin()
                    }
                }),
                DialogData.DialogType.INFO
            )
        }
    }

    internal fun onVerifyPinCodeSuccessful() {
        // Progress is hidden before navigating, because both the verify and setup paths reach this
        // method with progress still visible.
        progressService.progressVisible = false
        viewModel.navigateToPayment()
    }

    internal fun startFingerprintAuthentication() {
        // With fingerprint active, the fingerprint dialog opens. Otherwise an info dialog explains
        // fingerprint use, and its NEXT button only dismisses.
        if (isActive) {
            if (viewModel.isFingerprintActive()) {
                dialogService.showFingerprintDialog(PinActivityStartFingerprintAuthenticationClosure(this))
            } else {
                dialogService.showDialog(
                    BCDialogText(R.string.fingerprint_info_title, R.string.fingerprint_info_message),
                    BCDialogButton(BCButtonType.NEXT, null),
                    DialogData.DialogType.INFO
                )
            }
        }
    }

    internal fun changePinCode(pinCode: ByteArray) {
        progressService.progressVisible = true
        // Precondition: oldPin must already be set by a successful verify in CHANGE state,
        // otherwise the non-null assertion throws.
        viewModel.tokenSdkRepository.changePin(viewModel.oldPin!!, pinCode, PinActivityChangePinCodeClosure(this))
    }

    internal fun setupNewPinCodeFingerprintDialog(pinCode: ByteArray) {
        // Connectivity is checked before setup starts. Without a network, the dialog's button
        // rebuilds the screen instead of attempting setup.
        if (BCNetworkUtil.isNetworkConnected(this)) {
            if (viewModel.isFingerprintAvailable()) {
                dialogService.showDialog(
                    R.drawable.icon_fingerabdruck,
                    BCDialogText(R.string.fingerprint_enable_title, R.string.fingerprint_enable_message),
                    BCDialogButton(BCButtonType.ACTIVATE_FINGERPRINT, object : BCDialogListener {
                        override fun onButtonClicked() {
                            // The user's choice is saved in appSettings before setup starts. When
                            // fingerprint is unavailable, setup proceeds without asking.
                            viewModel.appSettings.isFingerprintEnabled = true
                            setupNewPinCode(pinCode, true)
                        }
                    }),
                    BCDialogButton(BCButtonType.SKIP_WHITE, object : BCDialogListener {
                        override fun onButtonClicked() {
                            viewModel.appSettings.isFingerprintEnabled = false
                            setupNewPinCode(pinCode, false)
                        }
                    }),
                    DialogData.DialogType.INFO
                )
            } else {
                setupNewPinCode(pinCode, false)
            }
        } else {
            dialogService.showNetworkErrorDialog(object : BCDialogListener {
                override fun onButtonClicked() {
                    resetScreen()
                    tokenSdkRepository.setResetCallback(this@PinActivity)
                }
            })
        }
    }
}
