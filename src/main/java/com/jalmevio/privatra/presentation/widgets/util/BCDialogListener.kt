package com.jalmevio.privatra.presentation.widgets.util

import java.io.Serializable

/**
 * Interface for getting notified when a button has been clicked by the user.
 */
interface BCDialogListener : Serializable {
    /**
     * a button has been clicked
     */
    fun onButtonClicked()
}
