/*
 * Checked exception that keeps both a message and the throwable behind it.
 */
package at.privatra.sdk.token;

public class BCTokenJsonParseException extends Exception {
    public BCTokenJsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
