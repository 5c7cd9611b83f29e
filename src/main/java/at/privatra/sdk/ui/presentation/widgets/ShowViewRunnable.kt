package at.privatra.sdk.ui.presentation.widgets

import android.view.View

/**
 * Shows the given view once a page has loaded.
 */
internal class ShowViewRunnable(private val view: View) : Runnable {
    override fun run() {
        view.visibility = View.VISIBLE
    }
}
