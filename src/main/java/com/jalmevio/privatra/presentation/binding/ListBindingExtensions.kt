/*
 * Builds a DiffObservableList whose diff callback forwards each comparison to the two given
 * lambdas, so callers supply item identity and content equality without writing a Callback object;
 * detectMoves is passed through unchanged.
 */
package com.jalmevio.privatra.presentation.binding

import me.tatarka.bindingcollectionadapter2.collections.DiffObservableList

inline fun <reified T> createDiffObservableList(
        crossinline areContentsTheSame: (T, T) -> Boolean,
        crossinline areItemsTheSame: (T, T) -> Boolean,
        detectMoves: Boolean = true
): DiffObservableList<T> {
    return DiffObservableList(object : DiffObservableList.Callback<T> {
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = areContentsTheSame.invoke(oldItem, newItem)

        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = areItemsTheSame.invoke(oldItem, newItem)
    }, detectMoves)
}
