/*
 * Enumerates three fragment states: FRAG_CARD, FRAG_SCANNER and FRAG_BLUEBUY.
 */
package at.privatra.sdk.ui.features.cards

internal enum class FragmentState {
    FRAG_CARD,
    FRAG_SCANNER,
    FRAG_BLUEBUY,
}
