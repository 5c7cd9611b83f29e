/*
 * A base dialog fragment that applies the SDK dialog style, colours the status bar, keeps content
 * out of screenshots outside staging and sandbox, and closes itself when the host pauses.
 * Subclasses put their Rx subscriptions into the shared disposables container, which is cleared in
 * onDestroy.
 */
package at.privatra.sdk.ui.presentation.views.dialogs

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import at.privatra.sdk.token.BCTokenManager
import at.privatra.sdk.ui.R
import io.reactivex.disposables.CompositeDisposable

open class BCUIBaseDialog : AppCompatDialogFragment() {
    /**
     * Holds subclass subscriptions so that all of them are disposed together in onDestroy.
     */
    var disposables: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(0, R.style.PrivaTra_SDK_UI_BaseDialogStyle)
    }

    /**
     * This is an overload taking a colour resource, not an override, so subclasses must call it
     * from their own onCreateDialog. It needs an attached activity, because the colour lookup uses
     * activity!!.
     */
    fun onCreateDialog(savedInstanceState: Bundle?, @ColorRes primaryColorRes: Int): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (Build.VERSION.SDK_INT >= 21) {
            // Int.MIN_VALUE lets the window draw the system bar backgrounds
            dialog.getWindow()!!.addFlags(Int.MIN_VALUE)
            dialog.getWindow()!!.setStatusBarColor(ContextCompat.getColor(activity!!, primaryColorRes))
        }
        val environment = BCTokenManager.Instance.get().getEnvironment()
        // Outside of test environments the dialog content is kept out of screenshots
        if (environment != BCTokenManager.Environment.STAGING && environment != BCTokenManager.Environment.SANDBOX) {
            dialog.getWindow()!!.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
        return dialog
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The dialog is closed whenever the host pauses, for example when the app moves to the
        // background.
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun dismiss() {
        // The call is skipped when the fragment is not added, and state loss is allowed so that
        // dismissing after the state is saved, as from onPause, does not throw.
        if (this.isAdded()) {
            super.dismissAllowingStateLoss()
        }
    }
}
