package com.jalmevio.privatra.presentation.widgets.util

import android.content.Context
import android.location.LocationManager

/**
 * This util is used to provide access to location relevant data.
 */
class LocationUtil {

    companion object {

        /**
         * Check if location service is enabled on the device
         * @param context Context for accessing location service
         */
        fun isLocationServiceEnabled(context: Context): Boolean {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            return gpsEnabled && networkProviderEnabled
        }
    }
}
