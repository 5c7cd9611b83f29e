/*
 * Checked exception built from a message alone, or from a message and its cause.
 */
package at.privatra.sdk.token;

public class BCTokenRequestException extends Exception {
    public BCTokenRequestException(String message) {
        super(message);
    }
    public BCTokenRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
