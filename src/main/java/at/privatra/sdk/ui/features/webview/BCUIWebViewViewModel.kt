/*
 * Backs the web view fragment by forwarding loading progress, loading start and finish, and the
 * resume-allowed flag to the shared repository, and by building toolbar items. The repository
 * holds the resume flag, and isResumeAllowed reads it back from there. The fragment must set url
 * before it checks isUrlValid.
 */
package at.privatra.sdk.ui.features.webview

import android.app.Application
import android.view.MenuItem

import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.business.BCUIIRepository
import at.privatra.sdk.ui.business.entities.BCUIINavigationItem
import at.privatra.sdk.ui.presentation.extensions.getDrawableWithTint
import at.privatra.sdk.ui.presentation.viewmodles.BCUIPageViewModel
import at.privatra.sdk.ui.presentation.viewservices.BCUINetworkObserver

internal class BCUIWebViewViewModel(
  private val application: Application,
  private val repository: BCUIIRepository,
  private val networkObserver: BCUINetworkObserver
) : BCUIPageViewModel() {
  var url: String = ""
    set

  val isResumeAllowed: Boolean get() = repository.isResumeAllowed
  /**
   * isNotEmpty lets a URL of only spaces pass, unlike the overlay view model's isNotBlank check.
   */
  val isUrlValid: Boolean get() = url.isNotEmpty() && networkObserver.isNetworkConnected()

  fun onLoadingProgressChanged(progress: Int) {
    repository.notifyWebViewLoadingProgress(progress)
  }

  fun setResumeAllowed(resumeAllowed: Boolean) {
    repository.isResumeAllowed = resumeAllowed
  }

  fun showLoading(show: Boolean) {
    if (show) {
      repository.notifyWebViewStartLoading()
    } else {
      repository.notifyWebViewFinishedLoading()
    }
  }

  /**
   * The left back arrow is always present. The right close item exists only when the web view has
   * history: updateToolbar(false) gives the left item and null. Each listener returns true to mark
   * the menu click consumed.
   */
  fun updateToolbar(canGoBack: Boolean) {
    val leftButton = BCUIINavigationItem(
      application.getDrawableWithTint(R.drawable.privatra_sdk_ui_ic_toolbar_arrow_back, R.color.blue_code_white),
      MenuItem.OnMenuItemClickListener {
        navigateBack()
        true
      }
    )

    val rightButton = if (canGoBack) {
      BCUIINavigationItem(
        application.getDrawableWithTint(R.drawable.privatra_sdk_ui_ic_close_black_24dp, R.color.blue_code_white),
        MenuItem.OnMenuItemClickListener {
          navigateWithClose()
          true
        }
      )
    } else {
      null
    }

    // Passes both items to the repository, with the right one possibly null.
    repository.notifyOverrideNavigation(null, leftButton, rightButton)
  }
}
