package com.jalmevio.privatra.presentation.binding

import com.jalmevio.privatra.R
import com.jalmevio.privatra.presentation.viewmodels.common.ImageCellViewModel
import com.jalmevio.privatra.presentation.viewmodels.common.SwitchCellViewModel
import com.jalmevio.privatra.presentation.viewmodels.common.TextCellViewModel
import f.a.a.k.a_2

object ListItemTemplates {
    /**
     * Type selector for settings menu items
     */
    // 12 is the binding variable id of the cell view model
    @JvmStatic
    val settingsItemTemplateSelector: a_2<Any> = a_2<Any>().apply {
        a(TextCellViewModel::class.java, 12, R.layout.bc_cell_text)
        a(ImageCellViewModel::class.java, 12, R.layout.bc_cell_image)
        a(SwitchCellViewModel::class.java, 12, R.layout.bc_cell_switch)
    }
}
