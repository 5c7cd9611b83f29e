/*
 * Shows a card overlay whose content, callbacks and visibility live in a view model bound to the
 * inflated layout. bindOverlay stores the overlay and callbacks, shows it at once for the
 * IMMEDIATE strategy and caps the message's line count to its laid-out height. Showing the overlay
 * for the first time measures both buttons, possibly after the next layout pass, and then gives
 * them one shared width.
 */
package at.privatra.sdk.ui.features.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import at.privatra.sdk.core.BCDisplayUtil
import at.privatra.sdk.token.BCOverlay
import at.privatra.sdk.token.BCOverlayDisplayStrategy
import at.privatra.sdk.ui.databinding.PrivatraSdkUiViewCardOverlayBinding
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class BCUICardOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = PrivatraSdkUiViewCardOverlayBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private var viewModel: BCUICardOverlayViewModel = BCUICardOverlayViewModel(context)
    /**
     * A value of -1 means this button has not been measured yet; max in resizeButtons then takes
     * the other button's width.
     */
    internal var primaryButtonWidth: Int = -1
    internal var secondaryButtonWidth: Int = -1

    init {
        binding.viewModel = viewModel
    }

    interface BCUICardOverlayCallback {
        fun onOpenUrlInternal(url: String)
        fun onOpenUrlExternal(url: String)
        fun onOpenDeepLink(url: String)
    }

    fun bindOverlay(
        overlay: BCOverlay?,
        action: BCUICardOverlayCallback? = null,
        actionHide: (() -> Unit)? = null
    ) {
        viewModel.overlay.set(overlay)
        viewModel.action.set(action)
        viewModel.actionHide.set(actionHide)

        overlay?.let {
            if (it.displayStrategy == BCOverlayDisplayStrategy.IMMEDIATE) {
                this.toggleVisibility()
            }
        }

        // Lines that fit are height divided by text size, rounded down: 130 px tall with 40 px
        // text gives 3 lines.
        binding.overlayMessage.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            // Check if the height has changed
            if (bottom - top != oldBottom - oldTop) {
                // Get the new height from the TextView
                val finalHeight = binding.overlayMessage.height
                binding.overlayMessage.maxLines =
                    floor(finalHeight.toFloat() / binding.overlayMessage.textSize).toInt()
            }
        }
    }

    fun hide() {
        viewModel.hide()
        visibility = if (viewModel.isVisible.get()) VISIBLE else GONE
    }

    fun toggleVisibility() {
        viewModel.toggleVisibility()
        visibility = if (viewModel.isVisible.get()) VISIBLE else GONE

        // The view model flag limits resizing to one pass; each width callback calls
        // resizeButtons, so the first call may run before the other button is measured.
        if (viewModel.isVisible.get() && !viewModel.isButtonResizeDone.get()) {
            binding.overlayButtonPrimary.width {
                primaryButtonWidth = it
                resizeButtons()
            }
            binding.overlayButtonSecondary.width {
                secondaryButtonWidth = it
                resizeButtons()
            }
        }
    }

    // Gives both buttons the same width, limited by the share of the overlay width each button may take
    internal fun resizeButtons() {
        // With widths 200 and 150, overlay width 600, two buttons and 16 dp equal to 32 px, the
        // cap is 600 / 2 - 32 = 268, so both buttons get 200.
        val buttonWidth = min(
            max(primaryButtonWidth, secondaryButtonWidth),
            width / viewModel.numOfButtons.get()!! - BCDisplayUtil.DPI2PX(context, 16)
        )
        binding.overlayButtonPrimary.width = buttonWidth
        binding.overlayButtonSecondary.width = buttonWidth
        viewModel.isButtonResizeDone.set(true)
    }

    fun <T : View> T.width(function: (Int) -> Unit) {
        // A width of 0 means the view is not laid out yet, so the callback waits for the next
        // global layout and removes its listener so it runs once.
        return if (width == 0) {
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    function(width)
                }
            }
            viewTreeObserver.addOnGlobalLayoutListener(listener)
        } else {
            function(width)
        }
    }
}
