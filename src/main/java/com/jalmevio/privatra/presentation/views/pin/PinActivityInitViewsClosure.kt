/*
 * Routes number pad events from a PinActivity to activity actions, choosing by the view model
 * state. Entered PINs go to verification. Set-up PINs go to the new-PIN fingerprint setup in NEW,
 * to a PIN change in CHANGE, and are dropped in any other state. Fingerprint taps start
 * authentication only while verifying with fingerprint available and active. A terms tap fetches a
 * URL and opens it in a browser, or shows a network-error dialog on failure. showUrl sends
 * non-null URLs to in-app web view navigation.
 */
package com.jalmevio.privatra.presentation.views.pin

import android.content.Intent
import android.net.Uri
import at.privatra.sdk.token.BCTokenException
import at.privatra.sdk.token.BCTokenManager
import at.privatra.sdk.ui.PrivaTraNumberPad
import com.jalmevio.privatra.presentation.viewmodels.pin.PinViewModel

class PinActivityInitViewsClosure(private val activity: PinActivity) : PrivaTraNumberPad.BCNumberPadCallback {

    override fun onEnteredPin(pin: ByteArray?) {
        // The !! throws if the pad passes a null PIN.
        activity.verifyPinCode(pin!!)
    }

    override fun onFingerprintClicked() {
        if (activity.viewModel.state == PinViewModel.State.VERIFY &&
                activity.tokenSdkRepository.isFingerprintAvailable &&
                activity.tokenSdkRepository.isFingerprintActive) {
            activity.startFingerprintAuthentication()
        }
    }

    override fun onSetupPin(pin: ByteArray?) {
        when (activity.viewModel.state) {
            PinViewModel.State.NEW -> activity.setupNewPinCodeFingerprintDialog(pin!!)
            PinViewModel.State.CHANGE -> activity.changePinCode(pin!!)
            else -> {
            }
        }
    }

    override fun onShowTermsClicked() {
        activity.tokenSdkRepository.requestTermsOfConditionsUrl(object : BCTokenManager.BCTokenResultCallback<String> {
            override fun onError(error: BCTokenException?) {
                activity.dialogService.showNetworkErrorDialog(null)
            }

            override fun onResult(result: String?) {
                val browserIntent = Intent(Intent.ACTION_VIEW)
                browserIntent.data = Uri.parse(result)
                activity.startActivity(browserIntent)
            }

        })
    }

    override fun showUrl(url: String?) {
        url?.let {
            activity.viewModel.navigateToWebView(url)
        }
    }
}
