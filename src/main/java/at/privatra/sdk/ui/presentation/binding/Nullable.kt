/*
 * Boxes a possibly null value so it can pass through RxJava streams.
 */
package at.privatra.sdk.ui.presentation.binding

data class Nullable<T>(var value: T)
