/*
 * A non-cancelable message dialog whose content comes from a data-bound layout driven by
 * BCUIDialogViewModel. createInstance sets application, dialogData and the colour, and
 * onCreateDialog reads all three, so the dialog must be built through it. onCreateDialog builds
 * the styled base dialog, binds dialogData into the view model and dismisses when the view model's
 * dismiss stream emits. That subscription lives in the base class disposables.
 */
package at.privatra.sdk.ui.presentation.views.dialogs

import android.app.Application
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.databinding.PrivatraSdkUiDialogBinding
import at.privatra.sdk.ui.injection.BCUIViewModelFactory
import at.privatra.sdk.ui.presentation.viewmodles.dialogs.BCUIDialogViewModel
import at.privatra.sdk.ui.presentation.viewservices.BCUIIDialogService
import io.reactivex.functions.Consumer

class BCUIDialog : BCUIBaseDialog() {
    private lateinit var viewModel: BCUIDialogViewModel

    lateinit var dialogData: DialogData

    private lateinit var binding: PrivatraSdkUiDialogBinding
    lateinit var application: Application

    @ColorRes
    private var primaryColorRes = 0

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState, primaryColorRes)
        // The view model is scoped to this fragment and made by a factory that needs the
        // application set in createInstance.
        viewModel = ViewModelProviders.of(
                this,
                BCUIViewModelFactory(application = application)
        ).get(BCUIDialogViewModel::class.java)
        // The layout is inflated without a parent because the dialog window hosts the root through
        // setContentView.
        binding = DataBindingUtil.inflate(activity!!.layoutInflater, R.layout.privatra_sdk_ui_dialog, null, false)
        binding.viewModel = viewModel

        // Back presses and outside taps do not close it; only the dismiss signal or onPause do.
        isCancelable = false

        dialog.setContentView(binding.root)


        viewModel.bind(dialogData)
        // Errors on the dismiss stream go to the shared ErrorLogger instead of reaching RxJava's
        // default error handler.
        disposables.add(viewModel.dismiss.subscribe(Consumer { dismiss() }, ErrorLogger.instance))
        return dialog
    }

    /**
     * Holds the content and buttons of one dialog. Button labels and listeners may be null, and
     * the view model decides how nulls are shown.
     */
    data class DialogData(
            val imageResource: Int,
            val title: CharSequence,
            val message: CharSequence,
            val positiveButton: CharSequence?,
            val positiveButtonListener: DialogInterface.OnClickListener?,
            val negativeButton: CharSequence?,
            val negativeButtonListener: DialogInterface.OnClickListener?,
            val dialogType: BCUIIDialogService.BCUIDialogType) {

        enum class DialogType {
            INFO, ERROR
        }
    }

    companion object {

        /**
         * Use this instead of the constructor, since it is the only place the lateinit fields are
         * set.
         */
        fun createInstance(application: Application, dialogData: DialogData,
                           @ColorRes primaryColorRes: Int): BCUIDialog {
            return BCUIDialog().apply {
                this.application = application
                this.dialogData = dialogData
                this.primaryColorRes = primaryColorRes
            }
        }
    }
}
