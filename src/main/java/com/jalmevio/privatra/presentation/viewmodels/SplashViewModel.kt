/*
 * Splash-screen view model: at construction it checks that the token SDK and settings are
 * initialized, setting the bindable error flag and otherwise starting the app version update.
 * initApp then stores a URL from the launching intent in the settings and raises navigation to the
 * first view.
 */
package com.jalmevio.privatra.presentation.viewmodels

import android.app.Application
import android.content.Intent

import androidx.databinding.Bindable

import com.jalmevio.privatra.application.BCApplication
import com.jalmevio.privatra.business.IAppSettings
import com.jalmevio.privatra.business.ITokenSdkRepository
import com.jalmevio.privatra.presentation.viewservices.IViewRequest
import com.jalmevio.privatra.presentation.viewservices.NavigationRequestModel
import com.jalmevio.privatra.presentation.viewservices.ToFirstView
import com.jalmevio.privatra.presentation.viewservices.ViewRequest

import io.reactivex.disposables.CompositeDisposable

class SplashViewModel(application: Application,
                      tokenSdkRepository: ITokenSdkRepository,
                      private val appSettings: IAppSettings) : BaseViewModel() {

    private val disposables = CompositeDisposable()

    private val _navigationRequest = ViewRequest<NavigationRequestModel>()
    val navigationRequest: IViewRequest<NavigationRequestModel> = _navigationRequest

    @get:Bindable
    var loading by notifyDelegate(false)
        private set

    @get:Bindable
    var error by notifyDelegate(false)
        private set

    init {

        if(tokenSdkRepository.isInitialized && appSettings.isInitialized){
            error = false

            (application as BCApplication).doAppVersionUpdate()
        }else{
            error = true
        }
    }

    /**
     * A view intent stores its data string as is; a pay intent builds the URL from the retailer
     * extra, e.g. retailer 42 gives appScheme + "://retailer?retailerId=42". Any other action
     * stores nothing, and navigation is raised in every case.
     */
    fun initApp(intent: Intent) {
        when(intent.action) {
            Intent.ACTION_VIEW -> {
                val uri = intent.dataString
                appSettings.urlScheme = uri
            }
            "com.jalmevio.privatra.PAY" -> {
                val retailerId = intent.getStringExtra("com.jalmevio.privatra.RETAILER_ID")
                val uri = BCApplication.appScheme + "://retailer?retailerId=" + retailerId
                appSettings.urlScheme = uri
            }
        }
        _navigationRequest.raise(ToFirstView)
    }

    /**
     * Disposables are released before the base class clears.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

}
