/*
 * Initializes the Bluetooth SDK at construction for the environment chosen by the application
 * flags, and keeps the returned manager. isInitialized does not use that manager; it asks the SDK
 * singleton instead.
 */
package com.jalmevio.privatra.business

import android.app.Application

import at.privatra.sdk.bluetooth.BCBluetoothManager

import com.jalmevio.privatra.application.BCApplication

class BluetoothSdkRepository(private val context: Application, private val appSettings: IAppSettings) : IBluetoothSdkRepository {
    private lateinit var bluetoothManager: BCBluetoothManager

    init {
        initSdk()
    }

    override fun initSdk() {
        // Staging wins over sandbox when both flags are set, and production is used when neither
        // is set.
        val environment = when {
            BCApplication.isStaging -> BCBluetoothManager.Environment.STAGING
            BCApplication.isSandbox -> BCBluetoothManager.Environment.SANDBOX
            else -> BCBluetoothManager.Environment.PRODUCTION
        }

        bluetoothManager = BCBluetoothManager.Instance.init(
                context,
                environment,
                appSettings.customEndpoint)
    }

    override val isInitialized: Boolean
        get() = try {
            BCBluetoothManager.Instance.get()
            true
        } catch (e: Exception) {
            false
        }
}
