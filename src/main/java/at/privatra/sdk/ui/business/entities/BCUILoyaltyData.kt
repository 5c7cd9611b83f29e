/*
 * Mutable map from loyalty identifiers to string values, readable directly only within the module.
 */
package at.privatra.sdk.ui.business.entities

class BCUILoyaltyData {
    internal val loyaltyData = HashMap<String, String>()

    /**
     * A repeated identifier overwrites its earlier value.
     */
    fun addLoyaltyData(loyaltyIdentifier: String, value: String) {
        loyaltyData[loyaltyIdentifier] = value
    }

    fun clearData() {
        loyaltyData.clear()
    }
}
