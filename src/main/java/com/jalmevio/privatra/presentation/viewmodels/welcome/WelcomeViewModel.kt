/*
 * Turns taps on the welcome screen into navigation requests, in the same way as the tutorial view
 * model. Each handler raises one request on a private ViewRequest, which observers see through
 * navigationRequest. The help request uses WelcomeActivity's request code and a different URL
 * resource.
 */
package com.jalmevio.privatra.presentation.viewmodels.welcome

import android.app.Application

import com.jalmevio.privatra.R
import com.jalmevio.privatra.presentation.viewmodels.BaseViewModel
import com.jalmevio.privatra.presentation.views.welcome.WelcomeActivity
import com.jalmevio.privatra.presentation.viewservices.IViewRequest
import com.jalmevio.privatra.presentation.viewservices.NavigationRequestModel
import com.jalmevio.privatra.presentation.viewservices.ToPin
import com.jalmevio.privatra.presentation.viewservices.ToWebView
import com.jalmevio.privatra.presentation.viewservices.ViewRequest

class WelcomeViewModel(private val application: Application) : BaseViewModel() {

    // Navigation request
    private val _navigationRequest = ViewRequest<NavigationRequestModel>()
    /**
     * Same object as _navigationRequest, typed as IViewRequest so callers reach it only through
     * that interface.
     */
    val navigationRequest: IViewRequest<NavigationRequestModel> =
        _navigationRequest

    // Event handlers
    fun onNextClicked() {
        // Next raises the ToPin request, which carries no data.
        _navigationRequest.raise(ToPin)
    }

    fun onHelpClicked() {
        // Both strings are read from the application context on each tap, so the title and URL
        // come from the current resources.
        _navigationRequest.raise(
            ToWebView(
                requestCode = WelcomeActivity.REQUEST_WEBVIEW,
                title = application.getString(R.string.header_privatra),
                url = application.getString(R.string.tutorial_end_more_url)
            )
        )
    }

}
