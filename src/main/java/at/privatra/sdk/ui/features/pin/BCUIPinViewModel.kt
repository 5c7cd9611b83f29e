/*
 * PIN page view model carrying one mutable url string.
 */
package at.privatra.sdk.ui.features.pin

import at.privatra.sdk.ui.presentation.viewmodles.BCUIPageViewModel

class BCUIPinViewModel : BCUIPageViewModel() {
    var url: String = ""
}
