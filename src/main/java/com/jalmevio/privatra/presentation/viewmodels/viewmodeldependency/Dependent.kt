/*
 * Runtime-visible marker listing the binding ids that a function or property depends on.
 */
package com.jalmevio.privatra.presentation.viewmodels.viewmodeldependency

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class Dependent(val value: IntArray)
