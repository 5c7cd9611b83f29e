/*
 * Header width callback that, once the fragment's layoutPassCount exceeds one, gives both header
 * and footer the smaller of their current text sizes.
 */
package at.privatra.sdk.ui

import android.util.TypedValue
import androidx.core.widget.TextViewCompat

class HeaderLayoutListener(private val fragment: BCFragmentMerchantTokenUpdate): Function1<Int, Unit> {

    override fun invoke(width: Int) {
        fragment.layoutPassCount += 1
        if ( fragment.layoutPassCount > 1) {
            val minSize = Math.min(fragment.binding.header.textSize, fragment.binding.footer.textSize)
            // Autosizing must be switched off first, because TextView ignores setTextSize while
            // autosize is enabled.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(fragment.binding.header, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
            TextViewCompat.setAutoSizeTextTypeWithDefaults(fragment.binding.footer, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
            // textSize is in pixels, so the size is set back in pixel units.
            fragment.binding.header.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize)
            fragment.binding.footer.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize)
        }
    }
}
