package at.privatra.sdk.ui.features.cards

import androidx.databinding.Observable
import androidx.databinding.ObservableField

class BCUICardOverlayViewModelSpecialInlinedDependantObservableFieldClosure9(observables: Array<out Observable?>, dependencies: Array<out Observable?>, val viewModel:
BCUICardOverlayViewModel):
    ObservableField<Any>(*dependencies) {
    override fun get(): Any? {
        return viewModel.overlay.get()?.secondaryButton?.label
    }
}
