/*
 * Token exception with a fixed message for a PIN that is too short.
 */
package at.privatra.sdk.token;

public class BCTokenInvalidPinLengthException extends BCTokenException {
    public BCTokenInvalidPinLengthException() {
        super("The PIN is too short.");
    }
}
