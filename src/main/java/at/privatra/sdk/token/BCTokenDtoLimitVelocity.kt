/*
 * Converts two payment counts, p1h and p1d, to and from a flat JSON object. toJson writes both
 * keys; fromJson maps null input to null and each missing or non-numeric key to 0, so {"p1h":3}
 * gives p1h 3 and p1d 0.
 */
package at.privatra.sdk.token

import org.json.JSONException
import org.json.JSONObject

/**
 * Card limit of payments per time frame from REST API.
 */
internal data class BCTokenDtoLimitVelocity(
    val p1h: Int,
    val p1d: Int
) {

    fun toJson(): String {
        val root = JSONObject()
        root.put("p1h", p1h)
        root.put("p1d", p1d)
        return root.toString()
    }

    companion object {
        @Throws(JSONException::class)
        fun fromJson(json: String?): BCTokenDtoLimitVelocity? {
            return if (json != null) {
                val jsonObject = JSONObject(json)

                BCTokenDtoLimitVelocity(
                    p1h = jsonObject.optInt("p1h", 0),
                    p1d = jsonObject.optInt("p1d", 0)
                )
            } else {
                null
            }
        }
    }
}
