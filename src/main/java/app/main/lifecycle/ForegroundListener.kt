/*
 * Handles the app's foreground and background events for the main fragment, but only when the
 * repository does not allow resuming. Entering the foreground then routes to the PIN view.
 * Entering the background ends the mCommerce session, clears the retailer id and cached
 * notifications, and hides the main container.
 */
package app.main.lifecycle

import android.view.View
import app.Dependencies
import at.privatra.sdk.ui.features.main.BCUIMainFragmentImpl
import io.reactivex.functions.Consumer
import timber.log.Timber

internal class ForegroundListener(private val mainFragment: BCUIMainFragmentImpl) : Consumer<Any> {

  override fun accept(applicationInForeground: Any) {
    // A value that is not a Boolean makes this cast throw a ClassCastException.
    if (applicationInForeground as Boolean)
    {
      Timber.d("Application did enter foreground.")

      if (!mainFragment.repository.isResumeAllowed) {
        mainFragment.viewModel.navigateToPinView()
      }

    } else {
      Timber.d("Application did enter background.")

      if (!mainFragment.repository.isResumeAllowed) {
        Dependencies.mCommerceRepository().finishMCommerceSession()
        mainFragment.repository.retailerId = null
        mainFragment.repository.cachedNotifications.clear()

        mainFragment.binding.privatraSdkUiFragmentMainContainer.visibility = View.INVISIBLE
      }
    }

  }

}
