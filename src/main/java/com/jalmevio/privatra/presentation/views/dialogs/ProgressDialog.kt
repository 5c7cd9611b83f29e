/*
 * Shows a modal, transparent-styled dialog holding a loading indicator that starts animating as
 * soon as the dialog is built. Callers create it through createInstance and close it themselves,
 * since it has no dismissal logic of its own.
 */
package com.jalmevio.privatra.presentation.views.dialogs

import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.jalmevio.privatra.R
import com.jalmevio.privatra.presentation.widgets.BCLoadingIndicatorView

class ProgressDialog : BaseDialog() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyleTransparent)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // There is no parent here; the dialog's window hosts the inflated view once it is set as
        // content.
        val view = activity!!.layoutInflater.inflate(R.layout.bc_dialog_progress, null)

        view.findViewById<BCLoadingIndicatorView>(R.id.bc_dialog_progress_indicator)!!.show()

        dialog.setContentView(view)

        return dialog
    }

    companion object {

        fun createInstance(): ProgressDialog {
            return ProgressDialog()
        }
    }
}
