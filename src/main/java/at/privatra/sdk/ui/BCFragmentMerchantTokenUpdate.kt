/*
 * Shows a merchant token status screen from a message passed in through the fragment arguments.
 * onViewCreated fills the header and footer text. It colours the screen and swaps the icon and
 * progress indicator depending on whether the token state is ACTIVE. The width extension hands
 * each view's measured width to a callback, waiting for layout if needed, and feeds the header and
 * footer widths to the two layout listeners.
 */
package at.privatra.sdk.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import at.privatra.sdk.token.BCMerchantTokenMessage
import at.privatra.sdk.token.BCMerchantTokenState
import at.privatra.sdk.ui.databinding.PrivatraSdkUiFragmentMerchantTokenUpdateBinding

class BCFragmentMerchantTokenUpdate : BCFragmentBase() {

    // Counts width callbacks of header and footer; text sizes are unified once both have been laid out
    internal var layoutPassCount = 0

    companion object {

        /**
         * Storing the message in the arguments bundle lets the framework restore it when the
         * fragment is recreated.
         */
        fun createInstance(message: BCMerchantTokenMessage): BCFragmentMerchantTokenUpdate {
            val instance = BCFragmentMerchantTokenUpdate()
            instance.arguments = Bundle().apply { putParcelable(EXTRA_MESSAGE, message) }
            return instance
        }

        private const val EXTRA_MESSAGE = "EXTRA_MESSAGE"
    }

    internal lateinit var binding: PrivatraSdkUiFragmentMerchantTokenUpdateBinding
    /**
     * This is read again on each access and is null when no message was stored, giving empty texts
     * and the non-active look.
     */
    private val message: BCMerchantTokenMessage?
        get() = arguments?.getParcelable(EXTRA_MESSAGE)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.privatra_sdk_ui_fragment_merchant_token_update, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.header.text = message?.headerMessage
        binding.footer.text = message?.footerMessage

        // A null message or any state other than ACTIVE selects the red background, a visible icon
        // and a hidden progress indicator.
        val isActive = message?.state == BCMerchantTokenState.ACTIVE
        binding.root.setBackgroundColor(ContextCompat.getColor(requireContext(), if (isActive) R.color.blue_code_blue else R.color.blue_code_red))
        binding.icon.visibility = if (isActive) View.INVISIBLE else View.VISIBLE
        binding.progress.visibility = if (isActive) View.VISIBLE else View.INVISIBLE

        binding.header.width { binding.header.textSize }
        binding.header.width(HeaderLayoutListener(this))
        binding.footer.width(FooterLayoutListener(this))

    }

    /**
     * A width of 0 is taken to mean the view is not laid out yet. The callback then waits for the
     * next global layout, so a view measured at exactly 0 keeps waiting for a later pass.
     */
    fun <T : View> T.width(function: (Int) -> Unit) {
        if (width == 0) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener before the call makes the callback run once only, not
                    // on every later layout pass.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    function(width)
                }
            })
        } else {
            function(width)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
