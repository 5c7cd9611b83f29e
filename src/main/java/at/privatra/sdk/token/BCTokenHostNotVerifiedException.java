/*
 * Token exception with a fixed message about an unverified SDK host.
 */
package at.privatra.sdk.token;

public class BCTokenHostNotVerifiedException extends BCTokenException {
    public BCTokenHostNotVerifiedException() {
        super("The SDK host could not be verified.");
    }
}
