/*
 * Gives page view models one stream of navigation requests. Each navigation method raises a single
 * request model on the private BCUIViewRequest. Views observe that stream through
 * navigationRequest, which exposes it only as the BCUIIViewRequest interface.
 */
package at.privatra.sdk.ui.presentation.viewmodles

import android.content.Context

import at.privatra.sdk.ui.presentation.viewservices.navigation.BCUIIViewRequest
import at.privatra.sdk.ui.presentation.viewservices.navigation.BCUINavigationRequestModel
import at.privatra.sdk.ui.presentation.viewservices.navigation.BCUIViewRequest
import at.privatra.sdk.ui.presentation.viewservices.navigation.BackNavigationRequest
import at.privatra.sdk.ui.presentation.viewservices.navigation.CloseNavigationRequest
import at.privatra.sdk.ui.presentation.viewservices.navigation.ShareStringRequest
import at.privatra.sdk.ui.presentation.viewservices.navigation.ToCardView
import at.privatra.sdk.ui.presentation.viewservices.navigation.ToMain
import at.privatra.sdk.ui.presentation.viewservices.navigation.ToWebView

abstract class BCUIPageViewModel : BCUIBaseViewModel() {
    private val viewRequest = BCUIViewRequest<BCUINavigationRequestModel>()

    /**
     * Callers get the same request object, typed as the interface, while raising stays with the
     * methods of this class.
     */
    val navigationRequest: BCUIIViewRequest<BCUINavigationRequestModel> = viewRequest

    fun navigateBack() {
        viewRequest.raise(BackNavigationRequest)
    }

    fun navigateWithClose() {
        viewRequest.raise(CloseNavigationRequest)
    }

    fun navigateToPinView() {
        viewRequest.raise(ToMain)
    }

    /**
     * The request carries the caller's Context with the text, so whoever handles it can start
     * sharing from that context.
     */
    fun shareString(context: Context, text: String) {
        viewRequest.raise(ShareStringRequest(context, text))
    }


    fun navigateToCardView() {
        viewRequest.raise(ToCardView)
    }

    fun navigateToWebView(url: String) {
        viewRequest.raise(ToWebView(url))
    }
}
