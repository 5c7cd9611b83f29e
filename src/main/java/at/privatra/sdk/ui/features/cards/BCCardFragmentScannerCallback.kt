/*
 * Asks the host to connect a card to a vending machine by its SSID.
 */
package at.privatra.sdk.ui.features.cards

import at.privatra.sdk.token.BCCard

internal interface BCCardFragmentScannerCallback {
    fun onConnectVendingMachine(card: BCCard, vendingMachineSSID: String)
}
