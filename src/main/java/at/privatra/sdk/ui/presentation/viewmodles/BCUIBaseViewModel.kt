/*
 * Makes a view model observable to data binding by keeping its own PropertyChangeRegistry, and
 * passes every change it reports to a dependency processor. The init block registers that
 * forwarding callback before any other callback, so the processor sees each notification.
 * notifyDelegate builds Kotlin property delegates that raise the generated BR id of a @Bindable
 * property on every assignment, then run an optional callback. dependantObservableField and
 * notifyListSizeChanges turn changes in other observables into recomputed values or property
 * notifications.
 */
package at.privatra.sdk.ui.presentation.viewmodles

import androidx.databinding.Bindable
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.databinding.ObservableList
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel

import at.privatra.sdk.ui.presentation.binding.observeSize
import at.privatra.sdk.ui.presentation.viewmodles.viewmodeldependency.BCUIDependencyViewModelProcessor

import io.reactivex.functions.Consumer

import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BCUIBaseViewModel : ViewModel(), Observable {

    protected val dependencyProcessor = BCUIDependencyViewModelProcessor(this)

    /**
     * Marked transient so that Java serialization skips the registry and its listeners.
     */
    @Transient
    private val changeRegistry = PropertyChangeRegistry()

    init {
        addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                dependencyProcessor.onPropertyChanged(sender, propertyId)
            }
        })
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        changeRegistry.add(callback)
    }

    fun notifyChange() {
        // Id 0 is the data binding id for all properties, so bound views re-read every @Bindable
        // getter.
        changeRegistry.notifyCallbacks(this, 0, null)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        changeRegistry.remove(callback)
    }

    fun notifyPropertyChanged(fieldId: Int) {
        changeRegistry.notifyCallbacks(this, fieldId, null)
    }

    fun <T> notifyDelegate(
        initialValue: T,
        onChange: ((T) -> Unit)? = null
    ): ReadWriteProperty<Any?, T> {
        return object : ObservableProperty<T>(initialValue) {
            /**
             * ObservableProperty calls this after each assignment, even when the new value equals
             * the old one.
             */
            override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
                // For @Bindable properties, look up the generated BR id by property name and notify it
                val bindable = property.getter.annotations.find { it is Bindable } as? Bindable
                if (bindable != null) {
                    val bindingField = Class.forName("at.privatra.sdk.ui.BR")
                    // The BR field has to have exactly the property's name, or getDeclaredField
                    // throws NoSuchFieldException.
                    val field = bindingField.getDeclaredField(property.name)
                    val int = field.getInt(null)
                    notifyPropertyChanged(int)
                }
                // The callback runs after the binding notification and receives only the new
                // value.
                onChange?.invoke(newValue)
            }
        }
    }

    fun <T> dependantObservableField(
        dependencies: Array<Observable>,
        mapper: () -> T
    ): ObservableField<T> {
        // The dependencies go to the ObservableField constructor, so a change in any of them
        // notifies this field's observers; get ignores any stored value and calls mapper on each
        // read.
        return object : ObservableField<T>(*dependencies) {
            override fun get(): T? {
                return mapper()
            }
        }
    }

    fun <T> notifyListSizeChanges(list: ObservableList<T>, vararg propertyIds: Int) {
        // Each size emission notifies every given id in order; with no ids nothing is notified.
        list.observeSize().subscribe(Consumer {
            propertyIds.forEach { fieldId ->
                notifyPropertyChanged(fieldId)
            }
        })
    }
}
