/*
 * A page that asks for the fine location permission and passes the device location to the subclass
 * through setLocation. Once the permission is granted, it checks that the location service is on
 * and, if it is not, offers the system settings through an alert. Otherwise it reads the last
 * known fix, with GPS preferred over the network provider.
 */
package at.privatra.sdk.ui.presentation.views

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import app.ui.location.listeners.LocationDialogClickListener
import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.presentation.viewservices.permission.BCUIPermissionResultHandler

/**
 * A page that can ask for the location permission and hands the device location to [setLocation].
 */
abstract class BCUILocationFragment : BCUIPageFragment() {

    abstract fun setLocation(location: Location?)

    fun requestLocationPermission() {
        permissionService.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION,
            object : BCUIPermissionResultHandler {
                // Only a grant continues to requestLocation. Either kind of refusal leaves the
                // page without a location, and setLocation is not called.
                override fun granted() = requestLocation()
                override fun notGranted() {}
                override fun denied() {}
            })
    }

    /**
     * Passes the last known location on, or asks to turn the location service on.
     * Does nothing without the location permission.
     */
    @SuppressLint("MissingPermission")
    fun requestLocation() {
        // Returns quietly when the fragment has no context, as happens when it is not attached.
        val context = context ?: return
        if (!permissionService.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) return
        // While the service is off, only the alert is shown and setLocation is not called.
        if (!component.locationService().isLocationServiceEnabled(context)) {
            showAlert(-1, getString(R.string.privatra_sdk_ui_permission_activate_location_title),
                getString(R.string.privatra_sdk_ui_permission_activate_location_message, getApplicationName(context)),
                getString(R.string.privatra_sdk_ui_permission_dialog_open_settings), LocationDialogClickListener(this),
                getString(R.string.privatra_sdk_ui_permission_dialog_cancel), null)
            return
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The network fix is used only when GPS has none. If neither provider has a fix,
        // setLocation receives null.
        setLocation(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER))
    }

    /** Opens the system's location settings. */
    fun onLocationDialogClick() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
