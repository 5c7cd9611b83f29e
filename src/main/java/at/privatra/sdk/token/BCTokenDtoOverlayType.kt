/*
 * Lists overlay severities by REST string; byValue ignores case, maps null to null and throws
 * NoSuchElementException for any other string.
 */
package at.privatra.sdk.token

internal enum class BCTokenDtoOverlayType(val value: String) {
    WARNING("warning"),
    BLOCKER("blocker");

    companion object {
        fun byValue(value: String?): BCTokenDtoOverlayType? {
            return if (value != null) {
                values().first { it.value.equals(value, ignoreCase = true) }
            } else {
                null
            }
        }
    }
}
