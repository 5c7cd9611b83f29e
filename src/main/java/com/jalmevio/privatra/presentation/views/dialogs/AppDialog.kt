/*
 * Shows a non-cancelable dialog whose content comes from the bc_dialog data-binding layout, driven
 * by AppDialogViewModel. Callers build it through createInstance with a DialogData, which
 * onCreateDialog hands to the view model once injection has supplied the factory and the binding
 * is attached. The view model's dismiss stream then closes the dialog, and the subscription lives
 * in the disposables inherited from BaseDialog.
 */
package com.jalmevio.privatra.presentation.views.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.jalmevio.privatra.R
import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.application.injection.module.ActivityModule
import com.jalmevio.privatra.business.util.BCLog
import com.jalmevio.privatra.databinding.BcDialogBinding
import com.jalmevio.privatra.presentation.viewmodels.dialog.AppDialogViewModel
import com.jalmevio.privatra.presentation.widgets.util.BCDialogButton
import com.jalmevio.privatra.presentation.widgets.util.BCDialogText
import javax.inject.Inject

class AppDialog : BaseDialog() {
    /**
     * Set only by createInstance and read in onCreateDialog, so the dialog has to be built through
     * that factory method.
     */
    private lateinit var dialogData: DialogData
    private lateinit var viewModel: AppDialogViewModel
    private lateinit var binding: BcDialogBinding

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Injection runs first because the ViewModelProviders lookup below needs viewModelFactory
        // to be set.
        BCApplication.get(activity!!).appComponent.activityComponent(ActivityModule(this))
            .inject(this)

        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(AppDialogViewModel::class.java)

        binding = DataBindingUtil.inflate(
            activity!!.layoutInflater,
            R.layout.bc_dialog,
            null,
            false
        )

        binding.viewModel = viewModel
        // Back presses and outside taps cannot close it, so only the view model's dismiss event or
        // BaseDialog's dismiss on pause does.
        isCancelable = false
        dialog.setContentView(binding.root)

        viewModel.bind(dialogData)

        // Adding the subscription to disposables ties it to BaseDialog.onDestroy, and stream
        // errors are logged instead of thrown.
        disposables.add(
            viewModel.dismiss.subscribe(
                { dismiss() },
                { BCLog.e(AppDialog::class.java.name, it.localizedMessage) })
        )

        return dialog
    }

    companion object {
        fun createInstance(dialogData: DialogData): AppDialog {
            return AppDialog().apply {
                this.dialogData = dialogData
            }
        }
    }

    /**
     * When omitted, imageRes defaults to 0 and negativeButton to null.
     */
    data class DialogData(
        @DrawableRes val imageRes: Int = 0,
        val dialogText: BCDialogText,
        val positiveButton: BCDialogButton,
        val negativeButton: BCDialogButton? = null,
        val dialogType: DialogType
    ) {
        enum class DialogType {
            INFO, ERROR
        }
    }

}
