/*
 * Feeds one dialog's data to data binding. bind stores a DialogData, and every bindable getter
 * reads it on each call, so bind must run before the layout reads any property or the lateinit
 * access throws. Text comes from string resources or from raw strings, and messages are parsed as
 * HTML. A button click runs that button's listener, if it has one, then emits on dismiss so the
 * view can close the dialog.
 */
package com.jalmevio.privatra.presentation.viewmodels.dialog

import android.app.Application
import android.content.res.ColorStateList
import android.os.Build
import android.text.Html
import android.text.Spanned
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.databinding.Bindable
import com.jakewharton.rxrelay2.PublishRelay
import com.jalmevio.privatra.R
import com.jalmevio.privatra.presentation.viewmodels.BaseViewModel
import com.jalmevio.privatra.presentation.views.dialogs.AppDialog
import io.reactivex.Observable

class AppDialogViewModel(private val application: Application) : BaseViewModel() {

    private val dismissTrigger: PublishRelay<Unit> = PublishRelay.create()
    /**
     * Read-only view of the relay. A PublishRelay replays nothing, so a subscriber added after a
     * click misses that dismiss.
     */
    val dismiss: Observable<Unit> = dismissTrigger

    private lateinit var dialogData: AppDialog.DialogData

    fun bind(dialogData: AppDialog.DialogData) {
        this.dialogData = dialogData
    }

    @get:Bindable
    val title: String
        get() = if (dialogData.dialogText.isResIdType) {
            application.getString(dialogData.dialogText.titleResId)
        } else {
            dialogData.dialogText.title ?: ""
        }

    @get:Bindable
    val message: Spanned?
        get() = if (dialogData.dialogText.isResIdType) {
            // A messageResId of zero or less means no message, so the view gets null and no lookup
            // of an invalid id is made.
            if (dialogData.dialogText.messageResId > 0) {
                textToSpanned(application.getString(dialogData.dialogText.messageResId))
            } else {
                null
            }
        } else {
            // The raw message string is used when it is non-null; otherwise htmlMessage is passed
            // through unparsed.
            textToSpanned(dialogData.dialogText.message)
                ?: dialogData.dialogText.htmlMessage
        }

    @get:DrawableRes
    @get:Bindable
    val icon: Int
        get() {
            // An imageRes of zero or less falls back to the warning drawable.
            return if (dialogData.imageRes > 0) {
                dialogData.imageRes
            } else {
                R.drawable.achtung_icon
            }
        }

    @get:Bindable
    val iconColor: ColorStateList?
        get() {
            val default = ContextCompat.getColorStateList(application, R.color.blue_code_blue)
            // The success icon gets no tint list; every other icon is tinted blue.
            return if (icon == R.drawable.ic_success) null else default
        }

    @get:Bindable
    val backgroundColor: ColorStateList?
        get() = ContextCompat.getColorStateList(
            application, when (dialogData.dialogType) {
                // Only INFO uses blue; every other dialog type gets red.
                AppDialog.DialogData.DialogType.INFO -> R.color.blue_code_blue
                else -> R.color.blue_code_red
            }
        )

    @get:Bindable
    val textColor: ColorStateList?
        get() = ContextCompat.getColorStateList(
            application, when (dialogData.dialogType) {
                AppDialog.DialogData.DialogType.INFO -> R.color.color_selector_button_text
                else -> R.color.color_selector_button_text_error
            }
        )

    @get:Bindable
    val positiveButtonText: String
        get() = application.getString(dialogData.positiveButton.buttonType.textResId)

    @get:Bindable
    val negativeButtonText: String?
        get() = dialogData.negativeButton?.let {
            application.getString(it.buttonType.textResId)
        }

    fun onNegativeClicked() {
        dialogData.negativeButton?.dialogListener?.onButtonClicked()
        // Dismiss fires after the listener, and also when there is no listener.
        dismissTrigger.accept(Unit)
    }

    fun onPositiveClicked() {
        dialogData.positiveButton.dialogListener?.onButtonClicked()
        dismissTrigger.accept(Unit)
    }

    @Suppress("DEPRECATION")
    private fun textToSpanned(htmlText: String?) =
        htmlText?.let {
            // On API 24 and up the legacy mode flag is passed; older versions use the
            // single-argument call. A null input returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(it)
            }
        }
}
