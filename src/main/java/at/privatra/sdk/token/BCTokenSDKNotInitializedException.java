/*
 * Token exception whose fixed message reports an uninitialized SDK.
 */
package at.privatra.sdk.token;

public class BCTokenSDKNotInitializedException extends BCTokenException {
    public BCTokenSDKNotInitializedException() {
        super("The SDK is not initialized.");
    }
}
