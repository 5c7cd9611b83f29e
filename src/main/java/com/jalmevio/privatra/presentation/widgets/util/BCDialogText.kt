/*
 * Holds a dialog title and message as resource ids or as strings, with isResIdType recording which
 * constructor built it.
 */
package com.jalmevio.privatra.presentation.widgets.util

import android.text.Spanned
import java.io.Serializable

/**
 * Holds the title and some text to display in a dialog.
 */
class BCDialogText : Serializable {
    var title: String? = null
    var message: String? = null
    var htmlMessage: Spanned? = null
    var titleResId: Int = 0
    var messageResId: Int = 0
    var isResIdType: Boolean = false

    constructor(titleResId: Int, messageResId: Int) {
        isResIdType = true
        this.titleResId = titleResId
        this.messageResId = messageResId
    }

    constructor(title: String, message: String) {
        isResIdType = false
        this.title = title
        this.message = message
    }

    /**
     * Also sets isResIdType false, but leaves message null and fills only htmlMessage.
     */
    constructor(title: String, htmlMessage: Spanned) {
        isResIdType = false
        this.title = title
        this.htmlMessage = htmlMessage
    }

    /**
     * Leaves every field at its default: isResIdType false, ids 0, texts null.
     */
    constructor()
}
