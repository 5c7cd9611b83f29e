/*
 * Relays fingerprint dialog results to a PinActivity. Success and error are posted to the UI
 * thread: success counts as a verified PIN, and error marks the pad with a wrong PIN and then
 * refreshes it. Cancel only logs.
 */
package com.jalmevio.privatra.presentation.views.pin

import com.jalmevio.privatra.business.util.BCLog
import com.jalmevio.privatra.presentation.views.dialogs.FingerprintDialog

class PinActivityStartFingerprintAuthenticationClosure(private val activity: PinActivity) : FingerprintDialog.BCFingerprintDialogResultListener {
    override fun onAuthenticated() {
        activity.runOnUiThread {
            activity.onVerifyPinCodeSuccessful()
        }
    }

    override fun onCancel() {
        BCLog.d("PinActivity", "Fingerprint result - onCancel")
    }

    override fun onError() {
        BCLog.d("PinActivity", "Fingerprint result - onError")
        activity.runOnUiThread {
            activity.binding.bcActivityPinBcNumberPad.showWrongPin()
            activity.updateNumberPadState()
        }
    }
}
