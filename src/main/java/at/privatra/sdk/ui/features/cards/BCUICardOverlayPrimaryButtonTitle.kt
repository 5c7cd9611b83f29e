/*
 * Binds the current card overlay's primary button label, signalling change whenever any passed
 * dependency observable changes.
 */
package at.privatra.sdk.ui.features.cards

import androidx.databinding.Observable
import androidx.databinding.ObservableField

internal class BCUICardOverlayPrimaryButtonTitle(observables: Array<out Observable?>, dependencies: Array<out Observable?>, val viewModel:
BCUICardOverlayViewModel):
    ObservableField<String>(*dependencies) {
    override fun get(): String? {
        // Read afresh on each call; null when there is no overlay or no primary button.
        return viewModel.overlay.get()?.primaryButton?.label
    }
}
