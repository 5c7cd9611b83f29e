/*
 * Backs a dialog's layout with values read from a BCUIDialog.DialogData, and reports when the
 * dialog should close. bind must run before any getter or click handler, because dialogData is
 * lateinit and reading it earlier throws UninitializedPropertyAccessException. The getters have no
 * backing fields and compute each value from dialogData on every read. Each click first calls the
 * matching listener, if one is set, and then emits on dismiss.
 */
package at.privatra.sdk.ui.presentation.viewmodles.dialogs

import android.app.Application
import android.content.res.ColorStateList
import android.os.Build
import android.text.Html
import android.text.Spanned

import androidx.core.content.ContextCompat
import androidx.databinding.Bindable

import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.presentation.viewmodles.BCUIBaseViewModel
import at.privatra.sdk.ui.presentation.views.dialogs.BCUIDialog
import at.privatra.sdk.ui.presentation.viewservices.BCUIIDialogService

import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

class BCUIDialogViewModel(private val application: Application) : BCUIBaseViewModel() {

    private val dismissRelay = PublishRelay.create<Unit>()
    private lateinit var dialogData: BCUIDialog.DialogData

    val dismiss: Observable<Unit>
        get() = dismissRelay

    fun onPositiveClicked() {
        // The listener gets a null dialog and 0 as which. Dismiss is emitted whether or not a
        // listener is set.
        dialogData.positiveButtonListener?.onClick(null, 0)
        dismissRelay.accept(Unit)
    }

    fun onNegativeClicked() {
        dialogData.negativeButtonListener?.onClick(null, 0)
        dismissRelay.accept(Unit)
    }

    fun bind(dialogData: BCUIDialog.DialogData) {
        this.dialogData = dialogData
    }

    @get:Bindable
    val positiveButtonText: String?
        get() = dialogData.positiveButton?.toString()

    @get:Bindable
    val negativeButtonText: String?
        get() = dialogData.negativeButton?.toString()

    @get:Bindable
    val message: Spanned?
        get() {
            val htmlString = dialogData.message.toString()
            // From API 24 on, the flag form of fromHtml is used, and below that the one-argument
            // form; both turn the HTML string into a Spanned.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(htmlString)
            }
        }

    @get:Bindable
    val title: String
        get() = dialogData.title.toString()

    @get:Bindable
    val backgroundColor: ColorStateList?
        get() {
            // ERROR maps to red and INFO to blue. Any other type gives null, which falls back to
            // red.
            val backgroundColor = when (dialogData.dialogType) {
                BCUIIDialogService.BCUIDialogType.ERROR -> R.color.blue_code_red
                BCUIIDialogService.BCUIDialogType.INFO -> R.color.blue_code_blue
                else -> null
            } ?: R.color.blue_code_red
            return ContextCompat.getColorStateList(application, backgroundColor)
        }

    @get:Bindable
    val textColor: ColorStateList?
        get() {
            // Uses the same mapping as the background, with the error-inverse selector as the
            // default for any type other than INFO.
            val textColor = when (dialogData.dialogType) {
                BCUIIDialogService.BCUIDialogType.ERROR ->
                    R.color.privatra_sdk_ui_color_selector_button_error_inverse
                BCUIIDialogService.BCUIDialogType.INFO ->
                    R.color.privatra_sdk_ui_color_selector_button_inverse
                else -> null
            } ?: R.color.privatra_sdk_ui_color_selector_button_error_inverse
            return ContextCompat.getColorStateList(application, textColor)
        }

    @get:Bindable
    val icon: Int
        get() = dialogData.imageResource.takeIf { it > 0 } ?: 0

    @get:Bindable
    val iconColor: ColorStateList?
        get() = ContextCompat.getColorStateList(application, R.color.blue_code_blue).takeIf {
            icon != R.drawable.privatra_sdk_ui_ic_success
        }
}
