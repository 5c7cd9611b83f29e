/*
 * A ConstraintLayout that inflates a data-bound badge layout and passes itself to the layout as
 * its view model. The layout therefore reads the drawable, count text and colours from this view's
 * properties. bind sets those properties in a single call.
 */
package at.privatra.sdk.ui.presentation.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.databinding.PrivatraSdkUiViewBadgeDrawableBinding

internal class BCUIBadgeDrawable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val binding: PrivatraSdkUiViewBadgeDrawableBinding = PrivatraSdkUiViewBadgeDrawableBinding
        .inflate(LayoutInflater.from(context), this, true)

    var badgeDrawable: Drawable? = null
    /**
     * Held as text; bind turns the Int count into a string, so 3 becomes "3".
     */
    var badgeCount: String = "1"
    var badgeBackgroundColor: Int = ContextCompat.getColor(
        context,
        R.color.blue_code_white
    )
    /**
     * Looked up from resources on every read instead of being stored, so it cannot be set like the
     * other properties.
     */
    val badgeBorderColor: Int
        get() = ContextCompat.getColor(
            context,
            R.color.blue_code_blue
        )

    init {
        binding.setViewModel(this)
    }

    /**
     * Binds the data to the view model.
     */
    fun bind(
        backgroundColor: Int,
        @DrawableRes drawableId: Int,
        count: Int = 1
    ) {
        badgeBackgroundColor = backgroundColor
        // Resolved with this view's context, so drawableId must name a drawable resource.
        badgeDrawable = ContextCompat.getDrawable(context, drawableId)
        badgeCount = "$count"
    }
}
