/*
 * Holds nine on/off flags for the SDK's card UI and converts them to and from a nested JSON
 * string. The JSON has top-level "vas", "external_callbacks" and "card" objects, with "header"
 * inside "card". toJson builds that tree and serializes it, and fromJson reads the same layout
 * back, so the keys in the two methods must stay in step. A flag's name does not always match
 * where it is stored: the overflow-menu flag is written as "show_settings_icon" on the card, not
 * on the header.
 */
package at.privatra.sdk.token

import org.json.JSONException
import org.json.JSONObject

data class BCUiSdkConfig(
    val isCardHeader: Boolean,
    val isCardHeaderCameraButton: Boolean,
    val isCardHeaderOverflowMenu: Boolean,
    val isCardHeaderLogo: Boolean,
    val isCardBoarder: Boolean,
    val isDefaultCard: Boolean,
    val isCardCallback: Boolean,
    val isWebViewCallback: Boolean,
    val isVasView: Boolean,
) {
    fun toJson(): String {

        val externalCallbacks = JSONObject()
        externalCallbacks.put("notify_on_payment_result", isCardCallback)
        externalCallbacks.put("notify_on_card_settings_loading", isWebViewCallback)

        val header = JSONObject()
        header.put("is_enabled", isCardHeader)
        header.put("show_camera", isCardHeaderCameraButton)
        header.put("show_logo", isCardHeaderLogo)

        val card = JSONObject()
        card.put("show_settings_icon", isCardHeaderOverflowMenu)
        card.put("is_border_shadow_enabled", isCardBoarder)
        card.put("show_default_card", isDefaultCard)
        // Header is nested under card, so fromJson must read it from card rather than from root.
        card.put("header", header)

        val vas = JSONObject()
        vas.put("is_enabled", isVasView)

        val root = JSONObject()
        root.put("vas", vas)
        root.put("external_callbacks", externalCallbacks)
        root.put("card", card)

        return root.toString()
    }

    companion object {
        @Throws(JSONException::class)
        fun fromJson(json: String?) : BCUiSdkConfig? {
            if (json != null) {

                val root = JSONObject(json)
                val vas = root.getJSONObject("vas")
                val externalCallbacks = root.getJSONObject("external_callbacks")
                val card = root.getJSONObject("card")
                val header = card.getJSONObject("header")

                // Arguments are positional and must follow the constructor's order, which
                // interleaves header and card keys.
                return BCUiSdkConfig(
                    header.optBoolean("is_enabled", true),
                    header.optBoolean("show_camera", true),
                    card.optBoolean("show_settings_icon", true),
                    header.optBoolean("show_logo", true),
                    card.optBoolean("is_border_shadow_enabled", true),
                    card.optBoolean("show_default_card", true),
                    externalCallbacks.optBoolean("notify_on_payment_result", true),
                    externalCallbacks.optBoolean("notify_on_card_settings_loading", true),
                    vas.optBoolean("is_enabled", true)
                )
            } else
                return null
        }
    }
}
