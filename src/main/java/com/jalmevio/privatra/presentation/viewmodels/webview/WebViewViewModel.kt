/*
 * View model for a web view screen. It holds the title and url, exposes bindable loading and error
 * flags that only this class can set, and sends navigation requests. Pressing back raises a
 * back-navigation request, and clearing the view model disposes its subscriptions.
 */
package com.jalmevio.privatra.presentation.viewmodels.webview

import android.app.Application

import androidx.databinding.Bindable

import com.jalmevio.privatra.business.IAppSettings
import com.jalmevio.privatra.business.ITokenSdkRepository
import com.jalmevio.privatra.presentation.viewmodels.BaseViewModel
import com.jalmevio.privatra.presentation.viewservices.BackNavigationRequest
import com.jalmevio.privatra.presentation.viewservices.IViewRequest
import com.jalmevio.privatra.presentation.viewservices.NavigationRequestModel
import com.jalmevio.privatra.presentation.viewservices.ViewRequest

import io.reactivex.disposables.CompositeDisposable

class WebViewViewModel(
    private val application: Application,
    private val tokenSdkRepository: ITokenSdkRepository,
    private val appSettings: IAppSettings
): BaseViewModel() {

    private val disposables = CompositeDisposable()

    // Navigation request
    private val _navigationRequest = ViewRequest<NavigationRequestModel>()
    /**
     * Observers receive only the interface type, while the private ViewRequest is kept for raising
     * requests.
     */
    val navigationRequest: IViewRequest<NavigationRequestModel> = _navigationRequest

    /**
     * Not Bindable, so bindings are not notified when title or url change.
     */
    var title: String = ""

    var url: String = ""

    @get:Bindable
    var loading by notifyDelegate(false)
        private set

    @get:Bindable
    var error by notifyDelegate(false)
        private set

    override fun onCleared() {
        // Subscriptions are disposed before the base class finishes clearing.
        disposables.dispose()
        super.onCleared()
    }

    // Event handlers
    fun onBackPressed() {
        _navigationRequest.raise(BackNavigationRequest)
    }
}
