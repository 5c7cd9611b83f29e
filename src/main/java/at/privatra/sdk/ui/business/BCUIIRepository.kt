/*
 * Declares the hub between the payment UI and its host. The notify methods report onboarding,
 * payment, error, navigation, camera, web view and notification events. The mutable properties
 * hold session settings such as location, loyalty data, padding, colors and vibration and sound
 * flags. Unlike the other repositories, the companion never creates an instance when it is read.
 * createInstance must run first, wiring in the m-commerce and token repositories, and each call
 * replaces the shared object.
 */
package at.privatra.sdk.ui.business

import android.location.Location
import at.privatra.sdk.token.BCCard
import at.privatra.sdk.token.BCNotificationType
import at.privatra.sdk.ui.BCPaymentScreen
import at.privatra.sdk.ui.PrivaTraBox
import at.privatra.sdk.ui.business.entities.BCUIConfig
import at.privatra.sdk.ui.business.entities.BCUIErrorType
import at.privatra.sdk.ui.business.entities.BCUIINavigationItem
import at.privatra.sdk.ui.business.entities.BCUILoyaltyData
import at.privatra.sdk.ui.business.entities.BCUINotification

interface BCUIIRepository {

    fun notifyOnboardingStarted()
    fun notifyOnboardingCompleted(card: BCCard?)
    fun notifyRequestPaymentConfirmation (amount: Int, currency: String?, merchant: String?, acceptTips: Boolean, callback: PrivaTraBox.BCUIPaymentCallback?)
    fun notifyPaymentConfirmed (card: BCCard?)
    fun notifyQrCodeScanned(card: BCCard?)
    fun notifyError(exception: Exception)
    fun notifyPaymentError(title: String?, message: String?, errorType: BCUIErrorType)
    fun notifyReset()
    fun notifyResetNavigation()
    fun notifyOverrideNavigation(title: String?, leftItem: BCUIINavigationItem?, rightItem: BCUIINavigationItem?)
    fun notifyPaymentDidSucceed(card: BCCard?, amount: Int, currency: String?, merchant: String?)
    fun notifyPaymentDidFail(card: BCCard?, amount: Int, currency: String?, merchant: String?)
    fun notifyCardViewStateChanged(cardViewState: BCPaymentScreen.BCUICardsViewListener.BCUICardViewState?)
    fun notifyCameraFlashStateChanged(isCameraFlashActivated: Boolean)
    fun notifyWebViewStartLoading()
    fun notifyWebViewLoadingProgress(progress: Int)
    fun notifyWebViewFinishedLoading()
    fun notifyReceiveNotification(identifier: Long, title: String, message: String, isError: Boolean, notificationType: BCNotificationType)

    /**
     * The list is mutable and sits behind a var, so callers can change it in place or replace it
     * outright.
     */
    var cachedNotifications: MutableList<BCUINotification>
    var lookupData: String?
    var locationData: Location?
    var overrideLocationData: Boolean
    var loyaltyData: BCUILoyaltyData?
    var userNotificationGranted: Boolean
    var cardsTopPadding: Int?
    var topBackgroundColor: Int?
    var retailerId: String?
    var promoCode: String?
    var customEndpoint: String?
    var appScheme: String?
    var isResumeAllowed: Boolean

    var isVibrateEnabled: Boolean
    var isSoundEnabled: Boolean

    fun onDestroy()

    companion object {

        // Reading this before createInstance throws UninitializedPropertyAccessException, because
        // the lateinit field is still unset.
        val instance: BCUIIRepository
            get() = repository

        fun createInstance(config: BCUIConfig,
                           mCommerceRepository: BCUIIMCommerceRepository,
                           tokenRepository: BCUIITokenRepository): BCUIIRepository {
            // This overwrites any earlier instance, so code holding the old object and new readers
            // of instance can end up with different repositories.
            repository = BCUIRepository(config, mCommerceRepository, tokenRepository)
            return repository
        }

        // The field is typed as the concrete BCUIRepository, while instance exposes it only
        // through the interface.
        private lateinit var repository: BCUIRepository
    }
}
