/*
 * Shows the settings screen. After injection it binds a SettingsViewModel to the layout, passes
 * the view model's navigation requests to navigationService and copies its loading flag onto
 * progressService. Three view-model streams open the dialogs: a success dialog after a reset, a
 * confirmation dialog before a reset, and an input dialog that picks an endpoint before a reset.
 * Confirming buttons call back into viewModel.resetApp or the view model's own listener, so the
 * activity holds no reset state of its own. Each subscription is kept in the inherited disposables
 * collection.
 */
package com.jalmevio.privatra.presentation.views.settings

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.jalmevio.privatra.BR
import com.jalmevio.privatra.R
import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.application.injection.module.ActivityModule
import com.jalmevio.privatra.business.util.BCLog
import com.jalmevio.privatra.databinding.BcActivitySettingsBinding
import com.jalmevio.privatra.presentation.binding.observe
import com.jalmevio.privatra.presentation.viewmodels.settings.SettingsViewModel
import com.jalmevio.privatra.presentation.viewservices.IProgressService
import com.jalmevio.privatra.presentation.views.BaseActivity
import com.jalmevio.privatra.presentation.views.IViewModelHolder
import com.jalmevio.privatra.presentation.views.dialogs.AppDialog
import com.jalmevio.privatra.presentation.widgets.util.BCButtonType
import com.jalmevio.privatra.presentation.widgets.util.BCDialogButton
import com.jalmevio.privatra.presentation.widgets.util.BCDialogListener
import com.jalmevio.privatra.presentation.widgets.util.BCDialogText
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * Meets IViewModelHolder through the viewModel property, which onCreate reassigns after injection.
 */
class SettingsActivity : BaseActivity(), IViewModelHolder {

    private lateinit var binding: BcActivitySettingsBinding
    @Inject
    lateinit var progressService: IProgressService
    @Inject
    override lateinit var viewModel: SettingsViewModel
    /**
     * Only used in onCreate, to get the view model that replaces the injected one.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Subscribes to the three dialog triggers. Each error handler only logs, so a stream that
     * fails ends without showing a dialog.
     */
    private fun initViews() {
        disposables.add(viewModel.displayResetDialog
                .subscribe({
                    // The NEXT button hands control to the view model's resetDialogListener
                    // instead of to any logic in this activity.
                    dialogService.showDialog(R.drawable.ic_success, BCDialogText(R.string.app_reset_success_title, R.string.app_reset_success_message),
                            BCDialogButton(BCButtonType.NEXT, viewModel.resetDialogListener), AppDialog.DialogData.DialogType.INFO)
                }, {
                    BCLog.e(LOG_TAG, it.localizedMessage)
                }))

        disposables.add(viewModel.displayAppResetDialog
                .subscribe({
                    onAppResetClicked()
                }, {
                    BCLog.e(LOG_TAG, it.localizedMessage)
                }))

        disposables.add(viewModel.displayAppResetEndpointDialog
                .subscribe({
                    onAppResetEndpointClicked()
                }, {
                    BCLog.e(LOG_TAG, it.localizedMessage)
                }))
    }

    private fun onAppResetClicked() {
        showResetAppDialog()
    }

    private fun onAppResetEndpointClicked() {
        // Uses the platform AlertDialog instead of dialogService because this dialog needs a
        // custom input view.
        val builder = android.app.AlertDialog.Builder(this)
        // Inflated without a parent because the dialog supplies the container through setView.
        val view = layoutInflater.inflate(R.layout.bc_dialog_input, null)
        val endpointEditText = view.findViewById<EditText>(R.id.bc_dialog_input_endpoint)!!
        // With no stored custom endpoint, the field starts with the staging endpoint string.
        // Otherwise it starts with the stored value. The hint is the staging string in both cases.
        val customEndpoint = appSettings.customEndpoint
        endpointEditText.hint = getString(R.string.base_endpoint_staging)
        endpointEditText.setText(if (customEndpoint == null) {
            getString(R.string.base_endpoint_staging)
        } else {
            customEndpoint
        })
        builder.setTitle(R.string.custom_endpoint_dialog_title)
        // OK passes the edited text as the third argument of resetApp. Cancel only closes the
        // dialog.
        builder.setView(view)
                .setPositiveButton(R.string.btn_ok) { _, _ -> viewModel.resetApp(true, true, endpointEditText.text.toString()) }
                .setNegativeButton(R.string.btn_cancel) { _, _ ->
                }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Confirmation step before a reset. Only RESET_APP calls resetApp(true, true), and the
     * CANCEL_WHITE button has no listener.
     */
    private fun showResetAppDialog() {
        dialogService.showDialog(R.drawable.ic_reset,
                BCDialogText(R.string.app_reset_warning_title, R.string.app_reset_warning_message),
                BCDialogButton(BCButtonType.RESET_APP, object : BCDialogListener {
                    override fun onButtonClicked() {
                        viewModel.resetApp(true, true)
                    }
                }),
                BCDialogButton(BCButtonType.CANCEL_WHITE, null),
                AppDialog.DialogData.DialogType.ERROR)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 997 is handled, and resultCode is not checked, so the fingerprint
        // setting is refreshed however the PIN screen finished.
        when (requestCode) {
            REQUEST_PIN_CODE_VERIFY_FOR_FINGERPRINT -> {
                viewModel.updateFingerprint()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first: progressService, viewModel and viewModelFactory are lateinit and would
        // throw if read before injection.
        BCApplication.get(this).appComponent.activityComponent(ActivityModule(this)).inject(this)
        // Replaces the injected view model with the instance held by ViewModelProviders, so the
        // binding and every subscription below use that one.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SettingsViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.bc_activity_settings)

        binding.viewModel = viewModel
        navigationService.subscribeViewRequest(viewModel.navigationRequest)
        disposables.addAll(navigationService)

        // show the progress indicator while the view model is loading
        disposables.add(viewModel.observe(BR.loading, { viewModel.loading }, true)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Runs on the main thread because of observeOn, and only when the loading
                    // value actually changes.
                    progressService.progressVisible = it
                }))

        binding.toolbar.viewToolbar.setNavigationIcon(R.drawable.privatra_sdk_ui_ic_toolbar_arrow_back)
        // The back arrow defers to the view model instead of finishing the activity directly.
        binding.toolbar.viewToolbar.setNavigationOnClickListener { v -> viewModel.onBackPressed() }

        // Runs last, once the view model, binding and dialogService are ready.
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Clears the app-start flag 200 ms after every resume. Posting on the layout puts the
        // change on the main thread.
        binding.activityCoordinatorLayout.postDelayed({ appSettings.isAppStart.set(false) }, 200)
    }

    companion object {

        const val LOG_TAG = "SettingsActivity"
        /**
         * onActivityResult compares against this code, so a PIN verification started with 997
         * leads to a fingerprint update.
         */
        const val REQUEST_PIN_CODE_VERIFY_FOR_FINGERPRINT = 997

        /**
         * Builds a plain explicit intent with no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }
    }
}
