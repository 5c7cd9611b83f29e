/*
 * Swaps the AVLoadingIndicatorView's indicator for a BCUILoadingIndicatorBallPulseSync coloured
 * blue_code_blue in init, which runs for every constructor overload that @JvmOverloads generates,
 * so views created from XML and from code both get it.
 */
package at.privatra.sdk.ui.presentation.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import at.privatra.sdk.ui.R
import com.wang.avi.AVLoadingIndicatorView

/**
 * The SDK's loading indicator: three pulsing balls in the brand colour.
 */
class BCUILoadingIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AVLoadingIndicatorView(context, attrs, defStyleAttr) {

    init {
        indicator = BCUILoadingIndicatorBallPulseSync().apply {
            setColor(ContextCompat.getColor(context, R.color.blue_code_blue))
        }
    }
}
