/*
 * Drives the PIN screen on top of ResetViewModel and reuses its navigation request channel and
 * token repository. The view sets and reads plain mutable fields: state, pinLength, isChangePin,
 * oldPin and isActivateFingerprint. It also asks for unlock counters and fingerprint support,
 * which come from the token repository on each call. Navigation methods raise requests for
 * payment, PIN, settings, back or a web view.
 */
package com.jalmevio.privatra.presentation.viewmodels.pin

import android.app.Application

import androidx.databinding.Bindable

import at.privatra.sdk.ui.PrivaTraNumberPad

import com.jalmevio.privatra.business.IAppSettings
import com.jalmevio.privatra.business.IBluetoothSdkRepository
import com.jalmevio.privatra.business.ITokenSdkRepository
import com.jalmevio.privatra.presentation.viewmodels.ResetViewModel
import com.jalmevio.privatra.presentation.viewservices.BackNavigationRequest
import com.jalmevio.privatra.presentation.viewservices.ToPayment
import com.jalmevio.privatra.presentation.viewservices.ToPin
import com.jalmevio.privatra.presentation.viewservices.ToSettings
import com.jalmevio.privatra.presentation.viewservices.ToWebView

import io.reactivex.disposables.CompositeDisposable

class PinViewModel(
    application: Application,
    tokenSdkRepository: ITokenSdkRepository,
    bluetoothSdkRepository: IBluetoothSdkRepository,
    appSettings: IAppSettings
) : ResetViewModel(
    application,
    tokenSdkRepository,
    bluetoothSdkRepository,
    appSettings
) {

    fun navigateToPayment() {
        _navigationRequest.raise(ToPayment)
    }

    fun navigateToPin() {
        _navigationRequest.raise(ToPin)
    }

    fun navigateToWebView(url: String) {
        // Only url changes between calls; the other ToWebView arguments are fixed.
        _navigationRequest.raise(ToWebView(999, "", url, true))
    }

    /**
     * Selects which PIN flow the screen runs, starting as NEW.
     */
    enum class State {
        NEW,
        VERIFY,
        CHANGE
    }

    private val disposables = CompositeDisposable()

    var isChangePin = false
    /**
     * Previous PIN as raw bytes, null until something assigns it.
     */
    var oldPin: ByteArray? = null
    var isActivateFingerprint = false

    @get:Bindable
    var loading: Boolean by notifyDelegate(false)
        private set

    @get:Bindable
    var error: Boolean by notifyDelegate(false)
        private set

    var state: State = State.NEW
    /**
     * Starts at the number pad's four-digit length value.
     */
    var pinLength: Int = PrivaTraNumberPad.BCNumberPadPinLength.DIGITS_4.value


    /**
     * Not cached here, so each call returns the repository's current count.
     */
    public fun getNumOfFailedUnlocks(): Int {
        return tokenSdkRepository.numOfFailedUnlocks
    }

    public fun getNumOfMaxUnlockAttempts(): Int {
        return tokenSdkRepository.numOfMaxUnlockAttempts
    }

    public fun isFingerprintActive(): Boolean {
        return tokenSdkRepository.isFingerprintActive
    }

    public fun isFingerprintAvailable(): Boolean {
        return tokenSdkRepository.isFingerprintAvailable
    }

    /**
     * Disposes this class's own subscriptions, then lets ResetViewModel do its cleanup.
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
