/*
 * Handles the result of a PIN change request for a PinActivity, always hiding the progress
 * indicator first. On error the view model goes back to CHANGE and the number pad is refreshed so
 * the user can try again. A no-network error shows a dialog whose button finishes the activity,
 * and any other error goes to onPinCodeChangeFailed.
 */
package com.jalmevio.privatra.presentation.views.pin

import at.privatra.sdk.token.BCTokenException
import at.privatra.sdk.token.BCTokenManager
import at.privatra.sdk.token.BCTokenNoNetworkException
import com.jalmevio.privatra.presentation.viewmodels.pin.PinViewModel
import com.jalmevio.privatra.presentation.widgets.util.BCDialogListener

class PinActivityChangePinCodeClosure(private val activity: PinActivity) : BCTokenManager.BCTokenResultCallback<Boolean> {
    override fun onError(error: BCTokenException?) {
        // The state is set before updateNumberPadState so the refresh sees CHANGE.
        activity.viewModel.state = PinViewModel.State.CHANGE
        activity.updateNumberPadState()
        activity.progressService.progressVisible = false
        if (error is BCTokenNoNetworkException) {
            activity.dialogService.showNetworkErrorDialog(object : BCDialogListener {
                override fun onButtonClicked() {
                    activity.finish()
                }
            })
        } else {
            activity.onPinCodeChangeFailed()
        }

    }

    /**
     * The Boolean is ignored, so any result, including false or null, counts as success.
     */
    override fun onResult(result: Boolean?) {
        activity.progressService.progressVisible = false
        activity.onPinCodeChangeSuccessful()
    }
}
