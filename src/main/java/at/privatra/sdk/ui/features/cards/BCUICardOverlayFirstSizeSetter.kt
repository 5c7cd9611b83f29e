/*
 * Stores the primary button width and resizes both buttons once the secondary width is also known.
 */
package at.privatra.sdk.ui.features.cards

@Suppress("USELESS_CAST")
internal class BCUICardOverlayFirstSizeSetter(private val overlay: BCUICardOverlay) :
    (Int) -> Unit {
    override fun invoke(px: Int) {
        overlay.primaryButtonWidth = px
        if (overlay.secondaryButtonWidth > 0) overlay.resizeButtons()
    }
}
