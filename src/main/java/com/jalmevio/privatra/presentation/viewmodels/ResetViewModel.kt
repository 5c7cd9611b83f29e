/*
 * Shared reset flow for view models: resetApp wipes token SDK state, app settings and application
 * data, then either signals a confirmation dialog or navigates at once. The dialog button listener
 * raises the reset navigation request, so both paths end in the same navigation.
 */
package com.jalmevio.privatra.presentation.viewmodels

import android.app.Application

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.business.IAppSettings
import com.jalmevio.privatra.business.IBluetoothSdkRepository
import com.jalmevio.privatra.business.ITokenSdkRepository
import com.jalmevio.privatra.presentation.viewservices.IViewRequest
import com.jalmevio.privatra.presentation.viewservices.NavigationRequestModel
import com.jalmevio.privatra.presentation.viewservices.ResetAppNavigationRequest
import com.jalmevio.privatra.presentation.viewservices.ViewRequest
import com.jalmevio.privatra.presentation.widgets.util.BCDialogListener

import io.reactivex.Observable

abstract class ResetViewModel(val application: Application,
                              val tokenSdkRepository: ITokenSdkRepository,
                              val bluetoothSdkRepository: IBluetoothSdkRepository,
                              val appSettings: IAppSettings): BaseViewModel() {

    val _navigationRequest = ViewRequest<NavigationRequestModel>()
    val navigationRequest: IViewRequest<NavigationRequestModel> = _navigationRequest

    /**
     * A BehaviorRelay replays its latest value to new subscribers, so a view that subscribes after
     * the reset still receives the dialog signal.
     */
    private val displayResetDialogTrigger = BehaviorRelay.create<Unit>()
    val displayResetDialog: Observable<Unit> = displayResetDialogTrigger

    val resetDialogListener = object : BCDialogListener {
        override fun onButtonClicked() {
            _navigationRequest.raise(ResetAppNavigationRequest)
        }
    }

    fun resetApp(showAppResetDialog: Boolean, resetTokenSDK: Boolean) {
        resetApp(showAppResetDialog, resetTokenSDK, null)
    }

    fun resetApp(showAppResetDialog: Boolean, resetTokenSDK: Boolean, endpoint: String?) {
        // Nothing happens, not even navigation, unless both the token SDK and the settings report
        // initialized.
        if(tokenSdkRepository.isInitialized && appSettings.isInitialized){
            if(resetTokenSDK) {
                tokenSdkRepository.reset()
            }
            // Settings are reset before application data is cleared, and the current version is
            // written only after both.
            appSettings.reset()
            (application as BCApplication).clearApplicationData()
            appSettings.setCurrentVersion()

            // A custom endpoint is kept only in staging builds with a non-null endpoint; both SDKs
            // are then initialized again after the reset.
            if (null != endpoint && BCApplication.isStaging) {
                appSettings.customEndpoint = endpoint
                tokenSdkRepository.initSdk()
                bluetoothSdkRepository.initSdk()
            }

            if(showAppResetDialog) {
                displayResetDialogTrigger.accept(Unit)
            } else {
                resetDialogListener.onButtonClicked()
            }
        }
    }

}
