/*
 * Declares the two callbacks that pass activity results and runtime permission results to a
 * handler; each one returns a Boolean.
 */
package at.privatra.sdk.ui.presentation.viewservices.permission

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

internal interface BCUIPermissionRequestHandler {
    fun onActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?): Boolean

    fun onRequestPermissionsResult(
        fragment: Fragment,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean
}
