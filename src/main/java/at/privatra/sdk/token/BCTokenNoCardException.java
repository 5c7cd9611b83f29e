/*
 * Token exception with a fixed message for a card that does not exist.
 */
package at.privatra.sdk.token;

public class BCTokenNoCardException extends BCTokenException {
    public BCTokenNoCardException() {
        super("The card does not exist.");
    }
}
