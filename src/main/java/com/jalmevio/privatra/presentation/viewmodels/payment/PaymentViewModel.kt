/*
 * Backs the payment screen by turning settings and back taps into navigation events. The events
 * are raised on a private ViewRequest, and the view observes them through the read-only
 * navigationRequest. The bindable loading and error flags report changes to data binding, and only
 * this class can set them. Rx subscriptions gathered in disposables are disposed when the
 * ViewModel is cleared.
 */
package com.jalmevio.privatra.presentation.viewmodels.payment

import android.app.Application

import androidx.databinding.Bindable

import com.jalmevio.privatra.business.IAppSettings
import com.jalmevio.privatra.business.IBluetoothSdkRepository
import com.jalmevio.privatra.business.ITokenSdkRepository
import com.jalmevio.privatra.presentation.viewmodels.BaseViewModel
import com.jalmevio.privatra.presentation.viewservices.BackNavigationRequest
import com.jalmevio.privatra.presentation.viewservices.IViewRequest
import com.jalmevio.privatra.presentation.viewservices.NavigationRequestModel
import com.jalmevio.privatra.presentation.viewservices.ToSettings
import com.jalmevio.privatra.presentation.viewservices.ViewRequest

import io.reactivex.disposables.CompositeDisposable

class PaymentViewModel(
    private val application: Application,
    private val tokenSdkRepository: ITokenSdkRepository,
    private val bluetoothSdkRepository: IBluetoothSdkRepository,
    private val appSettings: IAppSettings
) : BaseViewModel() {

    /**
     * Collects Rx subscriptions so that onCleared can dispose all of them in one call.
     */
    private val disposables = CompositeDisposable()

    //UiEvents
    private val _navigationRequest = ViewRequest<NavigationRequestModel>()
    val navigationRequest: IViewRequest<NavigationRequestModel> = _navigationRequest// Only for read
    @get:Bindable
    var loading: Boolean by notifyDelegate(false)
        private set
    @get:Bindable
    var error: Boolean by notifyDelegate(false)
        private set

    /**
     * Disposes this class's subscriptions first, then runs the base class cleanup.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun onSettingsClicked() {
        _navigationRequest.raise(ToSettings)
    }

    fun onBackPressed() {
        _navigationRequest.raise(BackNavigationRequest)
    }
}
