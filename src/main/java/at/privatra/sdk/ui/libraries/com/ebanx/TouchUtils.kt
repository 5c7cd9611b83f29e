/*
 * Reports whether a touch lands more than 16 pixels right of the view's right edge.
 */
package at.privatra.sdk.ui.libraries.com.ebanx

import android.view.MotionEvent
import android.view.View

object TouchUtils {

    fun isTouchOutsideInitialPosition(event: MotionEvent, view: View): Boolean {
        val right = view.x + view.width
        // Example: x 100 and width 200 give right 300, so only event.x above 316 returns true.
        return event.x > right + 16
    }
}
