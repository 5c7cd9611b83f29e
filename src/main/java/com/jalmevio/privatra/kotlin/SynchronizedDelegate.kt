package com.jalmevio.privatra.kotlin

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Creates a delegate property which just synchronizes the backing field.
 *
 * @param lock If [lock] is passed, the delegate will synchronize using this object.
 * If [lock] is null, the delegate will use itself as synchronizing guard.
 */
class SynchronizedDelegate<T>(defaultValue: T, lock: Any? = null) : ReadWriteProperty<Any, T> {
    val lock: Any = lock ?: this
    private var backingField: T = defaultValue

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        synchronized(lock) {
            return backingField
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        synchronized(lock) {
            backingField = value
        }
    }
}
