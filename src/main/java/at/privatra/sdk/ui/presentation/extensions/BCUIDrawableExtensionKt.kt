/*
 * Loads a drawable through AppCompatResources and applies a color resource as its tint. Both
 * helpers resolve resources through the given Context.
 */
package at.privatra.sdk.ui.presentation.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

fun Context.getDrawableWithTint(@DrawableRes iconResId: Int, @ColorRes colorResId: Int): Drawable {
    // An unresolvable resource id raises NullPointerException instead of returning null.
    val drawable =
        AppCompatResources.getDrawable(this, iconResId)
            ?: throw NullPointerException()
    drawable.setTint(this, colorResId)
    return drawable
}

fun Drawable.setTint(context: Context, @ColorRes colorResId: Int) {
    // The color resource is resolved to a color int, and that int is applied as the tint on the
    // wrapped drawable.
    DrawableCompat.setTint(
        DrawableCompat.wrap(this),
        ContextCompat.getColor(context, colorResId),
    )
}
