/*
 * Lists when an overlay appears, keyed by its REST string. byValue matches ignoring case, returns
 * null for null, and throws NoSuchElementException when no constant matches.
 */
package at.privatra.sdk.token

internal enum class BCTokenDtoOverlayDisplayStrategy(val value: String) {
    ICON("icon"),
    IMMEDIATE("immediate"),
    PAYMENT_SUCCESS("paymentSuccess");

    companion object {
        fun byValue(value: String?): BCTokenDtoOverlayDisplayStrategy? {
            return if (value != null) {
                values().first { it.value.equals(value, ignoreCase = true) }
            } else {
                null
            }
        }
    }
}
