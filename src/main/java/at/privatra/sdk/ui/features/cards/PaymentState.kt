/*
 * Enumerates four payment modes: payment, payment with tipping, MCOMMERCE and BLUEBUY.
 */
package at.privatra.sdk.ui.features.cards

internal enum class PaymentState {
    PAYMENT,
    PAYMENT_TIPPING,
    MCOMMERCE,
    BLUEBUY
}
