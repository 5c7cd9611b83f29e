/*
 * Dagger qualifier, kept at runtime, that tells apart bindings sharing the same type.
 */
package com.jalmevio.privatra.application.injection.annotations

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationContext
