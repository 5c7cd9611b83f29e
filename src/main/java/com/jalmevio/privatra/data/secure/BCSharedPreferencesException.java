/*
 * Checked exception that reports a failure by message, optionally wrapping the underlying cause.
 */
package com.jalmevio.privatra.data.secure;

public class BCSharedPreferencesException extends Exception {
    public BCSharedPreferencesException(String message) {
        super(message);
    }

    /**
     * Keeps the wrapped throwable as the cause, so its stack trace is preserved.
     */
    public BCSharedPreferencesException(String message, Throwable cause) {
        super(message, cause);
    }
}
