package com.jalmevio.privatra.presentation.viewmodels.common

import androidx.databinding.Bindable
import com.jalmevio.privatra.presentation.viewmodels.BaseViewModel

/** SwitchCell viewModel
 * @param title Title of the cell
 * @param value initial switch value.
 * @param onItemClicked callback invoked, when the cell is clicked
 */
class SwitchCellViewModel(
    val title: String,
    val value: Boolean,
    private val onItemClicked: ((imageCellViewModel: SwitchCellViewModel) -> Unit)?
) : BaseViewModel() {

    @get:Bindable
    var checked: Boolean by notifyDelegate(value)

    fun onClicked() {
        onItemClicked?.invoke(this)
    }
}
