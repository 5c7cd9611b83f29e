/*
 * Gathers the card actions a host must handle: removing, adding or onboarding cards, opening
 * scanners and portal menus, suspended-card taps, notification links and scanned promotion codes.
 * Portal menu errors arrive as a nullable token exception.
 */
package at.privatra.sdk.ui.features.cards

import at.privatra.sdk.token.BCCard
import at.privatra.sdk.token.BCTokenException

internal interface BCCardMenuClickListener {
    fun onRemoveCardClicked(card: BCCard)
    fun onAddCardClicked()
    fun onSuspendedCardClicked()
    fun onCardOverlayClicked()
    fun onCardPortalScannerClicked(card: BCCard, activateViewPager: Boolean)
    fun onRemoveSuspendedCardClicked(card: BCCard)
    fun onCardPortalMenuClick(card: BCCard)
    fun onCardPortalMenuClickError(error: BCTokenException?)
    fun onCardContinueOnboarding(card: BCCard)
    fun onOpenNotificationUrl(url: String)
    fun onPromotionCodeScanned(card: BCCard)
}
