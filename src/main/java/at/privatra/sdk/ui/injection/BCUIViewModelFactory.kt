/*
 * Creates the SDK screens' view models, matching the requested class exactly and taking
 * constructor dependencies from the component. The dialog view model needs only the application
 * argument, so a factory built with just an application can serve that view model alone. Every
 * other branch dereferences the component. Classes not listed fall back to NewInstanceFactory's
 * reflective no-argument creation.
 */
package at.privatra.sdk.ui.injection

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import at.privatra.sdk.ui.features.cards.BCUICardViewModel
import at.privatra.sdk.ui.features.cards.BCUICardsViewModel
import at.privatra.sdk.ui.features.main.BCUIMainViewModel
import at.privatra.sdk.ui.features.pin.BCUIPinViewModel
import at.privatra.sdk.ui.features.vas.BCUIOverlayWebViewViewModel
import at.privatra.sdk.ui.features.webview.BCUIWebViewViewModel
import at.privatra.sdk.ui.presentation.viewmodles.dialogs.BCUIDialogViewModel

class BCUIViewModelFactory(private var component: BCUIComponent? = null, private val application: Application? = null) :
    ViewModelProvider.NewInstanceFactory() {

    /**
     * Each unchecked cast to T holds because every branch constructs exactly the class it compared
     * against.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // This throws if the factory was built without a component. uiRepository() gets no
            // config here, so it returns the shared repository.
            modelClass == BCUIMainViewModel::class.java ->
                BCUIMainViewModel(repository = component!!.uiRepository()) as T
            // The pin view model takes no dependencies, so this branch works without a component.
            modelClass == BCUIPinViewModel::class.java ->
                BCUIPinViewModel() as T
            modelClass == BCUICardsViewModel::class.java ->
                BCUICardsViewModel(
                    application = component!!.application(),
                    repository = component!!.uiRepository()
                ) as T
            modelClass == BCUICardViewModel::class.java ->
                BCUICardViewModel(
                    application = component!!.application(),
                    repository = component!!.uiRepository()
                ) as T
            // Each call gets a new network observer bound to the component's activity.
            modelClass == BCUIWebViewViewModel::class.java ->
                BCUIWebViewViewModel(
                    application = component!!.application(),
                    repository = component!!.uiRepository(),
                    networkObserver = component!!.networkObserver()
                ) as T
            modelClass == BCUIOverlayWebViewViewModel::class.java ->
                BCUIOverlayWebViewViewModel(
                    application = component!!.application(),
                    repository = component!!.uiRepository(),
                    networkObserver = component!!.networkObserver()
                ) as T
            // This uses the factory's own application argument, not component.application(), and
            // throws if it was not supplied.
            modelClass == BCUIDialogViewModel::class.java ->
                BCUIDialogViewModel(
                    application = application!!
                ) as T
            else -> super.create(modelClass)
        }
    }
}
