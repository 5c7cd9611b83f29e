/*
 * Base dialog fragment that applies DialogStyle, colours the window's status bar from
 * app_primary_dark and can block screenshots. Subclasses add their Rx subscriptions to the shared
 * CompositeDisposable, which is disposed in onDestroy. Dismissal goes through
 * dismissAllowingStateLoss, and only while the fragment is added, and pausing the host always
 * dismisses the dialog.
 */
package com.jalmevio.privatra.presentation.views.dialogs

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.jalmevio.privatra.R
import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.presentation.binding.darkenColorWithAlpha
import io.reactivex.disposables.CompositeDisposable

open class BaseDialog : AppCompatDialogFragment() {

    /**
     * After onDestroy disposes this container, RxJava disposes anything added to it immediately.
     */
    var disposables = CompositeDisposable()

    override fun dismiss() {
        // Calls after the fragment is detached do nothing, and allowing state loss avoids the
        // exception a plain dismiss throws after state is saved.
        if (isAdded) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val primaryDarkColor = ContextCompat.getColor(requireActivity(), R.color.app_primary_dark)
            dialog.window!!.statusBarColor = primaryDarkColor
            // Luminance above 0.5 counts as a light colour, where light-bar mode makes the status
            // icons dark so they stay readable.
            if (ColorUtils.calculateLuminance(primaryDarkColor) > 0.5) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    dialog.window!!.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                } else {
                    // Light status bar icons are unavailable before M, so darken the bar instead.
                    dialog.window!!.statusBarColor = primaryDarkColor.darkenColorWithAlpha(100)
                }

            }
        }

        // FLAG_SECURE keeps the dialog's content out of screenshots and off non-secure displays.
        if (BCApplication.IS_SECURE) {
            dialog.window!!
                .setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
        }

        return dialog
    }


    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The dialog is closed whenever the host pauses, so it never survives leaving the screen.
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
