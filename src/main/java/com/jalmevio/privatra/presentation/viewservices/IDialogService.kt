package com.jalmevio.privatra.presentation.viewservices

import com.jalmevio.privatra.presentation.views.dialogs.AppDialog
import com.jalmevio.privatra.presentation.views.dialogs.FingerprintDialog
import com.jalmevio.privatra.presentation.widgets.util.BCDialogButton
import com.jalmevio.privatra.presentation.widgets.util.BCDialogListener
import com.jalmevio.privatra.presentation.widgets.util.BCDialogText

/**
 * Service for working with dialogs
 */
interface IDialogService {
    /**
     * Dismiss existing dialog
     */
    fun dismissDialog()

    /**
     * Will start the biometric unlock of the TokenSDK
     * @param resultListener the result listener
     */
    fun showFingerprintDialog(resultListener: FingerprintDialog.BCFingerprintDialogResultListener)

    /**
     * Will show default network error dialog with an achtung icon one button with next text
     * @param dismissListener the listener to be called when button is clicked
     */
    fun showNetworkErrorDialog(dismissListener: BCDialogListener?)

    /**
     * Will show the default dialog without an image and an one button
     * @param dialogText the text shown in the dialog
     * @param positiveButton the button shown in the dialog
     * @param type the dialog type
     */
    fun showDialog(dialogText: BCDialogText, positiveButton: BCDialogButton, type: AppDialog.DialogData.DialogType)

    /**
     * Will show default dialog with an image and an one button
     * @param imageResource the image resource of the image that is shown in the dialog
     * @param dialogText the text shown in the dialog
     * @param positiveButton the button shown in the dialog
     * @param type the dialog type
     */
    fun showDialog(imageResource: Int, dialogText: BCDialogText, positiveButton: BCDialogButton, type: AppDialog.DialogData.DialogType)

    /**
     * Will show default dialog without an image and two buttons
     * @param dialogText the text shown in the dialog
     * @param positiveButton the positive button shown in the dialog
     * @param negativeButton the negative button shown in the dialog
     * @param type the dialog type
     */
    fun showDialog(dialogText: BCDialogText, positiveButton: BCDialogButton, negativeButton: BCDialogButton?, type: AppDialog.DialogData.DialogType)

    /**
     * Will show default dialog with an image and two buttons
     * @param imageResource the image resource of the image that is shown in the dialog
     * @param dialogText the text shown in the dialog
     * @param positiveButton the positive button shown in the dialog
     * @param negativeButton the negative button shown in the dialog
     * @param type the dialog type
     */
    fun showDialog(imageResource: Int, dialogText: BCDialogText, positiveButton: BCDialogButton, negativeButton: BCDialogButton?, type: AppDialog.DialogData.DialogType)

}
