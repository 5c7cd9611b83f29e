/*
 * Routes navigation requests from a view's notification stream to screen changes, through a
 * handler kept in the companion object that every instance shares. subscribeViewRequest splits one
 * stream into six filtered chains, one per request type. Each chain tests the type, casts where
 * its action needs the concrete type, and runs that action on the main thread. Back, close, main,
 * web view and cards requests call the handler, while share requests start a chooser from the
 * request's own context. Disposing the service disposes every chain added by every
 * subscribeViewRequest call.
 */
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

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import timber.log.Timber

class BCUINavigationService : Disposable {
    /**
     * Collects the subscriptions from each subscribeViewRequest call; calling it again adds six
     * more subscriptions rather than replacing the earlier ones.
     */
    private val disposables = CompositeDisposable()

    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposables.isDisposed()
    }

    /**
     * Leaves the shared handler untouched, so this instance navigates through whichever handler an
     * earlier instance set, or does nothing for handler-based requests if none was set.
     */
    constructor()

    /**
     * Replaces the handler for all instances, including ones already subscribed, because the
     * actions read the companion field each time a request arrives.
     */
    constructor(handler: BCUIINavigationHandler) {
        BCUINavigationService.navigationHandler = handler
    }

    /**
     * A request matching none of the six types is ignored. An error from the stream is logged and
     * ends every chain it reaches. An error thrown inside a single chain, such as a failed cast or
     * startActivity, ends only that chain.
     */
    fun subscribeViewRequest(viewRequest: BCUIIViewRequest<BCUINavigationRequestModel>) {
        // observeOn moves delivery to the Android main thread, where the handler's page changes
        // and startActivity run; each of the six chains below subscribes to this observable
        // separately.
        val sharedNavigationRequest = viewRequest.getNotifications().observeOn(AndroidSchedulers.mainThread())

        // Back
        disposables.add(sharedNavigationRequest.filter(BackRequestFilter())
                .subscribe(NavigateBackAction(), LogBackError()))

        // Close
        disposables.add(sharedNavigationRequest.filter(CloseRequestFilter())
                .subscribe(NavigateCloseAction(), LogCloseError()))

        // Main
        disposables.add(sharedNavigationRequest.filter(MainRequestFilter())
                .subscribe(ShowPinAction(), LogPinError()))

        // Webview
        disposables.add(sharedNavigationRequest.filter(WebViewRequestFilter())
                .map(WebViewRequestMapper())
                .subscribe(ShowWebViewAction(), LogWebViewError()))

        // Cards
        disposables.add(sharedNavigationRequest.filter(CardsRequestFilter())
                .subscribe(ShowCardsAction(), LogCardsError()))

        // Share Intent with String
        disposables.add(sharedNavigationRequest.filter(ShareRequestFilter())
                .map(ShareRequestMapper())
                .subscribe(ShareTextAction(), LogShareError()))
    }

    companion object {
        // Shared by all instances; the last constructed service with a handler wins
        var navigationHandler: BCUIINavigationHandler? = null
        const val DEEP_LINK_BACK = "deep_link_back"
    }

    private class BackRequestFilter : Predicate<BCUINavigationRequestModel> {
        override fun test(t: BCUINavigationRequestModel): Boolean {
            return t is BackNavigationRequest
        }
    }

    private class NavigateBackAction : Consumer<BCUINavigationRequestModel> {
        override fun accept(bcuiNavigationRequestModel: BCUINavigationRequestModel) {
            // A null handler makes the request a silent no-op; the same holds for every
            // handler-based action below.
            navigationHandler?.navigateBack()
        }
    }

    private class LogBackError : Consumer<Throwable> {
        /**
         * Logs the error; by then the back chain has terminated and stays inactive until
         * subscribeViewRequest is called again.
         */
        override fun accept(bcuiNavigationRequestModel: Throwable) {
            Timber.e(bcuiNavigationRequestModel)
        }
    }

    private class CloseRequestFilter : Predicate<BCUINavigationRequestModel> {
        override fun test(t: BCUINavigationRequestModel): Boolean {
            return t is CloseNavigationRequest
        }
    }

    private class NavigateCloseAction: Consumer<BCUINavigationRequestModel> {
        override fun accept(bcuiNavigationRequestModel: BCUINavigationRequestModel) {
            navigationHandler?.navigateWithClose()
        }
    }

    private class LogCloseError : Consumer<Throwable> {
        override fun accept(bcuiNavigationRequestModel: Throwable) {
            Timber.e(bcuiNavigationRequestModel)
        }
    }

    private class MainRequestFilter : Predicate<BCUINavigationRequestModel> {
        override fun test(t: BCUINavigationRequestModel): Boolean {
            return t is ToMain
        }
    }

    private class ShowPinAction : Consumer<BCUINavigationRequestModel> {
        override fun accept(bcuiNavigationRequestModel: BCUINavigationRequestModel) {
            // A fresh pin fragment is created for every ToMain request; no earlier instance is
            // reused.
            navigationHandler?.showSubPage(BCUIPinFragment.createInstance())
        }
    }

    private class LogPinError : Consumer<Throwable> {
        override fun accept(bcuiNavigationRequestModel: Throwable) {
            Timber.e(bcuiNavigationRequestModel)
        }
    }

    private class WebViewRequestFilter : Predicate<BCUINavigationRequestModel> {
        override fun test(t: BCUINavigationRequestModel): Boolean {
            return t is ToWebView
        }
    }

    private class WebViewRequestMapper : Function<BCUINavigationRequestModel, ToWebView> {
        override fun apply(t: BCUINavigationRequestModel): ToWebView {
            // This cast only holds because WebViewRequestFilter runs first; without it a
            // non-web-view request would throw ClassCastException and end the web view chain.
            return t as ToWebView
        }
    }

    private class ShowWebViewAction : Consumer<ToWebView> {
        override fun accept(toWebView: ToWebView) {
            navigationHandler?.showSubPage(BCUIWebViewFragment.createInstance(toWebView.url))
        }
    }

    private class LogWebViewError : Consumer<Throwable> {
        override fun accept(bcuiNavigationRequestModel: Throwable) {
            Timber.e(bcuiNavigationRequestModel)
        }
    }

    private class CardsRequestFilter : Predicate<BCUINavigationRequestModel> {
        override fun test(t: BCUINavigationRequestModel): Boolean {
            return t is ToCardView
        }
    }

    private class ShowCardsAction : Consumer<BCUINavigationRequestModel> {
        override fun accept(t: BCUINavigationRequestModel) {
            navigationHandler?.showSubPage(BCUICardsFragment.createInstance())
        }
    }

    private class LogCardsError : Consumer<Throwable> {
        override fun accept(bcuiNavigationRequestModel: Throwable) {
            Timber.e(bcuiNavigationRequestModel)
        }
    }

    private class ShareRequestFilter : Predicate<BCUINavigationRequestModel> {
        override fun test(t: BCUINavigationRequestModel): Boolean {
            return t is ShareStringRequest
        }
    }

    private class ShareRequestMapper : Function<BCUINavigationRequestModel, ShareStringRequest> {
        override fun apply(t: BCUINavigationRequestModel): ShareStringRequest {
            // As with the web view mapper, ShareRequestFilter must come before this cast.
            return t as ShareStringRequest
        }
    }

    private class ShareTextAction : Consumer<ShareStringRequest> {
        override fun accept(shareStringRequest: ShareStringRequest) {
            // Builds an ACTION_SEND intent with type text/html that carries the request text as
            // EXTRA_TEXT, then shows a system chooser with no title. It starts from the request's
            // own context rather than the handler, so sharing works even when navigationHandler is
            // null.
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

    private class LogShareError : Consumer<Throwable> {
        override fun accept(bcuiNavigationRequestModel: Throwable) {
            Timber.e(bcuiNavigationRequestModel)
        }
    }
}
