package at.privatra.sdk.ui.features.cards

import androidx.databinding.Observable
import androidx.databinding.ObservableField

class BCUICardOverlayViewModelSpecialInlinedDependantObservableFieldClosure8(observables: Array<out Observable?>, dependencies: Array<out Observable?>, val viewModel:
BCUICardOverlayViewModel):
    ObservableField<Any>(*dependencies) {
    override fun get(): Any? {
        return viewModel.overlay.get()?.primaryButton?.label
    }
}
