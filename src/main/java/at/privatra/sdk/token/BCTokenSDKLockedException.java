/*
 * Token exception with a fixed message reporting that the SDK is locked.
 */
package at.privatra.sdk.token;

public class BCTokenSDKLockedException extends BCTokenException {
    public BCTokenSDKLockedException() {
        super("The SDK is locked.");
    }
}
