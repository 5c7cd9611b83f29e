/*
 * Notifies a listener whenever the selected tip value changes.
 */
package at.privatra.sdk.ui.features.cards

internal interface BCTippingCallback {
    fun valueChanged(value: Float)
}
