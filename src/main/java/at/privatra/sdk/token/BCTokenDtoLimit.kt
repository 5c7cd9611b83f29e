/*
 * Maps a card limit between JSON text and an object made of an optional amount block, an optional
 * velocity block and a per_tx count. toJson embeds each present block as a nested object by
 * reparsing its string and always writes per_tx. fromJson returns null for null input, turns a
 * missing or non-object block into null and a missing per_tx into 0.
 */
package at.privatra.sdk.token

import org.json.JSONException
import org.json.JSONObject

/**
 * Card limit data from REST API.
 */
internal data class BCTokenDtoLimit(
    val value: BCTokenDtoLimitValue?,
    val velocity: BCTokenDtoLimitVelocity?,
    val per_tx: Int
) {

    fun toJson(): String {
        val root = JSONObject()
        value?.let { root.put("value", JSONObject(it.toJson())) }
        velocity?.let { root.put("velocity", JSONObject(it.toJson())) }
        root.put("per_tx", per_tx)
        return root.toString()
    }

    companion object {
        @Throws(JSONException::class)
        fun fromJson(json: String?): BCTokenDtoLimit? {
            return if (json != null) {
                val jsonObject = JSONObject(json)

                BCTokenDtoLimit(
                    value = BCTokenDtoLimitValue.fromJson(jsonObject.optJSONObject("value")?.toString()),
                    velocity = BCTokenDtoLimitVelocity.fromJson(jsonObject.optJSONObject("velocity")?.toString()),
                    per_tx = jsonObject.optInt("per_tx", 0)
                )
            } else {
                null
            }
        }
    }
}
