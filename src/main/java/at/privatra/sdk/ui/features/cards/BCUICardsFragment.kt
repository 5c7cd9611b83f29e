/*
 * Hosts a BCPaymentScreen child fragment inside a page and passes its callbacks on to
 * BCUICardsViewModel or to the dialog service. onCreate builds the view model and the payment
 * screen, configures the screen from view-model settings and registers this fragment as five of
 * its listeners, which onDestroy unregisters again. onViewCreated attaches the screen to the
 * layout's card container. onResume either navigates back when the token repository is locked, or
 * replays the notifications, promo code and lookup data held in the UI repository. Notifications
 * that arrive while dialogs can't be shown are queued in that repository and displayed on a later
 * resume.
 */
package at.privatra.sdk.ui.features.cards

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import app.cards.crash.CrashReportListener
import at.privatra.sdk.token.BCAcknowledgeType
import at.privatra.sdk.token.BCCard
import at.privatra.sdk.token.BCNotificationType
import at.privatra.sdk.token.BCTokenException
import at.privatra.sdk.token.BCTokenNoNetworkException
import at.privatra.sdk.ui.BCCardFragmentPagerAdapter
import at.privatra.sdk.ui.BCFragmentCard
import at.privatra.sdk.ui.BCPaymentScreen
import at.privatra.sdk.ui.PrivaTraBox
import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.business.entities.BCUIErrorType
import at.privatra.sdk.ui.business.entities.BCUINotification
import at.privatra.sdk.ui.databinding.PrivatraSdkUiFragmentCardsBinding
import at.privatra.sdk.ui.injection.BCUIComponent
import at.privatra.sdk.ui.injection.BCUIViewModelFactory
import at.privatra.sdk.ui.presentation.extensions.toJSONString
import at.privatra.sdk.ui.presentation.views.BCUIPageFragment
import at.privatra.sdk.ui.presentation.viewservices.navigation.BCUIIBackButtonParticipant
import at.privatra.sdk.ui.presentation.viewservices.BCUIIDialogService

class BCUICardsFragment : BCUIPageFragment(),
    BCUIIBackButtonParticipant,
    BCPaymentScreen.BCUICardsViewListener,
    BCCardFragmentPagerAdapter.BCNotificationListener,
    BCPaymentScreen.BCWebViewNavigation,
    BCPaymentScreen.BCLoyaltyListener,
    BCFragmentCard.BCPaymentResultListener {

    companion object {
        /**
         * Takes no arguments; all setup happens in onCreate from the view model and the component.
         */
        fun createInstance(): at.privatra.sdk.ui.features.cards.BCUICardsFragment =
            at.privatra.sdk.ui.features.cards.BCUICardsFragment()
    }

    /**
     * Assigned in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: at.privatra.sdk.ui.features.cards.BCUICardsViewModel
    /**
     * Created once per fragment instance and kept when only the view is recreated, which is why
     * onViewCreated first checks whether it is already attached.
     */
    private lateinit var paymentScreen: BCPaymentScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The component must be set before the view model, because the view-model factory is built
        // from it.
        component = BCUIComponent.get(this)

        // ViewModelProviders scopes the view model to this fragment, so it survives configuration
        // changes, while the payment screen is created anew on each onCreate.
        viewModel = ViewModelProviders.of(this, BCUIViewModelFactory(component))
            .get(at.privatra.sdk.ui.features.cards.BCUICardsViewModel::class.java)
        initializeViewModel(viewModel)

        paymentScreen = BCPaymentScreen.newInstance()
        // Sound and vibration flags are read from the view model only here, so later changes take
        // effect only when the fragment is created again.
        paymentScreen.enableSound(viewModel.isSoundEnabled)
        paymentScreen.enableVibration(viewModel.isVibrateEnabled)

        // Each listener registered here has a matching unregister call in onDestroy; adding a
        // listener means adding both calls.
        paymentScreen.setBCUICardsViewListener(this)
        paymentScreen.setRetailer(viewModel.retailerId)
        paymentScreen.setNotificationListener(this)
        paymentScreen.setWebViewNavigationListener(this)
        paymentScreen.setLoyaltyListener(this)
        paymentScreen.setBCPaymentResultListener(this)

        // Colour and padding are applied only when the view model supplies them; otherwise the
        // screen keeps its own defaults.
        viewModel.topBackgroundColor?.let {
            paymentScreen.setTopBackgroundColor(it)
        }
        viewModel.cardsTopPadding?.let {
            paymentScreen.setCardsTopPadding(it)
        }
        paymentScreen.setBCCrashReportListener(CrashReportListener(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        val binding: PrivatraSdkUiFragmentCardsBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.privatra_sdk_ui_fragment_cards,
            container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only add to view if its not already attached
        if (childFragmentManager.findFragmentById(paymentScreen.id) == null) {
            // replace rather than add, so the container holds only the payment screen;
            // commitAllowingStateLoss lets the transaction run even after state has been saved, at
            // the cost of losing it if that state is later restored.
            childFragmentManager.beginTransaction().apply {
                replace(
                    R.id.privatra_sdk_ui_fragment_card_container,
                    paymentScreen
                )
            }.commitAllowingStateLoss()
        } else {
            // The screen is already attached when only the view was recreated, so it just
            // refreshes its cards.
            paymentScreen.updateCards()
        }

        // Passing nulls clears the toolbar title and both navigation icons through the view model.
        updateToolbar(null, null, null)
    }

    override fun onResume() {
        super.onResume()

        // A locked token repository sends the user back, and the cached notifications and QR data
        // below stay queued for a later resume.
        if (!component.tokenRepository().isUnlocked()) {
            viewModel.navigateBack()
        } else {
            if (component.uiRepository().cachedNotifications.isNotEmpty()) {
                // Queued notifications go through the same dialog path as live ones, but with
                // isError passed as false.
                for (notification in component.uiRepository().cachedNotifications) {
                    showNotificationDialog(
                        notification.identifier,
                        notification.title,
                        notification.message,
                        false,
                        notification.notificationType
                    )
                }
                // Cleared after the loop so each queued notification is shown exactly once.
                component.uiRepository().cachedNotifications.clear()
            }

            // Promo code and lookup data are each consumed once: handed to processQrCode, then set
            // to null so a later resume doesn't process them again. When both are set, the promo
            // code goes first.
            component.uiRepository().promoCode?.let {
                paymentScreen.processQrCode(it)
                component.uiRepository().promoCode = null
            }
            component.uiRepository().lookupData?.let {
                paymentScreen.processQrCode(it)
                component.uiRepository().lookupData = null
            }
        }

        // Brightness is raised on every resume, whatever the lock state, and restored in onPause,
        // so the two calls stay paired.
        viewModel.setBrightnessToMax(activity?.window)
    }

    override fun onPause() {
        super.onPause()
        viewModel.resetBrightness(activity?.window)
    }

    override fun onCameraFlashStateChanged(isCameraFlashActivated: Boolean) {
        viewModel.notifyCameraFlashStateChanged(isCameraFlashActivated)
    }

    /**
     * Returns whatever the payment screen reports from its own back handling.
     */
    override fun handleBackButton() = paymentScreen.onBackPressed()

    override fun handleCloseButton(): Boolean {
        return paymentScreen.onCloseMenuClicked()
    }

    override fun updateToolbar(
        title: String?,
        navigationIconLeft: Drawable?,
        navigationIconRight: Drawable?
    ) {
        viewModel.updateToolbar(title, navigationIconLeft, navigationIconRight)
    }

    override fun onViewStateChanged(cardViewState: BCPaymentScreen.BCUICardsViewListener.BCUICardViewState?) {
        viewModel.notifyCardViewStateChanged(cardViewState)
    }

    override fun paymentDidSucceed(card: BCCard?, amount: Int, currency: String?, merchant: String?) {
        viewModel.notifyPaymentDidSucceed(card, amount, currency, merchant)
    }

    override fun paymentDidFail(card: BCCard?, amount: Int, currency: String?, merchant: String?) {
        viewModel.notifyPaymentDidFail(card, amount, currency, merchant)
    }

    override fun paymentError(title: String?, message: String?, errorType: BCUIErrorType?) {
        // A null error type becomes NO_NETWORK_NO_TOKEN before it reaches the view model.
        viewModel.notifyPaymentError(title, message, errorType ?: BCUIErrorType.NO_NETWORK_NO_TOKEN)
    }

    override fun requestPaymentConfirmation(
        amount: Int,
        currency: String?,
        merchant: String?,
        acceptTips: Boolean,
        callback: PrivaTraBox.BCUIPaymentCallback?
    ) {
        viewModel.notifyRequestPaymentConfirmation(
            amount,
            currency,
            merchant,
            acceptTips,
            callback
        )
    }

    override fun showError(error: BCTokenException?) {
        // Null errors and no-network errors both show the network error dialog; any other
        // exception shows an info dialog with its message.
        if (error !is BCTokenNoNetworkException && error != null) {
            dialogService.displayDialog(
                imageResource = R.drawable.privatra_sdk_ui_ic_attention,
                title = getString(R.string.privatra_sdk_ui_error),
                message = error.message!!,
                positiveButton = getString(R.string.privatra_sdk_ui_btn_next),
                dialogType = BCUIIDialogService.BCUIDialogType.INFO
            )
        } else {
            dialogService.displayNetworkErrorDialog()
        }
    }

    override fun showProgress(isVisible: Boolean) {
        // When progressService is null, the visibility request is dropped.
        progressService?.progressVisible = isVisible
    }

    fun showTopBackgroundAnimation() {
        paymentScreen.showTopBackgroundAnimation(false, null)
    }

    override fun shareString(text: String) {
        viewModel.shareString(requireContext(), text)
    }

    override fun showUrl(url: String?, type: BCPaymentScreen.BCUICardsViewListener.BCUIUrlType?) {
        if (url != null) {
            // Navigation to the web view waits until the top background animation ends; a null URL
            // shows the network error dialog instead.
            paymentScreen.showTopBackgroundAnimation(false,
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        viewModel.navigateToWebView(url)
                    }
                })
        } else {
            dialogService.displayNetworkErrorDialog()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onReceiveNotification(
        identifier: Long,
        title: String?,
        message: String?,
        isError: Boolean,
        notificationType: BCNotificationType?
    ) {
        // The dialog is shown only when the activity exists, is neither finishing nor destroyed,
        // and this fragment is added. Otherwise the notification is stored in the UI repository
        // and shown by onResume once the token is unlocked. In both branches title, message and
        // type must be non-null, or a NullPointerException is thrown.
        if (activity != null &&
            !activity!!.isFinishing &&
            !activity!!.isDestroyed &&
            isAdded
        ) {
            showNotificationDialog(identifier, title!!, message!!, isError, notificationType!!)
        } else {
            component.uiRepository().cachedNotifications.add(
                BCUINotification(
                    identifier = identifier,
                    title = title!!,
                    message = message!!,
                    isError = isError,
                    notificationType = notificationType!!
                )
            )
        }
    }

    /**
     * Serialised to a JSON string on each request; null when the view model holds no loyalty data.
     */
    override fun getLoyaltyData() = viewModel.loyaltyData?.toJSONString()

    override fun onDestroy() {
        // Unregistration runs before super.onDestroy and mirrors the five registrations in
        // onCreate.
        paymentScreen.unregisterBCUICardsViewListener(this)
        paymentScreen.unregisterNotificationListener(this)
        paymentScreen.unregisterWebViewNavigationListener(this)
        paymentScreen.unregisterLoyaltyListener(this)
        paymentScreen.unregisterBCPaymentResultListener(this)
        super.onDestroy()
    }

    private fun showNotificationDialog(
        identifier: Long,
        title: String,
        message: String,
        isError: Boolean,
        notificationType: BCNotificationType
    ) {
        // Only ALERT and CONFIRM produce a dialog, and every other type is ignored. ALERT shows a
        // single button and sends no acknowledgement back to the payment screen.
        when (notificationType) {
            BCNotificationType.ALERT -> {
                dialogService.displayDialog(
                    imageResource = -1,
                    title = title,
                    message = message,
                    positiveButton = getString(R.string.privatra_sdk_ui_btn_next),
                    dialogType = if (isError) BCUIIDialogService.BCUIDialogType.INFO else BCUIIDialogService.BCUIDialogType.INFO
                )
            }
            BCNotificationType.CONFIRM -> {
                // The cancel button acknowledges with CANCEL and the next button with OK; both
                // pass the notification's identifier so the payment screen can tell which
                // notification was answered.
                dialogService.displayDialog(
                    -1,
                    title,
                    message,
                    getString(R.string.privatra_sdk_ui_btn_cancel),
                    DialogInterface.OnClickListener { _, _ ->
                        paymentScreen.acknowledgeNotification(
                            identifier,
                            BCAcknowledgeType.CANCEL
                        )
                    },
                    getString(R.string.privatra_sdk_ui_btn_next),
                    DialogInterface.OnClickListener { _, _ ->
                        paymentScreen.acknowledgeNotification(
                            identifier,
                            BCAcknowledgeType.OK
                        )
                    },
                    if (isError) BCUIIDialogService.BCUIDialogType.INFO else BCUIIDialogService.BCUIDialogType.INFO
                )
            }
            else -> {
                // do nothing
            }
        }
    }
}
