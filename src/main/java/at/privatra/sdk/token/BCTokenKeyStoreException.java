/*
 * Checked exception outside the BCTokenException family, keeping a message and a cause.
 */
package at.privatra.sdk.token;

public class BCTokenKeyStoreException extends Exception {
    public BCTokenKeyStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
