/*
 * Turns an overlay JSON string from the REST API into a BCTokenDtoOverlay. The two button objects
 * go to BCTokenDtoOverlayButton.fromJson, and the enum fields go to their byValue lookups. A
 * missing or null display strategy becomes IMMEDIATE and a missing delay becomes 2000, while an
 * absent type or button stays null.
 */
package at.privatra.sdk.token

import org.json.JSONException
import org.json.JSONObject

/**
 * Overlay data from REST API.
 *
 * @property type Type of the overlay.
 */
internal data class BCTokenDtoOverlay(
    val title: String?,
    val body: String?,
    val displayStrategy: BCTokenDtoOverlayDisplayStrategy?,
    val displayStrategyAppearanceDelay: Int,
    val type: BCTokenDtoOverlayType?,
    val primaryButton: BCTokenDtoOverlayButton?,
    val secondaryButton: BCTokenDtoOverlayButton?
) {

    companion object {
        @Throws(JSONException::class)
        fun fromJson(json: String?): BCTokenDtoOverlay? {
            // A null input returns null without parsing, and malformed JSON makes the JSONObject
            // constructor throw JSONException.
            return if (json != null) {
                val jsonObject = JSONObject(json)

                // optInt falls back to 2000 when the delay key is absent or not numeric, so an
                // empty object {} yields a delay of 2000.
                BCTokenDtoOverlay(
                    title = jsonObject.optString("title", null),
                    body = jsonObject.optString("body", null),
                    displayStrategy = if (jsonObject.isNull("display_strategy")) {
                        BCTokenDtoOverlayDisplayStrategy.IMMEDIATE
                    } else {
                        // The raw value is cast to String, so a non-string JSON value throws
                        // ClassCastException. An unrecognised string such as "banner" makes
                        // byValue throw NoSuchElementException.
                        BCTokenDtoOverlayDisplayStrategy.byValue(jsonObject.opt("display_strategy") as String)
                    },
                    displayStrategyAppearanceDelay = jsonObject.optInt("display_strategy_appearance_delay", 2000),
                    type = if (jsonObject.isNull("type")) {
                        null
                    } else {
                        BCTokenDtoOverlayType.byValue(jsonObject.optString("type", null))
                    },
                    primaryButton = if (jsonObject.isNull("primary_button")) {
                        null
                    } else {
                        // optString on a nested object returns its JSON text, which the button
                        // parser then parses again; the isNull check first keeps an explicit JSON
                        // null from reaching it.
                        BCTokenDtoOverlayButton.fromJson(jsonObject.optString("primary_button", null))
                    },
                    secondaryButton = if (jsonObject.isNull("secondary_button")) {
                        null
                    } else {
                        BCTokenDtoOverlayButton.fromJson(jsonObject.optString("secondary_button", null))
                    }
                )
            } else {
                null
            }
        }
    }
}
