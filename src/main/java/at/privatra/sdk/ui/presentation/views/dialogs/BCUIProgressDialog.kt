/*
 * A full-screen progress fragment, not a dialog fragment, that shows a progress indicator placed
 * below the status bar and the toolbar. createInstance stores a colour resource on the new
 * instance.
 */
package at.privatra.sdk.ui.presentation.views.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.databinding.DataBindingUtil
import at.privatra.sdk.core.BCDisplayUtil
import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.databinding.PrivatraSdkUiDialogProgressBinding
import at.privatra.sdk.ui.presentation.views.BCUIBaseFragment

class BCUIProgressDialog : BCUIBaseFragment() {
    @ColorRes
    private var primaryColorRes = 0

    companion object {

        fun createInstance(@ColorRes primaryColorRes: Int): BCUIProgressDialog {
            return BCUIProgressDialog().apply {
                this.primaryColorRes = primaryColorRes
            }
        }
    }

    private lateinit var binding: PrivatraSdkUiDialogProgressBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The container supplies the layout params, but attachToRoot is false because the fragment
        // manager attaches the returned view.
        binding = DataBindingUtil.inflate(inflater, R.layout.privatra_sdk_ui_dialog_progress,
                container, false)

        // The top margin is the status bar height plus the toolbar height, for example 63 + 147 =
        // 210, so the content starts below both bars. The content view's layout params must be
        // FrameLayout params, or the cast throws.
        val totalOffset = BCDisplayUtil.getStatusBarHeight(requireContext())  + BCDisplayUtil.getToolBarHeight(requireContext())
        (binding.content.layoutParams as FrameLayout.LayoutParams)
                .setMargins(0, totalOffset, 0, 0)

        // The indicator is started as the view is created, so progress is visible at once.
        binding.privatraSdkUiDialogProgressIndicator.show()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
