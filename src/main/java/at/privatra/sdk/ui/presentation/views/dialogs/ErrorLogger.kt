/*
 * An Rx error consumer that logs each throwable's localized message under the ErrorLogger tag
 * through one shared instance.
 */
package at.privatra.sdk.ui.presentation.views.dialogs

import io.reactivex.functions.Consumer
import at.privatra.sdk.token.BCLog

class ErrorLogger<T> private constructor() : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        BCLog.e("ErrorLogger", t.localizedMessage)
    }

    companion object {
        val instance = ErrorLogger<Any>()
    }
}
