/*
 * Shows the app's dialogs and starts the token SDK's biometric unlock, hosted by either an
 * activity or a fragment. The derived context and fragmentManager prefer the fragment and fall
 * back to the activity, so every method works through them. Every showDialog overload funnels into
 * the five-argument one, filling in -1 for the image and null for the negative button. Dialogs are
 * shown under the tag "bc_dialog", which dismissDialog uses to find the current one, so each new
 * dialog replaces the last.
 */
package com.jalmevio.privatra.presentation.viewservices

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import at.privatra.sdk.token.BCTokenException
import at.privatra.sdk.token.BCTokenFingerprintException
import at.privatra.sdk.token.BCTokenManager
import com.sjl.util.Foreground

import com.jalmevio.privatra.R
import com.jalmevio.privatra.business.ITokenSdkRepository
import com.jalmevio.privatra.presentation.views.BaseActivity
import com.jalmevio.privatra.presentation.views.dialogs.AppDialog
import com.jalmevio.privatra.presentation.views.dialogs.FingerprintDialog
import com.jalmevio.privatra.presentation.widgets.util.BCButtonType
import com.jalmevio.privatra.presentation.widgets.util.BCDialogButton
import com.jalmevio.privatra.presentation.widgets.util.BCDialogListener
import com.jalmevio.privatra.presentation.widgets.util.BCDialogText

/**
 * Service for working with dialogs
 */
class AlertDialogService : IDialogService {
    /**
     * Meant to be set by exactly one of the secondary constructors; if both mContext and fragment
     * are null, the context and fragmentManager getters throw.
     */
    private val mContext: FragmentActivity?
    private val fragment: Fragment?
    private val tokenSdkRepository: ITokenSdkRepository

    /**
     * Uses the fragment's context when a fragment is set and attached; otherwise uses mContext.
     */
    private val context: Context
        get() = this.fragment?.context ?: this.mContext!!

    /**
     * A fragment host gets its child manager, so its dialogs belong to the fragment rather than
     * the activity.
     */
    private val fragmentManager: FragmentManager
        get() = this.fragment?.childFragmentManager ?: this.mContext!!.supportFragmentManager

    constructor(mContext: FragmentActivity?, fragment: Fragment?, tokenSdkRepository: ITokenSdkRepository) {
        this.mContext = mContext
        this.fragment = fragment
        this.tokenSdkRepository = tokenSdkRepository
    }

    constructor(activity: FragmentActivity, tokenSdkRepository: ITokenSdkRepository) : this(activity, null, tokenSdkRepository)

    constructor(fragment: Fragment, tokenSdkRepository: ITokenSdkRepository) : this(null, fragment, tokenSdkRepository)

    override fun dismissDialog() {
        // Assumes the context is a BaseActivity and does nothing while it is not active.
        if ((this.context as BaseActivity).isActive) {
            val fragment = this.fragmentManager.findFragmentByTag("bc_dialog")
            if (fragment != null) {
                (fragment as AppDialog).dismiss()
            }
        }
    }

    override fun showDialog(dialogText: BCDialogText, positiveButton: BCDialogButton, type: AppDialog.DialogData.DialogType) {
        // -1 is the image value the interface documents as showing no image.
        this.showDialog(-1, dialogText, positiveButton, type)
    }

    override fun showFingerprintDialog(resultListener: FingerprintDialog.BCFingerprintDialogResultListener) {
        val context = this.context
        // The context must be both a BaseActivity and a FragmentActivity; nothing is reported to
        // resultListener when inactive.
        if ((context as BaseActivity).isActive) {
            try {
                // Only onUnlockResult reports success, and only for exactly true; null or false,
                // authentication errors and unlock errors all report onError. The failed and
                // succeeded callbacks are ignored.
                tokenSdkRepository.unlockWithBiometric(context as FragmentActivity, object :  BCTokenManager.BCTokenFingerprintCallback {
                    override fun onAuthenticationError(bcTokenFingerprintException: BCTokenFingerprintException) {
                        resultListener.onError()
                    }

                    override fun onAuthenticationFailed(bcTokenFingerprintException: BCTokenFingerprintException) {

                    }

                    override fun onAuthenticationSucceeded() {

                    }

                    override fun onUnlockResult(unlocked: Boolean?) {
                        if (unlocked == true) {
                            resultListener.onAuthenticated()
                        } else {
                            resultListener.onError()
                        }
                    }

                    override fun onUnlockError(e: BCTokenException) {
                        resultListener.onError()
                    }
                })
            } catch (e: BCTokenException) {
                // A synchronous failure to start the unlock is reported the same way as an
                // asynchronous one.
                resultListener.onError()
            }

        }
    }

    override fun showNetworkErrorDialog(dismissListener: BCDialogListener?) {
        showDialog(
                R.drawable.achtung_icon,
                BCDialogText(R.string.error_no_connectivity_title, R.string.error_no_connectivity_message),
                BCDialogButton(BCButtonType.NEXT, dismissListener),
                AppDialog.DialogData.DialogType.INFO)
    }

    override fun showDialog(imageResource: Int, dialogText: BCDialogText, positiveButton: BCDialogButton, type: AppDialog.DialogData.DialogType) {
        this.showDialog(imageResource, dialogText, positiveButton, null, type)
    }

    override fun showDialog(dialogText: BCDialogText, positiveButton: BCDialogButton, negativeButton: BCDialogButton?, type: AppDialog.DialogData.DialogType) {
        this.showDialog(-1, dialogText, positiveButton, negativeButton, type)
    }

    override fun showDialog(imageResource: Int, dialogText: BCDialogText, positiveButton: BCDialogButton, negativeButton: BCDialogButton?, type: AppDialog.DialogData.DialogType) {
        // Starts as true, so if the Foreground lookup throws, the dialog is still shown.
        var inForeground = true
        try {
            val lib = Foreground.get()
            inForeground = !lib.isBackground()
        } catch (e: Exception) {
            // foreground state unavailable, treat the app as being in the foreground
        }
        if ((this.context as BaseActivity).isActive && inForeground) {
            // The transaction is begun before the old dialog is dismissed, and the new dialog is
            // shown through it with the same "bc_dialog" tag.
            val ft = this.fragmentManager.beginTransaction()
            this.dismissDialog()
            // Adds the dialog to the back stack, so the back button can undo it.
            ft.addToBackStack(null)
            val dialog = AppDialog.Companion.createInstance(AppDialog.DialogData(imageResource, dialogText, positiveButton, negativeButton, type))
            dialog.show(ft, "bc_dialog")
        }
    }


}
