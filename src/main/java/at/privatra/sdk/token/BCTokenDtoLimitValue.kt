/*
 * Converts four limit amounts keyed p1w, p1d, p4d and p10d to and from a flat JSON object. toJson
 * always writes all four keys. fromJson returns null for null input, throws JSONException for
 * malformed text and reads each missing or non-numeric key as 0, so {"p1d":500} gives p1w 0, p1d
 * 500, p4d 0 and p10d 0.
 */
package at.privatra.sdk.token

import org.json.JSONException
import org.json.JSONObject

/**
 * Card limit amounts per time frame from REST API.
 */
internal data class BCTokenDtoLimitValue(
    val p1w: Int,
    val p1d: Int,
    val p4d: Int,
    val p10d: Int
) {

    fun toJson(): String {
        val root = JSONObject()
        root.put("p1w", p1w)
        root.put("p1d", p1d)
        root.put("p4d", p4d)
        root.put("p10d", p10d)
        return root.toString()
    }

    companion object {
        @Throws(JSONException::class)
        fun fromJson(json: String?): BCTokenDtoLimitValue? {
            return if (json != null) {
                val jsonObject = JSONObject(json)

                BCTokenDtoLimitValue(
                    p1w = jsonObject.optInt("p1w", 0),
                    p1d = jsonObject.optInt("p1d", 0),
                    p4d = jsonObject.optInt("p4d", 0),
                    p10d = jsonObject.optInt("p10d", 0)
                )
            } else {
                null
            }
        }
    }
}
