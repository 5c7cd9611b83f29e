/*
 * Lists where a button URL opens, keyed by REST string; byValue matches ignoring case, so
 * "deeplink" gives DEEP_LINK, and throws for unknown strings.
 */
package at.privatra.sdk.token

internal enum class BCTokenDtoOverlayTarget(val value: String) {
    EXTERNAL_BROWSER("externalBrowser"),
    INTERNAL_BROWSER("internalBrowser"),
    DEEP_LINK("deepLink");

    companion object {
        fun byValue(value: String?): BCTokenDtoOverlayTarget? {
            return if (value != null) {
                values().first { it.value.equals(value, ignoreCase = true) }
            } else {
                null
            }
        }
    }
}
