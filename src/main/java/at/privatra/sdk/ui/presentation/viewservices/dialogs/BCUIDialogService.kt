/*
 * Shows and dismisses modal dialogs on behalf of one FragmentActivity. The resource-id overloads
 * turn ids into strings through the activity and forward them to the CharSequence displayDialog.
 * That method builds a BCUIDialog fragment under one fixed tag, which is how dismissDialog later
 * finds and removes it. showSystemAlert shows a plain AlertDialog that is never registered under
 * that tag. Both display paths do nothing while the activity is destroyed or finishing, or while
 * Foreground reports the app as being in the background.
 */
package at.privatra.sdk.ui.presentation.viewservices.dialogs

import android.app.Application
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.sjl.util.Foreground
import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.presentation.views.dialogs.BCUIDialog
import at.privatra.sdk.ui.presentation.viewservices.BCUIIDialogService

class BCUIDialogService(private val application: Application, private val activity: FragmentActivity) :
    BCUIIDialogService {

    override fun dismissDialog() {
        // A torn-down activity is left alone. dismissAllowingStateLoss lets dismissal go ahead
        // even after the activity has saved its state.
        if (activity.isDestroyed || activity.isFinishing) return

        (activity.supportFragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    override fun displayDialog(
        imageResource: Int,
        titleId: Int,
        messageId: Int,
        positiveButtonId: Int?,
        positiveButtonListener: DialogInterface.OnClickListener?,
        negativeButtonId: Int?,
        negativeButtonListener: DialogInterface.OnClickListener?,
        dialogType: BCUIIDialogService.BCUIDialogType
    ) {
        // Absent button ids become null labels, which are passed straight into DialogData.
        displayDialog(
            imageResource,
            activity.getString(titleId),
            activity.getString(messageId),
            positiveButtonId?.let { activity.getString(it) },
            positiveButtonListener,
            negativeButtonId?.let { activity.getString(it) },
            negativeButtonListener,
            dialogType
        )
    }

    override fun displayNetworkErrorDialog(dismissListener: DialogInterface.OnClickListener?) {
        // Only a positive button is supplied, so the negative label and listener take the defaults
        // declared on BCUIIDialogService.
        displayDialog(
            R.drawable.privatra_sdk_ui_ic_attention,
            R.string.privatra_sdk_ui_error_no_connectivity_title,
            R.string.privatra_sdk_ui_error_no_connectivity_message,
            R.string.privatra_sdk_ui_btn_next,
            dismissListener,
            dialogType = BCUIIDialogService.BCUIDialogType.INFO
        )
    }

    override fun showSystemAlert(
        imageResource: Int,
        title: CharSequence,
        message: CharSequence,
        positiveButton: CharSequence?,
        positiveButtonListener: DialogInterface.OnClickListener?,
        negativeButton: CharSequence?,
        negativeButtonListener: DialogInterface.OnClickListener?
    ) {
        var foregroundVisible: Boolean
        try {
            // If the Foreground lookup throws, the app is treated as visible and the alert is
            // still shown.
            foregroundVisible = !Foreground.get().isBackground()
        } catch (ex: Exception) {
            foregroundVisible = true
        }
        if (activity.isDestroyed || activity.isFinishing || !foregroundVisible) {
            return
        }

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        builder.setMessage(message)
        // A null or empty label adds no button, so an alert can end up with zero, one or two
        // buttons.
        if (positiveButton != null && positiveButton.isNotEmpty()) {
            builder.setPositiveButton(positiveButton, positiveButtonListener)
        }
        if (negativeButton != null && negativeButton.isNotEmpty()) {
            builder.setNegativeButton(negativeButton, negativeButtonListener)
        }
        // A zero or negative id means the alert has no icon.
        if (imageResource > 0) {
            builder.setIcon(imageResource)
        }
        builder.show()
    }

    override fun displayDialog(
        imageResource: Int,
        title: CharSequence,
        message: CharSequence,
        positiveButton: CharSequence?,
        positiveButtonListener: DialogInterface.OnClickListener?,
        negativeButton: CharSequence?,
        negativeButtonListener: DialogInterface.OnClickListener?,
        dialogType: BCUIIDialogService.BCUIDialogType
    ) {
        var foregroundVisible: Boolean
        try {
            // This uses the same foreground check as showSystemAlert: any exception counts as
            // visible.
            foregroundVisible = !Foreground.get().isBackground()
        } catch (ex: Exception) {
            foregroundVisible = true
        }
        if (activity.isDestroyed || activity.isFinishing || !foregroundVisible) {
            return
        }

        // Any dialog already shown under the tag is dismissed first, so the new one takes its
        // place.
        dismissDialog()

        val data = BCUIDialog.DialogData(
            imageResource = imageResource,
            title = title,
            message = message,
            positiveButton = positiveButton,
            positiveButtonListener = positiveButtonListener,
            negativeButton = negativeButton,
            negativeButtonListener = negativeButtonListener,
            dialogType = dialogType
        )

        val dialog = BCUIDialog.createInstance(application, data, getPrimaryColorRes())
        // Back presses and taps outside the dialog do not cancel it.
        dialog.isCancelable = false
        val transaction = activity.supportFragmentManager.beginTransaction()
        dismissDialog()
        transaction.addToBackStack(null)
        // show commits the transaction and registers the fragment under DIALOG_FRAGMENT_TAG, the
        // tag that dismissDialog searches for.
        dialog.show(transaction, DIALOG_FRAGMENT_TAG)
    }

    companion object {
        private const val DIALOG_FRAGMENT_TAG = "privatra_sdk_ui_dialog_fragment"
    }
}
