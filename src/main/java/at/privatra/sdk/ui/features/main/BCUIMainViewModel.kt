/*
 * Holds which page the main fragment shows. viewState starts as PIN_VIEW and is set by the
 * fragment's showSubPage.
 */
package at.privatra.sdk.ui.features.main

import at.privatra.sdk.ui.business.BCUIIRepository
import at.privatra.sdk.ui.presentation.viewmodles.BCUIPageViewModel

internal class BCUIMainViewModel(
        repository: BCUIIRepository
) : BCUIPageViewModel() {
    enum class ViewState {
        PIN_VIEW, WEB_VIEW, CARD_VIEW
    }
    var viewState: ViewState = ViewState.PIN_VIEW
    
}
