/*
 * Optional host callbacks reporting UI state changes: the scan view, camera flash, onboarding and
 * Bluebuy lifecycle, plus scan, payment and onboarding events that carry a card.
 */
package at.privatra.sdk.ui.business.entities

import at.privatra.sdk.token.BCCard

interface BCUIIMainFragmentStateCallback {
    fun onQrCodeScanViewOpened()
    fun onCameraFlashActivated()
    fun onCameraFlashDeactivated()
    fun onQrCodeScanViewClosed()
    fun onOnboardingStarted()
    fun onBluebuyStarted()
    fun onBluebuyStopped()
    fun onQrCodeScanned(card: BCCard)
    fun onPaymentConfirmed(card: BCCard)
    fun onOnboardingCompleted(card: BCCard)
}
