package at.privatra.sdk.ui.presentation.viewservices

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import at.privatra.sdk.token.BCLog

/**
 * Provides access some functions for checking permission and status of location service.
 */
class BCUILocationService {

    /**
     * @param context [Context]
     * @throws RuntimeException if the location permission has not been declared in Android Manifest.
     */
    @Throws(RuntimeException::class)
    fun isLocationPermissionDeclared(context: Context): Boolean {
        try {
            val info: PackageInfo? = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            info?.requestedPermissions?.forEach { permission ->
                if (Manifest.permission.ACCESS_COARSE_LOCATION == permission) {
                    return true
                }
            }
        } catch (e: Exception) {
            // lookup failures are reported like a missing permission below
        }
        BCLog.e(TAG, "Northwind SDK needs LOCATION permission: Declare ${Manifest.permission.ACCESS_COARSE_LOCATION} in app manifest.")
        throw RuntimeException("Northwind SDK needs LOCATION permission: Declare ${Manifest.permission.ACCESS_COARSE_LOCATION} in app manifest.")
    }

    /**
     * This function checks if high accuracy GPS and NETWORK location provider are enabled. This function does not
     * check whether the location permissions have been granted.
     *
     * @param context [Context]
     * @return `true` if all the required location providers are enabled, `false` otherwise.
     */
    fun isLocationServiceEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsLocationProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkLocationProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        return gpsLocationProviderEnabled && networkLocationProviderEnabled
    }

    companion object {
        private const val TAG = "BCUILocationService"
    }
}
