/*
 * Maps each tipping option's view id to a percentage and rounds the tip to one decimal, e.g. base
 * 12.34 at 15% gives round(18.51) × 0.1 = 1.9.
 */
package at.privatra.sdk.ui.features.cards

import at.privatra.sdk.ui.R

internal enum class BCTippingValues(val id: Int, private val percent: Float) {
    TIPPING_0_PERCENT(R.id.cardview_tipping_text0, 0.0f),
    TIPPING_10_PERCENT(R.id.cardview_tipping_text10, 0.1f),
    TIPPING_15_PERCENT(R.id.cardview_tipping_text15, 0.15f),
    TIPPING_20_PERCENT(R.id.cardview_tipping_text20, 0.2f);

    fun getTippingValue(tippingBase: Float): Float {
        return Math.round(tippingBase * percent * 10) * 0.1f
    }
}
