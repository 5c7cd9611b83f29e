package com.jalmevio.privatra.reactive

/**
 * A class to encapsulate a possible null object.
 * For usage with reactive pipelines since stream elements can't be null.
 */
data class Nullable<T>(var value: T?)
