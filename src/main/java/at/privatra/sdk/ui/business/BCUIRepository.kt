/*
 * Holds the UI session's settings, seeded from a BCUIConfig, and passes UI events on to the host
 * callbacks that the config carries. Construction copies the sound, vibration, colour, padding,
 * notification and location options from the config. It also parses an optional URL scheme, which
 * either hands a barcode or payment request to the m-commerce repository or captures a retailer,
 * promo code or lookup value. Each notify method maps one event to its callback, and the
 * payment-detail, error and web-view callbacks fire only when the token repository's UI SDK config
 * enables them. The last card view state is kept so that a later switch can report that Bluebuy
 * stopped.
 */
package at.privatra.sdk.ui.business

import android.location.Location
import android.net.Uri

import at.privatra.sdk.token.BCCard
import at.privatra.sdk.token.BCNotificationType
import at.privatra.sdk.ui.BCPaymentScreen.BCUICardsViewListener.BCUICardViewState
import at.privatra.sdk.ui.PrivaTraBox
import at.privatra.sdk.ui.business.entities.BCUIConfig
import at.privatra.sdk.ui.business.entities.BCUIErrorType
import at.privatra.sdk.ui.business.entities.BCUIINavigationItem
import at.privatra.sdk.ui.business.entities.BCUILoyaltyData
import at.privatra.sdk.ui.business.entities.BCUINotification
import at.privatra.sdk.ui.presentation.extensions.toBCUIConfig
import at.privatra.sdk.ui.presentation.extensions.toParcelable

class BCUIRepository(
    private var config: BCUIConfig,
    private val mCommerceRepository: BCUIIMCommerceRepository,
    private val tokenRepository: BCUIITokenRepository
) : BCUIIRepository {
    override var customEndpoint: String? = null
    override var loyaltyData: BCUILoyaltyData? = null
    override var retailerId: String? = null
    override var promoCode: String? = null
    override var lookupData: String? = null
    override var isResumeAllowed: Boolean = false
    /**
     * Last state passed to notifyCardViewStateChanged; it is null until the first call and is only
     * read to detect leaving BLUEBUY.
     */
    private var cardViewState: BCUICardViewState? = null
    override var isSoundEnabled: Boolean = false
    override var isVibrateEnabled: Boolean = false
    override var appScheme: String? = null
    override var cachedNotifications: MutableList<BCUINotification> = mutableListOf()
    override var topBackgroundColor: Int? = null
    override var cardsTopPadding: Int? = null
    override var userNotificationGranted: Boolean = false
    override var overrideLocationData: Boolean = false
    override var locationData: Location? = null

    init {
        isSoundEnabled = config.callback.isSound()
        isVibrateEnabled = config.callback.isVibration()
        appScheme = config.appScheme
        topBackgroundColor = config.optionals?.topBackgroundColor()
        cardsTopPadding = config.optionals?.cardsTopPadding()
        userNotificationGranted = config.optionals?.userNotificationGranted() ?: false
        overrideLocationData = config.optionals?.overrideLocationData() ?: false
        locationData = config.optionals?.locationData()
        // Runs only when urlScheme is non-null, and every branch also requires the URL's scheme to
        // equal appScheme, so a URL whose host matches no branch changes nothing.
        config.urlScheme?.let { url ->
            val parsedUrl = Uri.parse(url)
            val isUrlSchemeRequest = parsedUrl.scheme == config.appScheme
            // Three shapes count as a barcode or payment request: host equal to appScheme with
            // path /request-barcode, host request-barcode, or host payment-request.
            val isProperPath = (parsedUrl.host == config.appScheme && parsedUrl.path == "/request-barcode") ||
                    (parsedUrl.host == "request-barcode") ||
                    (parsedUrl.host == "payment-request")

            // An otherwise valid request is dropped without notice while the SDK is not
            // registered.
            if (isUrlSchemeRequest && isProperPath && tokenRepository.isSdkRegistered()) {
                mCommerceRepository.initWithIntentData(parsedUrl)
            }
            if (isUrlSchemeRequest && parsedUrl.host == "retailer") {
                retailerId = parsedUrl.getQueryParameter("retailerId")
            }
            if (isUrlSchemeRequest && parsedUrl.host == "promocode") {
                promoCode = parsedUrl.getQueryParameter("code")
            }
            if (isUrlSchemeRequest && parsedUrl.host == "lookup") {
                lookupData = parsedUrl.getQueryParameter("data")
            }
        }
    }

    override fun notifyCameraFlashStateChanged(isCameraFlashActivated: Boolean) {
        if (isCameraFlashActivated) {
            config.stateCallback?.onCameraFlashActivated()
        } else {
            config.stateCallback?.onCameraFlashDeactivated()
        }
    }

    override fun notifyCardViewStateChanged(cardViewState: BCUICardViewState?) {
        if (cardViewState != null) when (cardViewState) {
            BCUICardViewState.SCAN -> {
                config.stateCallback?.onQrCodeScanViewOpened()
            }
            BCUICardViewState.BLUEBUY -> {
                config.stateCallback?.onBluebuyStarted()
            }
            // Scan-closed is reported on every switch to BARCODE, even when the previous state was
            // not SCAN; Bluebuy-stopped is reported only when the previous state was BLUEBUY.
            BCUICardViewState.BARCODE -> {
                config.stateCallback?.onQrCodeScanViewClosed()
                if (this.cardViewState == BCUICardViewState.BLUEBUY) {
                    config.stateCallback?.onBluebuyStopped()
                }
            }
        }
        // Stored after the when so that the BARCODE branch compares against the previous state
        // rather than the new one.
        this.cardViewState = cardViewState
    }

    override fun notifyError(exception: Exception) {
        config.callback.onError(exception)
    }

    override fun notifyOnboardingCompleted(card: BCCard?) {
        // A null card returns before the callback, so no event is reported; the same pattern
        // applies to payment confirmation and QR scan.
        config.stateCallback?.onOnboardingCompleted(card ?: return)
    }

    override fun notifyOnboardingStarted() {
        config.stateCallback?.onOnboardingStarted()
    }

    override fun notifyOverrideNavigation(title: String?, leftItem: BCUIINavigationItem?, rightItem: BCUIINavigationItem?) {
        // A null title reaches the host as an empty string, while the navigation items pass
        // through unchanged, including null.
        config.callback.overrideNavigation(title.orEmpty(), leftItem, rightItem)
    }

    override fun notifyPaymentConfirmed(card: BCCard?) {
        config.stateCallback?.onPaymentConfirmed(card ?: return)
    }

    override fun notifyPaymentDidFail(card: BCCard?, amount: Int, currency: String?, merchant: String?) {
        // The basic payment callback needs a card; the extended one below ignores the card and
        // needs the isCardCallback flag, where a null uiSdkConfig counts as disabled. Both can
        // fire for one event.
        card?.let { config.paymentCallback?.paymentDidFail(it) }
        if (tokenRepository.uiSdkConfig?.isCardCallback == true) {
            config.extendedCallback?.paymentDidFail(amount, currency.orEmpty(), merchant.orEmpty())
        }
    }

    override fun notifyPaymentDidSucceed(card: BCCard?, amount: Int, currency: String?, merchant: String?) {
        card?.let { config.paymentCallback?.paymentDidSucceed(it) }
        if (tokenRepository.uiSdkConfig?.isCardCallback == true) {
            config.extendedCallback?.paymentDidSucceed(amount, currency.orEmpty(), merchant.orEmpty())
        }
    }

    override fun notifyPaymentError(title: String?, message: String?, errorType: BCUIErrorType) {
        if (tokenRepository.uiSdkConfig?.isCardCallback == true) {
            config.extendedCallback?.showError(title.orEmpty(), message.orEmpty(), errorType)
        }
    }

    override fun notifyQrCodeScanned(card: BCCard?) {
        config.stateCallback?.onQrCodeScanned(card ?: return)
    }

    override fun notifyReceiveNotification(identifier: Long, title: String, message: String, isError: Boolean, notificationType: BCNotificationType) {
        config.callback.onReceiveNotification(identifier, title, message, isError, notificationType)
    }

    override fun notifyRequestPaymentConfirmation(amount: Int, currency: String?, merchant: String?, acceptTips: Boolean, callback: PrivaTraBox.BCUIPaymentCallback?) {
        if (tokenRepository.uiSdkConfig?.isCardCallback == true) {
            // The authorize lambda sends the original amount and the chosen tip separately, and
            // passes the raw nullable currency and merchant instead of the emptied versions. When
            // card callbacks are off, the given callback is never invoked in either direction.
            config.extendedCallback?.requestPaymentConfirmation(amount, currency.orEmpty(), merchant.orEmpty(), acceptTips, { tip: Int ->
                callback?.paymentAuthorized(amount, tip, currency, merchant)
            }, {
                callback?.paymentCanceled()
            })
        }
    }

    override fun notifyReset() {
        config.callback.onReset()
    }

    override fun notifyResetNavigation() {
        config.callback.resetNavigation()
    }

    override fun notifyWebViewFinishedLoading() {
        // All three web-view notifications are gated on isWebViewCallback in the same way as the
        // card callbacks.
        if (tokenRepository.uiSdkConfig?.isWebViewCallback == true) {
            config.extendedWebViewCallback?.didFinishLoadingWebView()
        }
    }

    override fun notifyWebViewLoadingProgress(progress: Int) {
        if (tokenRepository.uiSdkConfig?.isWebViewCallback == true) {
            config.extendedWebViewCallback?.estimatedLoadingProgress(progress)
        }
    }

    override fun notifyWebViewStartLoading() {
        if (tokenRepository.uiSdkConfig?.isWebViewCallback == true) {
            config.extendedWebViewCallback?.didStartLoadingWebView()
        }
    }

    override fun onDestroy() {
        // Rebuilds config from its parcelable form; the fields copied in init keep their values.
        config = config.toParcelable().toBCUIConfig()
    }

    companion object
}
