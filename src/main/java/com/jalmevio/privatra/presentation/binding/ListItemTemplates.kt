/*
 * Tells the binding collection adapter which layout to inflate for each settings cell view model,
 * choosing by the item's class. The item is bound to the layout's viewModel variable.
 */
package com.jalmevio.privatra.presentation.binding

import com.jalmevio.privatra.BR
import com.jalmevio.privatra.R
import com.jalmevio.privatra.presentation.viewmodels.common.ImageCellViewModel
import com.jalmevio.privatra.presentation.viewmodels.common.SwitchCellViewModel
import com.jalmevio.privatra.presentation.viewmodels.common.TextCellViewModel
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

object ListItemTemplates {
    /**
     * Type selector for settings menu items
     */
    @JvmStatic
    val settingsItemTemplateSelector: OnItemBindClass<Any> = OnItemBindClass<Any>().apply {
        // Each cell view model class needs its own entry here; a new cell type gets no layout
        // until it is mapped.
        map(TextCellViewModel::class.java, BR.viewModel, R.layout.bc_cell_text)
        map(ImageCellViewModel::class.java, BR.viewModel, R.layout.bc_cell_image)
        map(SwitchCellViewModel::class.java, BR.viewModel, R.layout.bc_cell_switch)
    }
}
