/*
 * Shows the PIN page. On creation it gets the injection component for this fragment and builds a
 * BCUIPinViewModel through a factory bound to that component. It hands that view model to the base
 * page's initializeViewModel. It then inflates the data-bound PIN layout as its view.
 */
package at.privatra.sdk.ui.features.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.databinding.PrivatraSdkUiFragmentPinBinding
import at.privatra.sdk.ui.injection.BCUIComponent
import at.privatra.sdk.ui.injection.BCUIViewModelFactory
import at.privatra.sdk.ui.presentation.views.BCUIPageFragment

class BCUIPinFragment : BCUIPageFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The component must be assigned first, because the factory on the next statement reads
        // it.
        this.component = BCUIComponent.get(this)

        val viewModel = ViewModelProviders.of(this, BCUIViewModelFactory(this.component))
            .get(BCUIPinViewModel::class.java)

        initializeViewModel(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attaching to the container is required, since the fragment manager adds the returned
        // root itself.
        val binding: PrivatraSdkUiFragmentPinBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.privatra_sdk_ui_fragment_pin,
            container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Used to create the PIN page
         */
        fun createInstance(): BCUIPinFragment = BCUIPinFragment()
    }
}
