package at.privatra.sdk.ui.presentation.viewservices

import android.content.DialogInterface
import androidx.annotation.ColorRes
import at.privatra.sdk.ui.R

/**
 * Provides access to the system dialog display service.
 */
interface BCUIIDialogService {

    /**
     * Describes the dialog's area of responsibility.
     */
    enum class BCUIDialogType {
        INFO,
        ERROR
    }

    /**
     * Dismisses the currently displayed dialog.
     */
    fun dismissDialog()

    /**
     * Displays a dialog with the given parameters.
     *
     * @param imageResource drawable resource identifier denoting the image to be displayed in the dialog
     * @param titleId string resource identifier for the dialog title
     * @param messageId string resource identifier for the main text content to be displayed in the dialog
     * @param positiveButtonId optional identifier for the string to be shown on the positive button.
     * @param positiveButtonListener optional click listener for positive button.
     * @param negativeButtonId optional identifier for the string to be shown on the negative button.
     * @param negativeButtonListener optional click listener for negative button.
     * @param dialogType denotes the type of the dialog that shall be displayed
     */
    fun displayDialog(
        imageResource: Int,
        titleId: Int,
        messageId: Int,
        positiveButtonId: Int? = null,
        positiveButtonListener: DialogInterface.OnClickListener? = null,
        negativeButtonId: Int? = null,
        negativeButtonListener: DialogInterface.OnClickListener? = null,
        dialogType: BCUIDialogType)

    /**
     * Displays a dialog with the given parameters.
     *
     * @param imageResource drawable resource identifier denoting the image to be displayed in the dialog
     * @param title the dialog title
     * @param message the main text content to be displayed in the dialog
     * @param positiveButton optional text to be shown on the positive button.
     * @param positiveButtonListener optional click listener for positive button.
     * @param negativeButton optional text to be shown on the negative button.
     * @param negativeButtonListener optional click listener for negative button.
     * @param dialogType denotes the type of the dialog that shall be displayed
     */
    fun displayDialog(
        imageResource: Int,
        title: CharSequence,
        message: CharSequence,
        positiveButton: CharSequence? = null,
        positiveButtonListener: DialogInterface.OnClickListener? = null,
        negativeButton: CharSequence? = null,
        negativeButtonListener: DialogInterface.OnClickListener? = null,
        dialogType: BCUIDialogType)

    /**
     * Shows system alert with optional click listeners for positive and negative button.
     *
     * @param imageResource drawable resource identifier denoting the image to be displayed in the dialog
     * @param title the dialog title
     * @param message the main text content to be displayed in the dialog
     * @param positiveButton optional text to be shown on the positive button.
     * @param positiveButtonListener optional click listener for positive button.
     * @param negativeButton optional text to be shown on the negative button.
     * @param negativeButtonListener optional click listener for negative button.
     */
    fun showSystemAlert(
        imageResource: Int,
        title: CharSequence,
        message: CharSequence,
        positiveButton: CharSequence? = null,
        positiveButtonListener: DialogInterface.OnClickListener? = null,
        negativeButton: CharSequence? = null,
        negativeButtonListener: DialogInterface.OnClickListener? = null)

    /**
     * Shows system alert to notify the user about a network error.
     *
     * @param dismissListener optional click listener for dismiss button.
     */
    fun displayNetworkErrorDialog(dismissListener: DialogInterface.OnClickListener? = null)

    /**
     * Getter for the [@ColorRes][ColorRes] int to use for the dialog's primary color.
     *
     * Defaults to `R.color.blue_code_blue`.
     *
     * @return the color's resource identifier as integer, see [@ColorRes][ColorRes]
     */
    @ColorRes
    fun getPrimaryColorRes() = R.color.blue_code_blue
}
