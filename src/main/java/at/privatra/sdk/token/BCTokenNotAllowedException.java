/*
 * Token exception with a fixed message for operations the current state forbids.
 */
package at.privatra.sdk.token;

public class BCTokenNotAllowedException extends BCTokenException {
    public BCTokenNotAllowedException() {
        super("The operation is not allowed in the current state.");
    }
}
