/*
 * Enumerates five card states, with no values or behavior attached.
 */
package at.privatra.sdk.token;

public enum BCCardState {
    ONBOARDING,
    PREVIEW,
    ACTIVE,
    SUSPENDED,
    DELETED
}
