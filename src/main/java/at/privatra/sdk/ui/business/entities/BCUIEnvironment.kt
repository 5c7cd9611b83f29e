/*
 * Selects the target environment; BCUIConfig defaults to PRODUCTION.
 */
package at.privatra.sdk.ui.business.entities

enum class BCUIEnvironment {
    PRODUCTION,
    SANDBOX,
    STAGING
}
