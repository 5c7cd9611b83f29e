/*
 * Contract for view models that save their state into a Bundle and restore it.
 */
package com.jalmevio.privatra.presentation.viewmodels

import android.os.Bundle

interface IPersistableViewModel {
    fun saveInstance(bundle: Bundle)

    fun restoreInstance(bundle: Bundle)
}
