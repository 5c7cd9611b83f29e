/*
 * Renders one card page: a fragment built by createInstance receives a card, copies it into a
 * fragment-scoped view model in onCreate, inflates the data-bound layout in onCreateView, and
 * styles that layout in onViewCreated. Styling first applies the repository's UI config (header
 * visibility, card elevation and corners), then resets the menu button, then branches on the card
 * state to show the bank logo, a placeholder barcode and a state-specific button. Every helper
 * touches binding, so none may run before onCreateView has set it.
 */
package at.privatra.sdk.ui.features.cards

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import at.privatra.sdk.core.BCDisplayUtil
import at.privatra.sdk.token.BCCardState
import at.privatra.sdk.ui.BCCardImpl
import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.business.BCUIITokenRepository
import at.privatra.sdk.ui.databinding.PrivatraSdkUiFragmentCardBinding
import at.privatra.sdk.ui.injection.BCUIComponent
import at.privatra.sdk.ui.injection.BCUIViewModelFactory
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import at.privatra.sdk.ui.presentation.views.BCUIPageFragment

internal class BCUICardFragment : BCUIPageFragment() {

    internal lateinit var tokenRepository: BCUIITokenRepository
    internal lateinit var viewModel: BCUICardViewModel
    private lateinit var binding: PrivatraSdkUiFragmentCardBinding
    /**
     * Set only through createInstance, before onCreate runs; stays null when the fragment is
     * created any other way.
     */
    private var card: BCCardImpl? = null

    /**
     * Shows or hides the title and bank name; the bank icon is always hidden here.
     */
    fun setBankInfoVisible(isVisible: Boolean) {
        binding.bankIcon.visibility = View.GONE
        binding.title.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.bank.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Loads the card's header logo into the bank icon, hiding the title once it is shown.
     */
    fun loadBankLogo() {
        // A null logo URL is passed through unchanged; success swaps the title for the logo,
        // failure only hides the icon and leaves the title as it was.
        ImageLoader.getInstance().displayImage(
            viewModel.card?.logoHeaderUrl,
            binding.bankIcon,
            null,
            object : ImageLoadingListener {
                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    binding.title.visibility = View.GONE
                    binding.bankIcon.scaleType = ImageView.ScaleType.FIT_CENTER
                    binding.bankIcon.visibility = View.VISIBLE
                }

                override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                    binding.bankIcon.visibility = View.GONE
                }

                override fun onLoadingCancelled(imageUri: String?, view: View?) {}

                override fun onLoadingStarted(imageUri: String?, view: View?) {}
            }
        )
    }

    /**
     * Replaces the menu button with a close icon without left margin.
     */
    fun showCloseMenuButton() {
        binding.menuButton.setImageResource(R.drawable.privatra_sdk_ui_ic_close_black_24dp)
        // Undoes the 6dp width and 18dp left margin set in onViewCreated, so this must run after
        // that reset to take effect.
        binding.menuButton.layoutParams.width = BCDisplayUtil.DPI2PX(requireContext(), 24)
        (binding.menuButton.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
            BCDisplayUtil.DPI2PX(requireContext(), 0)
        // Changing layoutParams in place does not relayout the view by itself, hence the explicit
        // request.
        binding.menuButton.requestLayout()
    }

    /**
     * Shows a placeholder barcode and number.
     */
    fun showDummyBarcode() {
        binding.dummyBarcodeNumber.setFixedHeight(true)
        binding.dummyBarcodeNumber.text = "2303 1974"
        binding.dummyBarcodeNumber.invalidate()
        binding.dummyBarcodeImage.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component = BCUIComponent.get(this)
        tokenRepository = component.tokenRepository()
        viewModel = ViewModelProviders.of(this, BCUIViewModelFactory(component))
            .get(BCUICardViewModel::class.java)
        // Overwrites the view model's card only when one was supplied; otherwise the view model
        // keeps whatever card it already holds. This runs before initializeViewModel, so that call
        // sees the copied card.
        card?.let { viewModel.card = it }
        initializeViewModel(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.privatra_sdk_ui_fragment_card, container, false
        )
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val uiSdkConfig = tokenRepository.uiSdkConfig
        if (uiSdkConfig != null) {
            if (uiSdkConfig.isCardHeader) {
                // INVISIBLE rather than GONE keeps the header's space in the layout while hiding
                // its content.
                binding.header.visibility = View.INVISIBLE
                setBankInfoVisible(false)
            }
            // When the flag is set the card is drawn flat with square corners; otherwise it gets
            // 3dp elevation and 8dp corner radius. With no config at all, the layout's own values
            // stay.
            if (uiSdkConfig.isCardBoarder) {
                binding.card.cardElevation = 0.0f
                binding.card.radius = 0.0f
            } else {
                binding.card.cardElevation = BCDisplayUtil.DPI2PX(requireContext(), 3).toFloat()
                binding.card.radius = BCDisplayUtil.DPI2PX(requireContext(), 8).toFloat()
            }
        }

        // Default menu button; the ONBOARDING and SUSPENDED branches below replace it via
        // showCloseMenuButton.
        binding.menuButton.setImageResource(R.drawable.privatra_sdk_ui_ic_more)
        binding.menuButton.layoutParams.width = BCDisplayUtil.DPI2PX(requireContext(), 6)
        (binding.menuButton.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
            BCDisplayUtil.DPI2PX(requireContext(), 18)
        binding.menuButton.requestLayout()

        // The null branch covers both a missing card and a card without a state.
        when (viewModel.card?.state) {
            null -> {
                setBankInfoVisible(false)
                binding.header.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.blue_code_white))
                binding.scannerButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.blue_code_blue))
                binding.menuButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.blue_code_blue))
                showDummyBarcode()
                binding.defaultCardButton.visibility = View.VISIBLE
            }
            // Only the logo is loaded; the title is hidden only if the logo loads or the config's
            // card header flag hid it earlier.
            BCCardState.ACTIVE, BCCardState.PREVIEW -> loadBankLogo()
            BCCardState.ONBOARDING -> {
                showDummyBarcode()
                binding.onboardingButton.visibility = View.VISIBLE
                showCloseMenuButton()
                loadBankLogo()
            }
            BCCardState.SUSPENDED -> {
                showDummyBarcode()
                binding.suspendedButton.visibility = View.VISIBLE
                showCloseMenuButton()
                loadBankLogo()
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * The card is kept in a plain field, not in arguments, so it is present only while this
         * instance lives.
         */
        fun createInstance(card: BCCardImpl): BCUICardFragment {
            return BCUICardFragment().apply {
                this.card = card
            }
        }
    }
}
