/*
 * Stores the secondary button width and resizes both buttons once the primary width is also known.
 */
package at.privatra.sdk.ui.features.cards

@Suppress("USELESS_CAST")
internal class BCUICardOverlaySecondSizeSetter(private val overlay: BCUICardOverlay) :
    (Int) -> Unit {
    override fun invoke(px: Int) {
        overlay.secondaryButtonWidth = px
        if (overlay.primaryButtonWidth > 0) overlay.resizeButtons()
    }
}
