/*
 * Routes permission requests and their results through a shared PermissionManager. The request
 * helpers name the location or storage permission, optionally with an explanation text. The two
 * result callbacks hand the outcome to the manager first.
 */
package com.jalmevio.privatra.presentation.views

import android.Manifest
import android.content.Intent
import com.jalmevio.privatra.presentation.viewservices.PermissionManager
import com.jalmevio.privatra.presentation.widgets.util.BCDialogText

abstract class PermissionActivity : BaseActivity() {

    lateinit var permissionManager: PermissionManager

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Falls through to the default handling only when the manager returns false for this
        // result.
        if (!permissionManager.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Same pattern for permission results: super runs only when the manager returns false.
        if (!permissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun requestPermissionLocation(permissionResultHandler: PermissionManager.PermissionResultHandler) {
        permissionManager.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, permissionResultHandler)
    }

    fun requestPermissionWriteExternalStorage(permissionResultHandler: PermissionManager.PermissionResultHandler) {
        permissionManager.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionResultHandler)
    }

    /**
     * Same request as the overload without a text, but the explanation is passed to the manager as
     * a fourth argument.
     */
    fun requestPermissionLocation(explanation: BCDialogText, permissionResultHandler: PermissionManager.PermissionResultHandler) {
        permissionManager.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, permissionResultHandler, explanation)
    }

    fun requestPermissionWriteExternalStorage(explanation: BCDialogText, permissionResultHandler: PermissionManager.PermissionResultHandler) {
        permissionManager.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionResultHandler, explanation)
    }
}
