/*
 * Base for data-binding view models that implements Observable itself by keeping callbacks in a
 * PropertyChangeRegistry. At construction it registers its own callback that passes every change
 * notification on to a DependencyViewModelProcessor. Subclasses declare @Bindable properties
 * through notifyDelegate and get notifications on every write without calling
 * notifyPropertyChanged.
 */
package com.jalmevio.privatra.presentation.viewmodels

import androidx.databinding.Bindable
import androidx.databinding.Observable
import androidx.databinding.ObservableList
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel

import com.jalmevio.privatra.presentation.binding.observeSize
import com.jalmevio.privatra.presentation.viewmodels.viewmodeldependency.DependencyViewModelProcessor

import io.reactivex.functions.Consumer

import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BaseViewModel: ViewModel(), Observable {
    /**
     * The registry is declared above the init block, so it already exists when that block
     * registers the forwarding callback; declared below it, it would still be null at that point.
     */
    @Transient
    private var mCallbacks: PropertyChangeRegistry = PropertyChangeRegistry()

    val dependencyProcessor = DependencyViewModelProcessor(this)

    init {
        this.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                dependencyProcessor.onPropertyChanged(sender, propertyId)
            }
        })
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        mCallbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        mCallbacks.remove(callback)
    }

    /**
     * Id 0 is the data-binding id for all properties, so bound views refresh every binding.
     */
    fun notifyChange() {
        mCallbacks.notifyCallbacks(this, 0, null)
    }

    fun notifyPropertyChanged(fieldId: Int) {
        mCallbacks.notifyCallbacks(this, fieldId, null)
    }

    fun <T> notifyDelegate(initialValue: T, changedNotification: ((T) -> (Unit))? = null): ReadWriteProperty<Any?, T> {
        return object: ObservableProperty<T>(initialValue) {
            override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
                // Only getters annotated @Bindable notify; the id is read from the static int
                // field of the generated BR class named after the property, e.g. loading maps to
                // BR.loading.
                var annotation = property.getter.annotations.find { it is Bindable } as? Bindable
                annotation?.let{
                    // look up the generated binding id of the property by its name
                    var propertyClass = Class.forName("com.jalmevio.privatra.BR")
                    val field = propertyClass.getDeclaredField(property.name)
                    val value = field.getInt(null)
                    notifyPropertyChanged(value)
                }
                changedNotification?.invoke(newValue)
            }
        }
    }

    fun <T> notifyListSizeChanges(list: ObservableList<T>, vararg propertyIds: Int) {
        // Each emission ignores the size value and fires every given property id in order.
        list.observeSize().subscribe(object : Consumer<Int> {
            override fun accept(integer: Int?) {
                for(i in propertyIds){
                    notifyPropertyChanged(i)
                }
            }
        })
    }
}
