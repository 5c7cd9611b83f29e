/*
 * A navigation request that carries a Context and the text to share.
 */
package at.privatra.sdk.ui.presentation.viewservices.navigation

import android.content.Context

class ShareStringRequest(val context: Context, val text: String) : BCUINavigationRequestModel()
