package com.jalmevio.privatra.presentation.viewmodels.common

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import com.jalmevio.privatra.R

/** ImageCell viewModel
 * @param context Context of the Android App
 * @param title Title of the cell
 * @param errorStyle true, if error style is requested. False for regular style
 * @param onItemClicked callback invoked, when the cell is clicked
 */
class ImageCellViewModel(
    val context: Context,
    val title: String,
    private val errorStyle: Boolean = false,
    private val onItemClicked: ((imageCellViewModel: ImageCellViewModel) -> Unit)?) {

    /** Color for the text.
     * Red for error style, blue else
     */
    fun getTextColor(): ColorStateList {
        val colorResId = if (errorStyle) R.color.blue_code_red else R.color.blue_code_blue
        return ColorStateList.valueOf(ContextCompat.getColor(context, colorResId))
    }

    /** Text appearance depending on the style
     */
    @StyleRes
    fun getTextAppearance(): Int {
        return if (errorStyle) R.style.TextAppearance_Privatra_SDK_UI_Regular_16_Red
        else R.style.TextAppearance_Privatra_SDK_UI_Regular_16
    }

    fun onClicked() {
        onItemClicked?.invoke(this)
    }
}
