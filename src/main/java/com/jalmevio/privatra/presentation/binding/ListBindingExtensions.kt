package com.jalmevio.privatra.presentation.binding

import f.a.a.j.b_2

inline fun <reified T> createDiffObservableList(
        crossinline areContentsTheSame: (T, T) -> Boolean,
        crossinline areItemsTheSame: (T, T) -> Boolean,
        detectMoves: Boolean = true
): b_2<T> {
    return b_2(object : b_2.a_2<T> {
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = areContentsTheSame.invoke(oldItem, newItem)

        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = areItemsTheSame.invoke(oldItem, newItem)
    }, detectMoves)
}
