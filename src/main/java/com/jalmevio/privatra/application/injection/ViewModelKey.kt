/*
 * Dagger map key that tags each ViewModel binding with its class, so the bindings collect into the
 * Map<Class, Provider> that ViewModelFactory reads.
 */
package com.jalmevio.privatra.application.injection

import androidx.lifecycle.ViewModel
import dagger.MapKey
import kotlin.annotation.AnnotationTarget
import kotlin.reflect.KClass

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@MapKey
annotation class ViewModelKey(val value: KClass<out ViewModel>)
