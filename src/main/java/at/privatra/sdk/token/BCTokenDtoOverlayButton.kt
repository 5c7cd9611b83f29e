/*
 * Parses one overlay button JSON string into a BCTokenDtoOverlayButton. Label and url are read as
 * plain strings, and action and target are resolved through their enums' byValue. A null input
 * gives null, and a missing or null action or target gives null.
 */
package at.privatra.sdk.token

import org.json.JSONException
import org.json.JSONObject

/**
 * Overlay button data from REST API.
 */
internal data class BCTokenDtoOverlayButton(
    val label: String?,
    val action: BCTokenDtoOverlayAction?,
    val url: String?,
    val target: BCTokenDtoOverlayTarget?
) {

    companion object {
        @Throws(JSONException::class)
        fun fromJson(json: String?): BCTokenDtoOverlayButton? {
            return if (json != null) {
                val jsonObject = JSONObject(json)

                BCTokenDtoOverlayButton(
                    label = jsonObject.optString("label", null),
                    action = if (jsonObject.isNull("action")) {
                        null
                    } else {
                        // An unrecognised action string makes byValue throw
                        // NoSuchElementException, which ends the whole overlay parse.
                        BCTokenDtoOverlayAction.byValue(jsonObject.optString("action", null))
                    },
                    url = jsonObject.optString("url", null),
                    target = if (jsonObject.isNull("target")) {
                        null
                    } else {
                        BCTokenDtoOverlayTarget.byValue(jsonObject.optString("target", null))
                    }
                )
            } else {
                null
            }
        }
    }
}
