package at.privatra.sdk.ui.presentation.views.dialogs

import io.reactivex.functions.Consumer
import logging.log.Logger

class ErrorLogger<T> private constructor() : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Logger.error(t.localizedMessage)
    }

    companion object {
        val instance = ErrorLogger<Any>()
    }
}
