/*
 * Writes the message of any Throwable it receives to the error log under the "PinActivity" tag.
 */
package com.jalmevio.privatra.presentation.views.pin

import com.jalmevio.privatra.business.util.BCLog
import io.reactivex.functions.Consumer

object PinActivityResetDialogErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        BCLog.e("PinActivity", error.localizedMessage)
    }
}
