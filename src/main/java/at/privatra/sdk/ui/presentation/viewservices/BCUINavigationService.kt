package at.privatra.sdk.ui.presentation.viewservices

import android.content.Intent
import androidx.core.content.ContextCompat
import at.privatra.sdk.ui.features.cards.BCUICardsFragment
import at.privatra.sdk.ui.features.pin.BCUIPinFragment
import at.privatra.sdk.ui.features.webview.BCUIWebViewFragment
import at.privatra.sdk.ui.presentation.viewservices.navigation.BCUIIViewRequest
import at.privatra.sdk.ui.presentation.viewservices.navigation.BCUIINavigationHandler
import at.privatra.sdk.ui.presentation.viewservices.navigation.BCUINavigationRequestModel
import at.privatra.sdk.ui.presentation.viewservices.navigation.BackNavigationRequest
import at.privatra.sdk.ui.presentation.viewservices.navigation.CloseNavigationRequest
import at.privatra.sdk.ui.presentation.viewservices.navigation.ShareStringRequest
import at.privatra.sdk.ui.presentation.viewservices.navigation.ToCardView
import at.privatra.sdk.ui.presentation.viewservices.navigation.ToMain
import at.privatra.sdk.ui.presentation.viewservices.navigation.ToWebView

import d.a.n.a_2
import d.a.n.b_2
import d.a.p.e_2
import d.a.p.f_2
import d.a.p.h_2

class BCUINavigationService : b_2 {
    private val disposables = a_2()

    override fun dispose() {
        disposables.dispose()
    }

    fun isDisposed(): Boolean {
        return disposables.b()
    }

    constructor()

    constructor(handler: BCUIINavigationHandler) {
        BCUINavigationService.navigationHandler = handler
    }

    fun subscribeViewRequest(viewRequest: BCUIIViewRequest<BCUINavigationRequestModel>) {
        val sharedNavigationRequest = viewRequest.getNotifications().a(d.a.m.b.a_2.a())

        // Back
        disposables.b(sharedNavigationRequest.a(BackRequestFilter())
                .a(NavigateBackAction(), LogBackError()))

        // Close
        disposables.b(sharedNavigationRequest.a(CloseRequestFilter())
                .a(NavigateCloseAction(), LogCloseError()))

        // Main
        disposables.b(sharedNavigationRequest.a(MainRequestFilter())
                .a(ShowPinAction(), LogPinError()))

        // Webview
        disposables.b(sharedNavigationRequest.a(WebViewRequestFilter())
                .b(WebViewRequestMapper())
                .a(ShowWebViewAction(), LogWebViewError()))

        // Cards
        disposables.b(sharedNavigationRequest.a(CardsRequestFilter())
                .a(ShowCardsAction(), LogCardsError()))

        // Share Intent with String
        disposables.b(sharedNavigationRequest.a(ShareRequestFilter())
                .b(ShareRequestMapper())
                .a(ShareTextAction(), LogShareError()))
    }

    companion object {
        // Shared by all instances; the last constructed service with a handler wins
        var navigationHandler: BCUIINavigationHandler? = null
        const val DEEP_LINK_BACK = "deep_link_back"
    }

    private class BackRequestFilter : h_2<BCUINavigationRequestModel> {
        override fun test(t: BCUINavigationRequestModel): Boolean {
            return t is BackNavigationRequest
        }
    }

    private class NavigateBackAction : e_2<BCUINavigationRequestModel> {
        override fun accept(bcuiNavigationRequestModel: BCUINavigationRequestModel) {
            navigationHandler?.navigateBack()
        }
    }

    private class LogBackError : e_2<Throwable> {
        override fun accept(bcuiNavigationRequestModel: Throwable) {
            j.a.a_2.a(bcuiNavigationRequestModel)
        }
    }

    private class CloseRequestFilter : h_2<BCUINavigationRequestModel> {
        override fun test(t: BCUINavigationRequestModel): Boolean {
            return t is CloseNavigationRequest
        }
    }

    private class NavigateCloseAction: e_2<BCUINavigationRequestModel> {
        override fun accept(bcuiNavigationRequestModel: BCUINavigationRequestModel) {
            navigationHandler?.navigateWithClose()
        }
    }

    private class LogCloseError : e_2<Throwable> {
        override fun accept(bcuiNavigationRequestModel: Throwable) {
            j.a.a_2.a(bcuiNavigationRequestModel)
        }
    }

    private class MainRequestFilter : h_2<BCUINavigationRequestModel> {
        override fun test(t: BCUINavigationRequestModel): Boolean {
            return t is ToMain
        }
    }

    private class ShowPinAction : e_2<BCUINavigationRequestModel> {
        override fun accept(bcuiNavigationRequestModel: BCUINavigationRequestModel) {
            navigationHandler?.showSubPage(BCUIPinFragment.createInstance())
        }
    }

    private class LogPinError : e_2<Throwable> {
        override fun accept(bcuiNavigationRequestModel: Throwable) {
            j.a.a_2.a(bcuiNavigationRequestModel)
        }
    }

    private class WebViewRequestFilter : h_2<BCUINavigationRequestModel> {
        override fun test(t: BCUINavigationRequestModel): Boolean {
            return t is ToWebView
        }
    }

    private class WebViewRequestMapper : f_2<BCUINavigationRequestModel, ToWebView> {
        override fun apply(t: BCUINavigationRequestModel): ToWebView {
            return t as ToWebView
        }
    }

    private class ShowWebViewAction : e_2<ToWebView> {
        override fun accept(toWebView: ToWebView) {
            navigationHandler?.showSubPage(BCUIWebViewFragment.createInstance(toWebView.url))
        }
    }

    private class LogWebViewError : e_2<Throwable> {
        override fun accept(bcuiNavigationRequestModel: Throwable) {
            j.a.a_2.a(bcuiNavigationRequestModel)
        }
    }

    private class CardsRequestFilter : h_2<BCUINavigationRequestModel> {
        override fun test(t: BCUINavigationRequestModel): Boolean {
            return t is ToCardView
        }
    }

    private class ShowCardsAction : e_2<BCUINavigationRequestModel> {
        override fun accept(t: BCUINavigationRequestModel) {
            navigationHandler?.showSubPage(BCUICardsFragment.createInstance())
        }
    }

    private class LogCardsError : e_2<Throwable> {
        override fun accept(bcuiNavigationRequestModel: Throwable) {
            j.a.a_2.a(bcuiNavigationRequestModel)
        }
    }

    private class ShareRequestFilter : h_2<BCUINavigationRequestModel> {
        override fun test(t: BCUINavigationRequestModel): Boolean {
            return t is ShareStringRequest
        }
    }

    private class ShareRequestMapper : f_2<BCUINavigationRequestModel, ShareStringRequest> {
        override fun apply(t: BCUINavigationRequestModel): ShareStringRequest {
            return t as ShareStringRequest
        }
    }

    private class ShareTextAction : e_2<ShareStringRequest> {
        override fun accept(shareStringRequest: ShareStringRequest) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/html"
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareStringRequest.text)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            ContextCompat.startActivity(
                    shareStringRequest.context,
                    Intent.createChooser(shareIntent, null),
                    null
            )
        }
    }

    private class LogShareError : e_2<Throwable> {
        override fun accept(bcuiNavigationRequestModel: Throwable) {
            j.a.a_2.a(bcuiNavigationRequestModel)
        }
    }
}
