package com.jalmevio.privatra.presentation.viewmodels.common

/** TextCell viewModel
 * @param title Title of the cell
 * @param value text for the value
 * @param onItemClicked callback invoked, when the item is clicked
 */
class TextCellViewModel(
    val title: String,
    val value: String,
    private val onItemClicked: ((imageCellViewModel: TextCellViewModel) -> Unit)?) {

    fun onClicked() {
        onItemClicked?.invoke(this)
    }
}
