/*
 * Minimal contract for starting the Bluetooth SDK and asking whether it is ready.
 */
package com.jalmevio.privatra.business

interface IBluetoothSdkRepository {
    val isInitialized: Boolean

    fun initSdk()
}
