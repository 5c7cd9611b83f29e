/*
 * Reports a tap on the refresh action for an expired barcode.
 */
package at.privatra.sdk.ui.features.cards

internal interface BCBarcodeExpiredListener {
    fun onRefreshBarcodeClicked()
}
