/*
 * Enumerates three confirmation states: confirmed, unconfirmed, and not started.
 */
package at.privatra.sdk.ui.features.cards

internal enum class ConfirmState {
    CONFIRMED,
    UNCONFIRMED,
    NOT_STARTED,
}
