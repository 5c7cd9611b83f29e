/*
 * Thrown when a card's state forbids the requested operation, with a fixed message.
 */
package at.privatra.sdk.token;

public class BCTokenCardInvalidStateException extends BCTokenException {
    public BCTokenCardInvalidStateException() {
        super("The card is not in a valid state for this operation.");
    }
}
