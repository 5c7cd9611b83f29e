/*
 * Gives fragments a shared subscription container that is disposed in onDestroy. When the fragment
 * is an IViewModelHolder, it passes saved state to a persistable view model: saving happens in
 * onSaveInstanceState and restoring in onViewCreated. Restoring therefore runs each time the view
 * is built from a saved Bundle.
 */
package com.jalmevio.privatra.presentation.views

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jalmevio.privatra.presentation.viewmodels.IPersistableViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Base class of all fragments.
 * Implements common behavior depending on fragment's lifecycle.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Lateinit, so it must be assigned before it is first read.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    var disposables = CompositeDisposable()

    override fun onDestroy() {
        // Disposes all subscriptions
        disposables.dispose()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Save instance state of persistable view model
        if (this is IViewModelHolder) {
            val viewModel = viewModel
            if (viewModel is IPersistableViewModel) {
                viewModel.saveInstance(outState)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restore instance state
        if (savedInstanceState != null) {
            if (this is IViewModelHolder) {
                val viewModel = viewModel
                if (viewModel is IPersistableViewModel) {
                    viewModel.restoreInstance(savedInstanceState)
                }
            }
        }
    }
}
