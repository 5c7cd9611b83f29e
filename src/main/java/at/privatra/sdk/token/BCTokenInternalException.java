/*
 * Token exception with a fixed message for an internal error.
 */
package at.privatra.sdk.token;

public class BCTokenInternalException extends BCTokenException {
    public BCTokenInternalException() {
        super("An internal error occurred.");
    }
}
