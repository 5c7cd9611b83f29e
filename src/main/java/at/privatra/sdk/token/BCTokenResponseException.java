/*
 * Checked exception built from a message alone, or from a message and its cause.
 */
package at.privatra.sdk.token;

public class BCTokenResponseException extends Exception {
    public BCTokenResponseException(String message) {
        super(message);
    }
    public BCTokenResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
