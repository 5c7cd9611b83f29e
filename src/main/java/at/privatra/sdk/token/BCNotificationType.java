/*
 * Two notification kinds, alert and confirm, carrying no extra data.
 */
package at.privatra.sdk.token;

public enum BCNotificationType {
    ALERT,

    CONFIRM
}
