/*
 * Turns data-binding change callbacks into RxJava streams. Each stream registers its own callback
 * when subscribed and removes it through the emitter's cancellable on disposal, so the observable
 * never holds observers that have already disposed. The single-property variants filter callbacks
 * by property id and pull the current value through a caller-supplied getter. The nullable variant
 * boxes values in Nullable because RxJava 2 rejects null emissions.
 */
package at.privatra.sdk.ui.presentation.binding

import androidx.databinding.Observable
import androidx.databinding.ObservableList
import io.reactivex.functions.Cancellable

fun Observable.observe(): io.reactivex.Observable<Int> =
    io.reactivex.Observable.create<Int> { emitter ->
        val callback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                emitter.onNext(propertyId)
            }
        }
        // The cancellable is set before the callback is added so that disposal always detaches it.
        emitter.setCancellable(Cancellable { removeOnPropertyChangedCallback(callback) })
        addOnPropertyChangedCallback(callback)
    }

/**
 * Emits only for the given field. With field 5, a change reported as id 5 emits getter(5), while
 * id 7 is ignored. A notifyChange() call reports id 0, so it is dropped unless field is 0.
 */
fun <T : Any> Observable.observe(field: Int, getter: (Int) -> T, notifyOnSubscribe: Boolean = false): io.reactivex.Observable<T> =
    io.reactivex.Observable.create<T> { emitter ->
        val callback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (field == propertyId) emitter.onNext(getter(propertyId))
            }
        }
        emitter.setCancellable(Cancellable { removeOnPropertyChangedCallback(callback) })
        addOnPropertyChangedCallback(callback)
        // Runs after registration, so the subscriber sees the current value first and then every
        // later change.
        if (notifyOnSubscribe) emitter.onNext(getter(field))
    }

fun <T> Observable.observeNullable(
    field: Int,
    getter: (Int) -> T,
    notifyOnSubscribe: Boolean = false
): io.reactivex.Observable<Nullable<T>> =
    io.reactivex.Observable.create<Nullable<T>> { emitter ->
        val callback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (field == propertyId) emitter.onNext(Nullable(getter(propertyId)))
            }
        }
        emitter.setCancellable(Cancellable { removeOnPropertyChangedCallback(callback) })
        addOnPropertyChangedCallback(callback)
        if (notifyOnSubscribe) emitter.onNext(Nullable(getter(field)))
    }

/**
 * Emits the new size after inserts, removals or a full change, but nothing on subscribe. A list of
 * 3 with 2 items inserted emits 5. Moves and in-place changes keep the size, so they emit nothing.
 */
fun <T> ObservableList<T>.observeSize(): io.reactivex.Observable<Int> =
    io.reactivex.Observable.create<Int> { emitter ->
        val callback = object : ObservableList.OnListChangedCallback<ObservableList<T>>() {
            override fun onChanged(sender: ObservableList<T>?) {
                emitter.onNext(sender!!.size)
            }

            override fun onItemRangeRemoved(
                sender: ObservableList<T>?,
                positionStart: Int,
                itemCount: Int
            ) {
                emitter.onNext(sender!!.size)
            }

            override fun onItemRangeMoved(
                sender: ObservableList<T>?,
                fromPosition: Int,
                toPosition: Int,
                itemCount: Int
            ) {
            }

            override fun onItemRangeChanged(
                sender: ObservableList<T>?,
                positionStart: Int,
                itemCount: Int
            ) {
            }

            override fun onItemRangeInserted(
                sender: ObservableList<T>?,
                positionStart: Int,
                itemCount: Int
            ) {
                emitter.onNext(sender!!.size)
            }
        }
        emitter.setCancellable(Cancellable { removeOnListChangedCallback(callback) })
        addOnListChangedCallback(callback)
    }
