package app.main.lifecycle

import android.view.View
import app.Dependencies
import at.privatra.sdk.ui.features.main.BCUIMainFragmentImpl
import d.a.p.e_2
import j.a.a_2

class ForegroundListener(private val mainFragment: BCUIMainFragmentImpl) : e_2 {

  override fun accept(applicationInForeground: Any) {
    if (applicationInForeground as Boolean)
    {
      a_2.a("Application did enter foreground.")

      if (!mainFragment.repository.isResumeAllowed) {
        mainFragment.viewModel.navigateToPinView()
      }

    } else {
      a_2.a("Application did enter background.")

      if (!mainFragment.repository.isResumeAllowed) {
        Dependencies.mCommerceRepository().finishMCommerceSession()
        mainFragment.repository.setRetailerId(null)
        mainFragment.repository.cachedNotifications.clear()

        mainFragment.binding.privatraSdkUiFragmentMainContainer.visibility = View.INVISIBLE
      }
    }

  }

}
