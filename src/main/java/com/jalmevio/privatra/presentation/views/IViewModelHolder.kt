package com.jalmevio.privatra.presentation.views

import androidx.lifecycle.ViewModel

/**
 * Interface for view components to access their view model instance.
 */
interface IViewModelHolder {
    val viewModel: ViewModel
}
