/*
 * Serializes loyalty memberships into a JSON-like string with backslash-escaped quotes.
 */
package at.privatra.sdk.ui.presentation.extensions

import at.privatra.sdk.ui.business.entities.BCUILoyaltyData

fun BCUILoyaltyData.toJSONString(): String {
    // An entry "a"→"1" yields {\"memberships\": [{\"identifier\" : \"a\", \"value\" : \"1\"}]}. An
    // empty map yields an empty array.
    val prefix = StringBuilder("{\\\"memberships\\\": [")
    val postfix = StringBuilder("]}")

    prefix.append(
        this.loyaltyData.map {
            "{\\\"identifier\\\" : \\\"${it.key}\\\", \\\"value\\\" : \\\"${it.value}\\\"}"
        }.joinToString(","),
    ).append(postfix)

    return prefix.toString()
}
