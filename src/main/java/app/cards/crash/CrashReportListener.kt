/*
 * Passes each crash report from a card fragment, unchanged, to the cards view model's error
 * notification.
 */
package app.cards.crash

import at.privatra.sdk.ui.BCFragmentCard
import at.privatra.sdk.ui.features.cards.BCUICardsFragment

class CrashReportListener(private val fragment: BCUICardsFragment) : BCFragmentCard.BCCrashReportListener {

  override fun onReportCrash(e: Exception) {
    fragment.viewModel.notifyError(e)
  }

}
