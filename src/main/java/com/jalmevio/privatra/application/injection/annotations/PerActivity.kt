/*
 * Dagger scope, kept at runtime; bindings marked with it live as long as one ActivityComponent
 * instance.
 */
package com.jalmevio.privatra.application.injection.annotations

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerActivity
