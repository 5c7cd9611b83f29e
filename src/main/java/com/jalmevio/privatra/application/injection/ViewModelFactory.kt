/*
 * Builds ViewModel instances for ViewModelProvider out of a Dagger-injected map from class to
 * provider. It tries an exact class match first and otherwise takes a registered subtype of the
 * requested class.
 */
package com.jalmevio.privatra.application.injection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory @Inject constructor(private val creators: @JvmSuppressWildcards Map<Class<out ViewModel>, Provider<ViewModel>>) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator = creators[modelClass]
        if (creator == null) {
            // Fall back to the first registered class that is a subtype of the requested one
            for ((key, value) in creators) {
                // The loop stops at the first key that is a subtype, so if several registered
                // classes match, whichever the map yields first is used.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        // Any exception from the provider, such as a failing injection, is wrapped in a
        // RuntimeException. The unchecked cast holds because the provider came from the requested
        // class or one of its subtypes.
        try {
            @Suppress("UNCHECKED_CAST")
            return creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
