/*
 * Lists overlay button actions by REST string; byValue ignores case, so "OPENURL" gives OPEN_URL,
 * maps null to null, and throws on unknown strings.
 */
package at.privatra.sdk.token

internal enum class BCTokenDtoOverlayAction(val value: String) {
    HIDE("hide"),
    ONBOARD("onboard"),
    OPEN_URL("openUrl");

    companion object {
        fun byValue(value: String?): BCTokenDtoOverlayAction? {
            return if (value != null) {
                values().first { it.value.equals(value, ignoreCase = true) }
            } else {
                null
            }
        }
    }
}
