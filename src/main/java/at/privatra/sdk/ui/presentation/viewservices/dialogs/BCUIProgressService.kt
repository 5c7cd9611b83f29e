/*
 * Shows or hides a full-screen progress fragment through the progressVisible property. The
 * fragment is added over the activity's content view under one tag. That tag lookup is the only
 * state kept: reading the property reports whether such a fragment exists, and writing it adds or
 * removes one.
 */
package at.privatra.sdk.ui.presentation.viewservices.dialogs

import androidx.fragment.app.FragmentActivity
import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.presentation.views.dialogs.BCUIProgressDialog
import at.privatra.sdk.ui.presentation.viewservices.BCUIIProgressService

class BCUIProgressService(private val activity: FragmentActivity) :
    BCUIIProgressService {

    private val isProgressFragmentShown: Boolean
        get() {
            return activity.supportFragmentManager.findFragmentByTag(PROGRESS_FRAGMENT_TAG) != null
        }

    override var progressVisible: Boolean
        get() = isProgressFragmentShown
        set(value) {
            // A fragment is added only when none is present, so setting true twice still leaves
            // just one.
            if (!isProgressFragmentShown && value) {
                if (activity.isDestroyed || activity.isFinishing) return

                val dialog = BCUIProgressDialog.createInstance(primaryColorRes = primaryColorRes)
                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.add(android.R.id.content, dialog, PROGRESS_FRAGMENT_TAG)
                // The change is committed immediately, so the next tag lookup already sees it,
                // even if state has been saved.
                transaction.commitNowAllowingStateLoss()
            } else if (isProgressFragmentShown && !value) {
                if (activity.isDestroyed || activity.isFinishing) return

                val fragment = activity.supportFragmentManager.findFragmentByTag(PROGRESS_FRAGMENT_TAG)
                // If the fragment vanished between the two lookups, nothing is removed.
                if (fragment != null) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.remove(fragment)
                    transaction.commitNowAllowingStateLoss()
                }
            }
        }

    val primaryColorRes: Int get() = R.color.blue_code_blue

    companion object {
        private const val PROGRESS_FRAGMENT_TAG = "privatra_sdk_ui_progress_dialog_fragment"
    }
}
