/*
 * Handles an activity's runtime permission requests and reports outcomes to a
 * PermissionResultHandler. requestPermission stores the handler and explanation, may show a
 * rationale dialog, and then asks the system. The activity must forward onRequestPermissionsResult
 * and onActivityResult here; both match on REQUEST_CODE and use the state stored by the latest
 * request. A refusal the system will not prompt for again can, given an explanation, lead to the
 * app's settings page, and the result on return is judged by the permission state.
 */
package com.jalmevio.privatra.presentation.viewservices

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import at.privatra.sdk.ui.presentation.viewservices.BCUIPermissionService
import at.privatra.sdk.ui.presentation.viewservices.permission.BCUIPermissionResultHandler
import com.jalmevio.privatra.R
import com.jalmevio.privatra.presentation.widgets.util.BCDialogText

/**
 * Runtime permissions for the app's activities: the activity counterpart of the SDK's
 * fragment-based [BCUIPermissionService], which answers the permission checks.
 */
class PermissionManager {

    /** The SDK's result callbacks: granted, notGranted (refused) and denied (refused for good). */
    interface PermissionResultHandler : BCUIPermissionResultHandler

    private val permissionService = BCUIPermissionService.instance
    private var resultHandler: PermissionResultHandler? = null
    private var explanation: BCDialogText? = null
    private var requestedPermissions: Array<out String>? = null

    fun requestPermission(
        activity: Activity,
        permission: String,
        permissionResultHandler: PermissionResultHandler,
        explanation: BCDialogText? = null
    ) {
        // Already held: granted is reported and nothing is stored.
        if (permissionService.isPermissionGranted(activity, permission)) {
            permissionResultHandler.granted()
            return
        }
        resultHandler = permissionResultHandler
        this.explanation = explanation
        // True only after an earlier refusal without never-ask-again; the request then waits for
        // the dialog's positive button.
        if (explanation != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            showDialog(activity, explanation, R.string.btn_next) {
                ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_CODE)
            }
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_CODE)
        }
    }

    /** @return true if the result belonged to a request of this manager. */
    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {
        // Local copies keep the null check valid for the rest of the method; false tells the
        // activity the result is not this manager's.
        val handler = resultHandler
        if (requestCode != REQUEST_CODE || handler == null) {
            return false
        }
        val explanation = explanation
        when {
            // An empty grantResults is not a grant. Example: results [0, -1] for two permissions
            // fail all{} and fall through to the next branches.
            grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED } -> handler.granted()
            permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } -> handler.notGranted()
            // No rationale is allowed after a refusal, as with never-ask-again; without an
            // explanation, denied is reported.
            explanation != null -> showDialog(activity, explanation, R.string.btn_open_settings) {
                // Refused for good: only the app's settings page can grant it now
                requestedPermissions = permissions
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                // requestedPermissions, set just before, lets onActivityResult recognise this
                // return.
                activity.startActivityForResult(intent, REQUEST_CODE)
            }
            else -> handler.denied()
        }
        return true
    }

    /** Result of the app's settings page opened for a refused permission. */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val permissions = requestedPermissions
        if (requestCode != REQUEST_CODE || permissions == null) {
            return false
        }
        // Cleared first so the same state is not reported twice; resultCode is ignored, and
        // granted is reported only when all the permissions are held.
        requestedPermissions = null
        if (permissions.all { permissionService.isPermissionGranted(activity, it) }) {
            resultHandler?.granted()
        } else {
            resultHandler?.denied()
        }
        return true
    }

    /**
     * Uses resources when isResIdType, else the text fields, preferring htmlMessage over message
     * when it is non-null; Cancel reports notGranted.
     */
    private fun showDialog(activity: Activity, text: BCDialogText, positiveResId: Int, onAccept: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(if (text.isResIdType) activity.getString(text.titleResId) else text.title)
            .setMessage(if (text.isResIdType) activity.getString(text.messageResId) else text.htmlMessage ?: text.message)
            .setPositiveButton(positiveResId) { _, _ -> onAccept() }
            .setNegativeButton(R.string.btn_cancel) { _, _ -> resultHandler?.notGranted() }
            .show()
    }

    companion object {
        private const val REQUEST_CODE = 4711
    }
}
