/*
 * Hosts a PWA web view that loads a URL taken from the fragment arguments and forwards the web
 * view's callbacks to BCUIWebViewViewModel, the dialog service and the permission service. The
 * lifecycle fixes the order: onCreate builds the view model from the component, onCreateView
 * inflates the binding, and onViewCreated sets the URL, wires the listener, resets the toolbar and
 * then either loads the page or shows a network error. For the back button, the web view's own
 * history is tried first. Only when that fails is resume disallowed and false returned to the
 * caller.
 */
package at.privatra.sdk.ui.features.webview

import android.Manifest
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders

import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.databinding.PrivatraSdkUiFragmentWebviewBinding
import at.privatra.sdk.ui.injection.BCUIComponent
import at.privatra.sdk.ui.injection.BCUIViewModelFactory
import at.privatra.sdk.ui.presentation.views.BCUIPageFragment
import at.privatra.sdk.ui.presentation.viewservices.BCUIIDialogService
import at.privatra.sdk.ui.presentation.viewservices.navigation.BCUIIBackButtonParticipant
import at.privatra.sdk.ui.presentation.viewservices.permission.BCUIPermissionResultHandler
import at.privatra.sdk.ui.presentation.widgets.BCUIWebViewPWA

internal class BCUIWebViewFragment :
  BCUIPageFragment(), BCUIIBackButtonParticipant {
  companion object {
    private const val EXTRA_URL = "EXTRA_URL"

    /**
     * A bundle sized for the single URL argument, which is read back in onViewCreated.
     */
    fun createInstance(url: String) =
      BCUIWebViewFragment().apply { arguments = Bundle(1).apply { putString(EXTRA_URL, url) } }
  }

  /**
   * viewModel is assigned in onCreate and binding in onCreateView, so reading binding before the
   * view exists throws UninitializedPropertyAccessException.
   */
  private lateinit var viewModel: BCUIWebViewViewModel
  private lateinit var binding: PrivatraSdkUiFragmentWebviewBinding

  /**
   * Returns the result of navigateBack. When the web view moved back, the toolbar is rebuilt so
   * that the close item matches the history that remains; otherwise resume is disallowed.
   */
  override fun handleBackButton(): Boolean {
    val goingBack = binding.privatraSdkUiFragmentWebviewWebview.navigateBack()
    if (goingBack) {
      viewModel.updateToolbar(binding.privatraSdkUiFragmentWebviewWebview.canGoBack())
    } else {
      viewModel.setResumeAllowed(false)
    }

    return goingBack
  }

  /**
   * Always disallows resume and returns false, so the close is never consumed here.
   */
  override fun handleCloseButton(): Boolean {
    viewModel.setResumeAllowed(false)

    return false
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val component = BCUIComponent.get(this)
    this.component = component
    viewModel = ViewModelProviders
      .of(this, BCUIViewModelFactory(component))
      .get(BCUIWebViewViewModel::class.java)
    initializeViewModel(viewModel)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // attachToRoot is false, so container only supplies layout params and the returned root is
    // attached by the fragment manager.
    binding = DataBindingUtil.inflate<PrivatraSdkUiFragmentWebviewBinding>(
      inflater, R.layout.privatra_sdk_ui_fragment_webview, container, false
    )
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A missing argument leaves the URL at "", which later makes isUrlValid false.
    arguments?.also { args ->
      viewModel.url = args.getString(EXTRA_URL, "")
    }

    // The listener is installed before load so that callbacks fired during the first page load
    // reach the view model.
    binding.privatraSdkUiFragmentWebviewWebview.webViewPWAListener = object : BCUIWebViewPWA.BCUIWebViewPWACallback {
      override fun onRefreshed() {
        viewModel.updateToolbar(binding.privatraSdkUiFragmentWebviewWebview.canGoBack())
      }

      override fun onLoadingProgressChanged(newProgress: Int) {
        viewModel.onLoadingProgressChanged(newProgress)
        binding.privatraSdkUiFragmentWebviewProgressBar.progress = newProgress
      }

      override fun allowResume(resumeAllowed: Boolean) {
        viewModel.setResumeAllowed(resumeAllowed)
      }

      override fun finish() {
        viewModel.navigateWithClose()
      }

      override fun showLoading(show: Boolean) {
        viewModel.showLoading(show)
        // INVISIBLE, unlike GONE, keeps the bar's space in the layout, so the content does not
        // shift when loading ends.
        binding.privatraSdkUiFragmentWebviewProgressBar.visibility = if (show) View.VISIBLE else View.INVISIBLE
      }

      override fun showHttpError() {
        dialogService.displayDialog(
          R.drawable.privatra_sdk_ui_ic_attention,
          R.string.privatra_sdk_ui_error_http_title,
          R.string.privatra_sdk_ui_error_http_message,
          R.string.privatra_sdk_ui_btn_next,
          DialogInterface.OnClickListener { _, _ -> viewModel.navigateBack() },
          dialogType = BCUIIDialogService.BCUIDialogType.INFO
        )
      }

      override fun showNetworkError() {
        dialogService.displayNetworkErrorDialog()
      }

      override fun requestLocationPermission(resultHandler: BCUIPermissionResultHandler) {
        permissionService.requestPermission(this@BCUIWebViewFragment, Manifest.permission.ACCESS_FINE_LOCATION, resultHandler)
      }
    }

    // Starts with no history, so only the back arrow is shown.
    viewModel.updateToolbar(false)

    // With an empty URL or no connection nothing is loaded; the network error dialog's button
    // navigates back instead.
    if (viewModel.isUrlValid) {
      binding.privatraSdkUiFragmentWebviewWebview.load(viewModel.url)
    } else {
      dialogService.displayNetworkErrorDialog(DialogInterface.OnClickListener { _, _ -> viewModel.navigateBack() })
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
