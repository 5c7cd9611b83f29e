/*
 * Two SDK states, new and registered, carrying no extra data.
 */
package at.privatra.sdk.token;

public enum BCSdkState {
    SDK_NEW,

    SDK_REGISTERED
}
