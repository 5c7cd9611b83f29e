/*
 * Checked exception that carries only a message and no cause.
 */
package at.privatra.sdk.token;

public class BCTokenJWTException extends Exception {
    public BCTokenJWTException(String message) {
        super(message);
    }
}
