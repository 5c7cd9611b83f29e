/*
 * Checked exception with only a message; the fingerprint exception extends it.
 */
package at.privatra.sdk.token;

public class BCTokenException extends Exception {
    public BCTokenException(String message) {
        super(message);
    }
}
