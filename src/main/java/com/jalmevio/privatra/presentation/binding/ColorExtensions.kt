/*
 * Darkens a color as if a black layer of the given alpha (0–255) lay over it, and returns it fully
 * opaque.
 */
package com.jalmevio.privatra.presentation.binding

import android.graphics.Color
import androidx.annotation.ColorInt
import kotlin.math.roundToInt

@ColorInt
fun @receiver:ColorInt Int.darkenColorWithAlpha(alpha: Int): Int {
    if (alpha == 0) return this
    // calculate value for each component (A ignored)
    val factor = 1f - (alpha / 255f)
    val red = Color.red(this) * factor
    val green = Color.green(this) * factor
    val blue = Color.blue(this) * factor
    // Example: alpha 51 gives factor 0.8, so red 200 becomes 160.
    return Color.rgb(red.roundToInt(), green.roundToInt(), blue.roundToInt())
}
