/*
 * Bundles the host app's UI configuration: a scheme, the required main callback and host, an
 * environment defaulting to PRODUCTION, and optional callbacks and settings that stay null unless
 * supplied.
 */
package at.privatra.sdk.ui.business.entities

data class BCUIConfig(
    val appScheme: String,
    val callback: BCUIIMainFragmentCallback,
    val sdkHost: String,
    val environment: BCUIEnvironment = BCUIEnvironment.PRODUCTION,
    val urlScheme: String? = null,
    val paymentCallback: BCUIIMainFragmentPaymentCallback? = null,
    val extendedCallback: BCUIIMainFragmentExtendedCallback? = null,
    val extendedWebViewCallback: BCUIIMainFragmentExtendedWebViewCallback? = null,
    val stateCallback: BCUIIMainFragmentStateCallback? = null,
    val optionals: BCUIConfigOptionals? = null,
)
