/*
 * Runs a fingerprint unlock through the token SDK repository and turns its callbacks into one
 * result for a listener. Each onResume starts an unlock with this dialog as the callback, and each
 * onPause stops it. Success calls onAuthenticated, errors call onError, and the cancel button
 * calls onCancel; each then closes the dialog. A failed scan shows a message for
 * ERROR_TIMEOUT_MILLIS and then restores the prompt. A hard error shows its message for the same
 * delay before reporting. UI updates and dismissal are skipped unless the fragment is added and
 * its activity is an active BaseActivity.
 */
package com.jalmevio.privatra.presentation.views.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment

import at.privatra.sdk.token.BCTokenException
import at.privatra.sdk.token.BCTokenFingerprintException
import at.privatra.sdk.token.BCTokenManager

import com.jalmevio.privatra.R
import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.application.injection.module.ActivityModule
import com.jalmevio.privatra.business.ITokenSdkRepository
import com.jalmevio.privatra.presentation.views.BaseActivity

import javax.inject.Inject

class FingerprintDialog : AppCompatDialogFragment(), BCTokenManager.BCTokenFingerprintCallback {

    @Inject
    lateinit var tokenSdkRepository: ITokenSdkRepository

    private lateinit var txtFingerprintInfo: TextView

    var fingerprintDialogResultListener: BCFingerprintDialogResultListener? = null

    /**
     * Restores the default prompt after a failure message. It does nothing if the fragment has
     * been detached or the activity is inactive by the time it runs.
     */
    internal var resetErrorTextRunnable = Runnable {

        val currentActivity = activity
        if (!isAdded || currentActivity !is BaseActivity || !currentActivity.isActive)
            return@Runnable

        txtFingerprintInfo.text =
                txtFingerprintInfo.resources.getString(R.string.fingerprint_authentication_message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Injection fills tokenSdkRepository here. The dialog is created before onResume and
        // onPause run, so the repository is set before they use it.
        BCApplication.get(activity!!).appComponent
                .activityComponent(ActivityModule(this))
                .inject(this)

        val view = activity!!.layoutInflater.inflate(R.layout.bc_dialog_fingerprint, null)

        txtFingerprintInfo = view.findViewById<TextView>(R.id.bc_dialog_fingerprint_info)!!

        view.findViewById<Button>(R.id.bc_dialog_fingerprint_cancel_btn)!!.setOnClickListener({
            fingerprintDialogResultListener?.onCancel()
            dismiss()
        })

        dialog.setContentView(view)

        // Back presses and outside touches cannot close the dialog, so the only user exit is the
        // cancel button, which always notifies the listener first.
        isCancelable = false
        return dialog
    }

    override fun onPause() {
        super.onPause()

        tokenSdkRepository.stopUnlockWithFingerprint()
    }

    override fun onResume() {
        super.onResume()

        // An exception thrown while starting the unlock goes down the same path as an asynchronous
        // error: onError is called, then the dialog is dismissed.
        try {
            tokenSdkRepository.unlockWithFingerprint(this)
        } catch (ex: BCTokenException) {
            onUnlockError(ex)
        }
    }

    /**
     * The result value is ignored; any result counts as authenticated.
     */
    override fun onUnlockResult(result: Boolean?) {
        fingerprintDialogResultListener?.onAuthenticated()
        dismiss()
    }

    override fun onUnlockError(ex: BCTokenException?) {
        fingerprintDialogResultListener?.onError()
        dismiss()
    }

    override fun onAuthenticationSucceeded() {
        // no-op
    }

    override fun onAuthenticationFailed(ex: BCTokenFingerprintException?) {

        val currentActivity = activity
        if (!isAdded || currentActivity !is BaseActivity || !currentActivity.isActive)
            return

        txtFingerprintInfo.text =
                ex!!.localizedMessage ?: getString(R.string.fingerprint_authentication_fingerprint_not_recognized)

        // reset text
        txtFingerprintInfo.removeCallbacks(resetErrorTextRunnable)
        // Cancelling a pending reset restarts the delay on each failure. For example, failures at
        // 0 ms and 1500 ms restore the prompt at 3500 ms, not at 2000 ms.
        txtFingerprintInfo.postDelayed(resetErrorTextRunnable, ERROR_TIMEOUT_MILLIS.toLong())
    }

    override fun onAuthenticationError(ex: BCTokenFingerprintException?) {

        val currentActivity = activity
        if (!isAdded || currentActivity !is BaseActivity || !currentActivity.isActive)
            return

        txtFingerprintInfo.text = ex!!.localizedMessage
        // The message stays visible for ERROR_TIMEOUT_MILLIS before the listener's onError runs
        // and the dialog is dismissed.
        txtFingerprintInfo.postDelayed({
            onUnlockError(ex)
        }, ERROR_TIMEOUT_MILLIS.toLong())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Dismissal is skipped when the fragment is detached or the activity is inactive. The
     * state-loss variant lets it close even after the host has saved its state.
     */
    override fun dismiss() {

        val currentActivity = activity
        if (!isAdded || currentActivity !is BaseActivity || !currentActivity.isActive)
            return

        dismissAllowingStateLoss()
    }

    interface BCFingerprintDialogResultListener {
        fun onAuthenticated()
        fun onCancel()
        fun onError()
    }

    companion object {

        const val ERROR_TIMEOUT_MILLIS = 2000

        fun createInstance(): FingerprintDialog {
            return FingerprintDialog()
        }
    }
}
