/*
 * Shows or hides one non-cancelable progress dialog in the given activity, found again by its
 * fragment tag. Reading progressVisible checks whether that fragment exists. Setting it acts only
 * when the state changes, and nothing happens once the activity is finishing or destroyed.
 */
package com.jalmevio.privatra.presentation.viewservices

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.jalmevio.privatra.presentation.views.dialogs.ProgressDialog

class ProgressService(private val activity: FragmentActivity) : IProgressService {

    companion object {
        const val FRAGMENT_TAG = "progress_dialog_fragment"
    }

    private fun hideDialog() {
        if (!activity.isDestroyed && !activity.isFinishing) {
            (activity.supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? DialogFragment)?.dismiss()
        }
    }

    private fun isShowing(): Boolean = activity.supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) != null

    private fun showDialog() {
        if (!activity.isDestroyed && !activity.isFinishing) {
            val progressDialog = ProgressDialog.createInstance()
            progressDialog.isCancelable = false
            // showNow commits at once, so isShowing finds the fragment right away and a second
            // true does not add another dialog.
            progressDialog.showNow(activity.supportFragmentManager, FRAGMENT_TAG)
        }
    }

    override var progressVisible: Boolean
        get() = isShowing()
        set(visible) {
            if (!isShowing() && visible) {
                showDialog()
            }
            else if (isShowing() && !visible) {
                hideDialog()
            }
        }
}
