/*
 * Holds the observable state that a layout binds to for an overlay web view page: the URL, title,
 * back availability and loading flag. It also holds two relays that emit when the back or close
 * button is pressed. loyaltyData turns the repository's loyalty data into a JSON string on every
 * read and gives null when the repository has none. isUrlValid accepts only a non-blank URL while
 * the network is connected.
 */
package at.privatra.sdk.ui.features.vas

import android.app.Application

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import at.privatra.sdk.ui.business.BCUIIRepository
import at.privatra.sdk.ui.presentation.extensions.toJSONString
import at.privatra.sdk.ui.presentation.viewmodles.BCUIPageViewModel
import at.privatra.sdk.ui.presentation.viewservices.BCUINetworkObserver

import com.jakewharton.rxrelay2.PublishRelay

internal class BCUIOverlayWebViewViewModel(
  application: Application,
  private val repository: BCUIIRepository,
  private val networkObserver: BCUINetworkObserver
) : BCUIPageViewModel() {
  val url = ObservableField("")
  val title = ObservableField("")
  val canGoBack = ObservableBoolean(true)
  val isLoading = ObservableBoolean(true)
  /**
   * PublishRelay passes a press only to subscribers present at that moment and does not replay it
   * to later ones.
   */
  val backTrigger = PublishRelay.create<Unit>()
  val closeTrigger = PublishRelay.create<Unit>()

  val loyaltyData
    get() = repository.loyaltyData?.toJSONString()

  /**
   * A URL of only spaces fails isNotBlank, and a null field value gives false through the == true
   * comparison.
   */
  val isUrlValid
    get() = url.get()?.isNotBlank() == true && networkObserver.isNetworkConnected()

  fun onBackButtonClicked() = backTrigger.accept(Unit)
  fun onCloseButtonClicked() = closeTrigger.accept(Unit)
}
