/*
 * Checked exception that BCKeyStore throws on failure; the two-argument constructor keeps the
 * underlying error as cause.
 */
package com.jalmevio.privatra.data.secure;

/**
 * Exception describing KeyStore problems.
 */
public class BCKeyStoreException extends Exception {

    public BCKeyStoreException(String message) {
        super(message);
    }

    public BCKeyStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
