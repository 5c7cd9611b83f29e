/*
 * Connects the cards screen to the repository. It forwards toolbar setup, payment outcomes,
 * errors, card view state and camera flash changes to the repository, and exposes repository
 * settings as getters. It also raises the window to full brightness and later restores it.
 * setBrightnessToMax captures the system brightness and mode, and resetBrightness reapplies those
 * saved values, so resetBrightness is meant to follow setBrightnessToMax.
 */
package at.privatra.sdk.ui.features.cards

import android.app.Application
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.view.MenuItem
import android.view.Window
import android.view.WindowManager

import at.privatra.sdk.token.BCCard
import at.privatra.sdk.ui.BCPaymentScreen
import at.privatra.sdk.ui.PrivaTraBox
import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.business.BCUIIRepository
import at.privatra.sdk.ui.business.entities.BCUIErrorType
import at.privatra.sdk.ui.business.entities.BCUIINavigationItem
import at.privatra.sdk.ui.business.entities.BCUILoyaltyData
import at.privatra.sdk.ui.presentation.extensions.setTint
import at.privatra.sdk.ui.presentation.viewmodles.BCUIPageViewModel

internal class BCUICardsViewModel(val application: Application, val repository: BCUIIRepository) : BCUIPageViewModel() {
    fun updateToolbar(title: String?, navigationIconLeft: Drawable?, navigationIconRight: Drawable?) {
        navigationIconLeft?.setTint(application, R.color.blue_code_white)
        navigationIconRight?.setTint(application, R.color.blue_code_white)
        // With no icons at all the navigation is reset rather than overridden. Otherwise the left
        // icon becomes a back action, the right icon becomes a close action, and a missing side is
        // passed as null.
        if (navigationIconLeft == null && navigationIconRight == null) repository.notifyResetNavigation()
        else repository.notifyOverrideNavigation(null, navigationIconLeft?.let {
            BCUIINavigationItem(it) { navigateBack(); true }
        }, navigationIconRight?.let {
            BCUIINavigationItem(it) { navigateWithClose(); true }
        })
    }

    /**
     * These getters have no backing field, so each access reads the repository again and nothing
     * is cached here.
     */
    val cardsTopPadding get() = repository.cardsTopPadding

    val topBackgroundColor get() = repository.topBackgroundColor

    val loyaltyData get() = repository.loyaltyData

    val isSoundEnabled get() = repository.isSoundEnabled

    val isVibrateEnabled get() = repository.isVibrateEnabled

    val retailerId get() = repository.retailerId

    /**
     * This method and the notify methods below pass their arguments to the repository unchanged.
     */
    fun notifyPaymentDidSucceed(card: BCCard?, amount: Int, currency: String?, merchant: String?) {
        repository.notifyPaymentDidSucceed(card, amount, currency, merchant)
    }

    fun notifyPaymentDidFail(card: BCCard?, amount: Int, currency: String?, merchant: String?) {
        repository.notifyPaymentDidFail(card, amount, currency, merchant)
    }

    fun notifyPaymentError(title: String?, message: String?, errorType: BCUIErrorType) =
        repository.notifyPaymentError(title, message, errorType)

    fun notifyError(exception: Exception) {
        repository.notifyError(exception)
    }

    fun notifyRequestPaymentConfirmation(
        amount: Int, currency: String?, merchant: String?, acceptTips: Boolean, callback: PrivaTraBox.BCUIPaymentCallback?
    ) = repository.notifyRequestPaymentConfirmation(amount, currency, merchant, acceptTips, callback)

    fun notifyCardViewStateChanged(cardViewState: (BCPaymentScreen.BCUICardsViewListener.BCUICardViewState)?) {
        repository.notifyCardViewStateChanged(cardViewState)
    }

    fun notifyCameraFlashStateChanged(isCameraFlashActivated: Boolean) {
        repository.notifyCameraFlashStateChanged(isCameraFlashActivated)
    }

    /**
     * Minus one marks a value not yet read from system settings.
     */
    private var savedBrightness = -1
    private var savedBrightnessMode = -1

    fun setBrightnessToMax(window: Window?) {
        // Settings are read only while either value is still unset, so later calls keep the first
        // readings. If the second read throws after the first succeeds, the mode stays -1 and the
        // next call tries again.
        if (savedBrightness < 0 || savedBrightnessMode < 0) {
            try {
                savedBrightness = Settings.System.getInt(application.contentResolver, "screen_brightness")
                savedBrightnessMode = Settings.System.getInt(application.contentResolver, "screen_brightness_mode")
            } catch (ex: Settings.SettingNotFoundException) {
                // settings unavailable: keep the previous values
            }
        }
        // 255 in manual mode becomes 255 / 255 = 1.0f, the maximum window brightness.
        setScreenBrightness(window, 255, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
    }

    /**
     * If nothing was ever saved, both values are -1, so the window gets -1 / 255, a negative value
     * that the window treats as no override.
     */
    fun resetBrightness(window: Window?) {
        setScreenBrightness(window, savedBrightness, savedBrightnessMode)
    }

    private fun setScreenBrightness(window: Window?, brightness: Int, mode: Int) {
        // A null window makes this a no-op. Assigning the attributes back is what makes the window
        // apply the change.
        window?.attributes = window.attributes.apply {
            // Automatic mode clears the override so the system's adaptive brightness applies.
            // Otherwise the 0 to 255 setting maps to 0.0 to 1.0, for example 128 becomes about
            // 0.50.
            screenBrightness =
                if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE else brightness.div(
                    255f
                )
        }
    }
}
