/*
 * A view model for a card overlay that derives every display value from the one observable
 * overlay. Each derived field lists overlay as a dependency and computes its value in get(), so
 * setting overlay notifies bound views and every read reflects the current overlay. Button clicks
 * go through handleButtonClick to openUrl, which forwards to the callback in action, or to the
 * actionHide lambda. Button visibility also depends on isButtonResizeDone, and isVisible is
 * managed separately by hide and toggleVisibility.
 */
package at.privatra.sdk.ui.features.cards

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import at.privatra.sdk.token.BCOverlay
import at.privatra.sdk.token.BCOverlayAction
import at.privatra.sdk.token.BCOverlayButton
import at.privatra.sdk.token.BCOverlayTarget
import at.privatra.sdk.token.BCOverlayType
import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.features.cards.BCUICardOverlay.BCUICardOverlayCallback
import at.privatra.sdk.ui.presentation.viewmodles.BCUIBaseViewModel

internal class BCUICardOverlayViewModel(internal val context: Context) : BCUIBaseViewModel() {

    /**
     * The single source of state; nothing below caches a value taken from it.
     */
    var overlay = ObservableField<BCOverlay>()

    var action = ObservableField<BCUICardOverlayCallback>()

    var actionHide = ObservableField<() -> Unit>()

    /**
     * A button counts when it is merely present, whatever its action, so this can differ from the
     * visibility rules below; with both buttons set it is 2, with only the secondary set it is 1.
     */
    val numOfButtons = object: ObservableField<Int>(overlay) {
        override fun get(): Int? {
            val first = if (overlay.get()?.primaryButton != null) {
                1
            } else {
                0
            }
            val second = if (overlay.get()?.secondaryButton != null) {
                1
            } else {
                0
            }

            return first + second
        }
    }

    val overlayBackground = object : ObservableField<Drawable>(overlay) {
        override fun get(): Drawable? {
            // A null overlay or any type other than WARNING or BLOCKER falls back to the warning
            // styling; the tint and button text colours below use the same fallback.
            val drawableRes = when (overlay.get()?.type) {
                BCOverlayType.WARNING -> R.drawable.privatra_sdk_ui_overlay_warning
                BCOverlayType.BLOCKER -> R.drawable.privatra_sdk_ui_overlay_error
                else -> {
                    R.drawable.privatra_sdk_ui_overlay_warning
                }
            }
            return ContextCompat.getDrawable(context, drawableRes)
        }
    }

    val tintColor = object : ObservableField<ColorStateList>(overlay) {
        override fun get(): ColorStateList? {
            val tintRes = when (overlay.get()?.type) {
                BCOverlayType.WARNING -> R.color.blue_code_blue
                BCOverlayType.BLOCKER -> R.color.blue_code_red
                else -> {
                    R.color.blue_code_blue
                }
            }
            return ContextCompat.getColorStateList(context, tintRes)
        }
    }

    val primaryButtonTextColor = object : ObservableField<ColorStateList>(overlay) {
        override fun get(): ColorStateList? {
            val textColor = when (overlay.get()?.type) {
                BCOverlayType.WARNING -> R.color.privatra_sdk_ui_color_selector_button_inverse
                BCOverlayType.BLOCKER -> R.color.privatra_sdk_ui_color_selector_button_error_inverse
                else -> {
                    R.color.privatra_sdk_ui_color_selector_button_inverse
                }
            }
            return ContextCompat.getColorStateList(context, textColor)
        }
    }

    val secondaryButtonTextColor = object : ObservableField<ColorStateList>(overlay) {
        override fun get(): ColorStateList? {
            val textColor = when (overlay.get()?.type) {
                BCOverlayType.WARNING -> R.color.privatra_sdk_ui_color_selector_button
                BCOverlayType.BLOCKER -> R.color.privatra_sdk_ui_color_selector_button_error
                else -> {
                    R.color.privatra_sdk_ui_color_selector_button
                }
            }
            return ContextCompat.getColorStateList(context, textColor)
        }
    }

    val title: ObservableField<String> = object: ObservableField<String>(overlay) {
        override fun get(): String? {
            return overlay.get()?.title
        }
    }

    val message: ObservableField<String> = object: ObservableField<String>(overlay) {
        override fun get(): String? {
            return overlay.get()?.body
        }
    }

    /**
     * The dependency array is passed twice, once as given and once as a copy, along with this view
     * model.
     */
    val primaryButtonTitle: ObservableField<String> = arrayOf<Observable>(overlay).let {
        BCUICardOverlayPrimaryButtonTitle(it, it.copyOf(), this)
    }
    val secondaryButtonTitle: ObservableField<String> = arrayOf<Observable>(overlay).let {
        BCUICardOverlaySecondaryButtonTitle(it, it.copyOf(), this)
    }

    var isButtonResizeDone = ObservableBoolean(false)

    val primaryButtonVisibility = object: ObservableField<Int>(overlay, isButtonResizeDone) {
        override fun get(): Int {
            // A button is shown for HIDE, or for ONBOARD or OPEN_URL with a non-blank url and a
            // non-null target; for example, OPEN_URL with url "   " yields false and the button is
            // GONE.
            val showButton = overlay.get()?.primaryButton?.let {
                ((it.action == BCOverlayAction.ONBOARD || it.action == BCOverlayAction.OPEN_URL)
                        && it.url?.isNotBlank() == true && it.target != null) || it.action == BCOverlayAction.HIDE
            } ?: false

            // GONE is checked first so that a button that should not show never takes layout
            // space, while a valid button stays INVISIBLE, keeping its space, until
            // isButtonResizeDone becomes true.
            return when {
                showButton.not() -> View.GONE
                isButtonResizeDone.get().not() -> View.INVISIBLE
                else -> View.VISIBLE
            }
        }
    }

    /**
     * Uses the same show rule and order as the primary button.
     */
    val secondaryButtonVisibility = object: ObservableField<Int>(overlay, isButtonResizeDone) {
        override fun get(): Int {
            val showButton = overlay.get()?.secondaryButton?.let {
                ((it.action == BCOverlayAction.ONBOARD || it.action == BCOverlayAction.OPEN_URL)
                        && it.url?.isNotBlank() == true && it.target != null) || it.action == BCOverlayAction.HIDE
            } ?: false

            return when {
                showButton.not() -> View.GONE
                isButtonResizeDone.get().not() -> View.INVISIBLE
                else -> View.VISIBLE
            }
        }
    }

    val isVisible = ObservableBoolean()

    private fun handleButtonClick(button: BCOverlayButton?) {
        // A null button, or any action not listed, does nothing.
        when (button?.action) {
            BCOverlayAction.ONBOARD,
            BCOverlayAction.OPEN_URL -> {
                openUrl(button?.url, button?.target)
            }
            BCOverlayAction.HIDE -> {
                // a blocker overlay cannot be dismissed
                if (overlay.get()?.type != BCOverlayType.BLOCKER) {
                    // Nothing happens if no hide lambda has been set.
                    actionHide.get()?.invoke()

                }
            }
            else -> {}
        }
    }

    /**
     * Only a WARNING overlay is hidden here; for BLOCKER, any other type or a null overlay,
     * isVisible keeps its value, and actionHide is not called.
     */
    fun hide() {
        overlay.get()?.let {
            if (it.type == BCOverlayType.WARNING) {
                isVisible.set(false)
            }
        }

    }

    fun onPrimaryButtonClicked() {
        handleButtonClick(overlay.get()?.primaryButton)
    }

    fun onSecondaryButtonClicked() {
        handleButtonClick(overlay.get()?.secondaryButton)
    }

    /**
     * With no overlay the result is false; when hidden it becomes true; when shown, a WARNING
     * overlay hides and a BLOCKER stays shown.
     */
    fun toggleVisibility() {
        isVisible.set(overlay.get()?.let {
            if (isVisible.get()) {
                overlay.get()?.type == BCOverlayType.BLOCKER
            } else {
                true
            }
        } ?: false)
    }

    private fun openUrl(ending: String?, target: BCOverlayTarget?) {
        when (target) {
            BCOverlayTarget.EXTERNAL_BROWSER -> action.get()?.onOpenUrlExternal("https://" + ending?.removePrefix("https://")?.removePrefix("http://"))
            BCOverlayTarget.INTERNAL_BROWSER -> action.get()?.onOpenUrlInternal("https://" + ending?.removePrefix("https://")?.removePrefix("http://"))
            // Deep links are passed unchanged, and a null ending returns without calling the
            // callback.
            BCOverlayTarget.DEEP_LINK -> action.get()?.onOpenDeepLink(ending ?: return)
            else -> {}
        }
    }
}
