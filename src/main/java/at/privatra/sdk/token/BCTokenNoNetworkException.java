/*
 * Token exception with a fixed message for a missing network connection.
 */
package at.privatra.sdk.token;

public class BCTokenNoNetworkException extends BCTokenException {
    public BCTokenNoNetworkException() {
        super("No network connection.");
    }
}
