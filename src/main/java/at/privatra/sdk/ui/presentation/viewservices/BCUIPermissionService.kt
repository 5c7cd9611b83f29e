package at.privatra.sdk.ui.presentation.viewservices

import android.app.ActivityManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.permission.dialog.NotGrantedListener
import app.permission.dialog.OpenSettingsListener
import at.privatra.sdk.ui.BCFragmentBase
import at.privatra.sdk.ui.R
import at.privatra.sdk.ui.presentation.viewservices.permission.BCUIPermissionRequestHandler
import at.privatra.sdk.ui.presentation.viewservices.permission.BCUIPermissionResultHandler

/**
 * Kept as one shared instance so the state stored by a request is still there when the result
 * callback arrives. Each new request overwrites that state, so only the latest request is tracked.
 */
class BCUIPermissionService : BCUIPermissionRequestHandler {

    internal var permissionResultHandler: BCUIPermissionResultHandler? = null
    private var deniedPermanently: Boolean = false
    private var deniedPermanentlyTitle: String? = null
    private var deniedPermanentlyMessage: String? = null
    private var displayOverlaysDetected: Boolean = false
    private var requestedPermissions: Array<String>? = null

    /**
     * Checks if the app has a specific permission.
     * @param context The calling context.
     * @param permission The permission to be checked.
     * @return True if the app has the specified permission; otherwise, false.
     */
    fun isPermissionGranted(context: Context?, permission: String): Boolean {
        // Before API 23, permissions are granted at install time, so nothing is checked.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(context!!, permission) ==
                    PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    /**
     * This method will be called from the Activity.onActivityResult() to handle the result from the
     * user input inside the app settings page.
     * @return True if the activity result has been handled, otherwise false.
     */
    override fun onActivityResult(
        context: Context,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        if (requestCode != SETTINGS_REQUEST_CODE) {
            return false
        }

        // The settings page returns no grant data, so every stored permission is checked again.
        // Handlers are notified only if the settings page was opened from the permanently-denied
        // dialog, because only that path sets requestedPermissions.
        permissionResultHandler?.let { handler ->
            requestedPermissions?.let { requestedPermissions ->
                val isGranted = requestedPermissions.all {
                    isPermissionGranted(context, it)
                }

                if (isGranted) {
                    handler.granted()
                } else {
                    handler.notGranted()
                }
            }
        }

        // Cleared so a later result with the same code still returns true but notifies no handler.
        requestedPermissions = null

        return true
    }

    /**
     * This method will be called from the Fragment.onRequestPermissionsResult() to handle a
     * permission request result.
     * @return True if all permissions have been granted and the handler was notified, otherwise false.
     */
    override fun onRequestPermissionsResult(
        fragment: Fragment,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        // The first denied entry decides the outcome, and later entries are not examined.
        if (requestCode == SETTINGS_REQUEST_CODE) {
            for (i in grantResults.indices) {
                val grant = grantResults[i]
                val permission = permissions[i]
                if (grant == PackageManager.PERMISSION_DENIED)
                {
                    // The permanently-denied dialog needs all of these: the permission now has no
                    // rationale, the pre-request check had also set deniedPermanently, no overlay
                    // dialog was shown, the fragment can show alerts, and a denied-permanently
                    // title was supplied.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        !fragment.shouldShowRequestPermissionRationale(permission) &&
                        displayOverlaysDetected == false &&
                        deniedPermanently &&
                        fragment is BCFragmentBase &&
                        !TextUtils.isEmpty(deniedPermanentlyTitle)) {

                        val title = deniedPermanentlyTitle
                        val message = deniedPermanentlyMessage
                        val nextString = fragment.getString(R.string.privatra_sdk_ui_permission_dialog_open_settings)
                        showPermissionDialog(title, message, nextString,
                            DialogInterface.OnClickListener { dialog, which ->
                                requestedPermissions = permissions
                                val intent = Intent()
                                intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                // The package URI opens the details page of this app.
                                intent.data = Uri.fromParts("package", fragment.activity!!.packageName, null)

                                fragment.startActivityForResult(intent, SETTINGS_REQUEST_CODE)
                            }, fragment as BCFragmentBase)

                    } else {
                        permissionResultHandler?.notGranted()
                    }

                    // Any denial returns false, whether a dialog was shown or notGranted was
                    // reported.
                    return false
                }
            }

            // Reached only when no entry was denied. With no handler set, the result is false.
            permissionResultHandler?.let { handler ->
                handler.granted()
                return true
            }
        }

        return false
    }

    /**
     * Request a specific permission
     * @param fragment The current running fragment
     * @param permission The permission that should be requested.
     * @param permissionResultHandler The handler that will be triggered if the permission result is received.
     */
    fun requestPermission(fragment: Fragment,
                          permission: String,
                          permissionResultHandler: BCUIPermissionResultHandler)
    {
        val permissions = arrayOf(permission)
        checkAndRequestPermissions(fragment, permissions, permissionResultHandler, null, null, null, null)
    }

    /**
     * Request one or more permission at the same time.
     * @param fragment The current running fragment
     * @param permissions The list of permissions that should be requested.
     * @param permissionResultHandler The handler that will be triggered if the permission result is received.
     */
    fun requestPermissions(fragment: Fragment,
                          permissions: Array<String>,
                          permissionResultHandler: BCUIPermissionResultHandler)
    {
        checkAndRequestPermissions(fragment, permissions, permissionResultHandler, null, null, null, null)
    }

    /**
     * Request a specific permission and display an explanation dialog before the permission request.
     * @param fragment The current running fragment
     * @param permission The permission that should be requested.
     * @param permissionResultHandler The handler that will be triggered if the permission result is received.
     * @param permissionExplanationTitle The title that should be displayed for the explanation dialog.
     * @param permissionExplanationMessage The message that should be displayed for the explanation dialog.
     * @param deniedPermanentlyExplanationTitle The title that should be displayed, if the user has permanently denied the permission.
     * @param deniedPermanentlyExplanationMessage The message that should be displayed, if the user has permanently denied the permission.
     */
    fun requestPermission(fragment: Fragment,
                          permission: String,
                          permissionResultHandler: BCUIPermissionResultHandler,
                          permissionExplanationTitle: String,
                          permissionExplanationMessage: String,
                          deniedPermanentlyExplanationTitle: String,
                          deniedPermanentlyExplanationMessage: String)
    {
        val permissions = arrayOf(permission)
        checkAndRequestPermissions(fragment, permissions,
            permissionResultHandler,
            permissionExplanationTitle,
            permissionExplanationMessage,
            deniedPermanentlyExplanationTitle,
            deniedPermanentlyExplanationMessage)
    }

    /**
     * Request one or more permissions at the same time and display an explanation dialog before the permission request.
     * @param fragment The current running fragment
     * @param permissions The list of permissions that should be requested.
     * @param permissionResultHandler The handler that will be triggered when the permission result will be received.
     * @param permissionExplanationTitle The title that should be displayed for the explanation dialog.
     * @param permissionExplanationMessage The message that should be displayed for the explanation dialog.
     * @param deniedPermanentlyExplanationTitle The title that should be displayed, if the user has permanently denied the permissions.
     * @param deniedPermanentlyExplanationMessage The message that should be displayed, if the user has permanently denied the permissions.
     */
    fun requestPermissions(
        fragment: Fragment,
        permissions: Array<String>,
        permissionResultHandler: BCUIPermissionResultHandler,
        permissionExplanationTitle: String,
        permissionExplanationMessage: String,
        deniedPermanentlyExplanationTitle: String,
        deniedPermanentlyExplanationMessage: String) {

        checkAndRequestPermissions(fragment, permissions,
            permissionResultHandler,
            permissionExplanationTitle,
            permissionExplanationMessage,
            deniedPermanentlyExplanationTitle,
            deniedPermanentlyExplanationMessage)
    }

    private fun checkAndRequestPermissions(
        fragment: Fragment,
        permissions: Array<String>,
        permissionResultHandler: BCUIPermissionResultHandler?,
        permissionExplanationTitle: String?,
        permissionExplanationMessage: String?,
        deniedPermanentlyExplanationTitle: String?,
        deniedPermanentlyExplanationMessage: String?) {

        // Overwritten by every request. The short overloads pass null, which disables the
        // permanently-denied dialog for them.
        deniedPermanentlyTitle = deniedPermanentlyExplanationTitle
        deniedPermanentlyMessage = deniedPermanentlyExplanationMessage

        val context = fragment.activity
        // Only permissions not yet held are requested. If none remain, the handler is called at
        // once and is not stored.
        val permissionsToRequest = permissions.filter {
            !isPermissionGranted(context, it)
        }

        val permissionsArray = permissionsToRequest.toTypedArray()
        if (permissionsArray.isEmpty()) {
            // All permissions are already granted.
            permissionResultHandler?.granted()
            return
        }

        // Check if the user has permanently denied this permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            permissions.any { !fragment.shouldShowRequestPermissionRationale(it) }){
            // Read after a denial together with the post-denial rationale check.
            deniedPermanently = true
        } else {
            deniedPermanently = false
        }

        // Set before any dialog so that cancel buttons report to this request's handler.
        this.permissionResultHandler = permissionResultHandler

        // The explanation is shown first only when the system reports a rationale for some
        // permission. The follow-up call passes null texts so the explanation is not shown a
        // second time.
        if ( !TextUtils.isEmpty(permissionExplanationTitle) &&
                    fragment is BCFragmentBase &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    permissions.any {fragment.shouldShowRequestPermissionRationale(it) }) {

            val nextString = fragment.getString(R.string.privatra_sdk_ui_permission_dialog_next)
            showPermissionDialog(permissionExplanationTitle, permissionExplanationMessage, nextString,
                DialogInterface.OnClickListener { dialog, which ->
                  requestPermissionsAfterOverlayCheck(fragment, permissionsArray, null, null)
                }, fragment as BCFragmentBase)

        } else {
            // The explanation texts are passed on so the overlay branch can show them before its
            // own dialog.
            requestPermissionsAfterOverlayCheck(
                fragment,
                permissionsArray,
                permissionExplanationTitle,
                permissionExplanationMessage)
        }
    }

    private fun requestPermissionsAfterOverlayCheck(
        fragment: Fragment,
        permissionsArray: Array<String>,
        permissionExplanationTitle: String?,
        permissionExplanationMessage: String?) {

        // Foreground services of other apps may draw over the current content of the app.
        val context = fragment.activity!!
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pm = context.packageManager
        // Int.MAX_VALUE asks for every running service the system will report.
        val services = activityManager.getRunningServices(Int.MAX_VALUE)
        val appNames = mutableListOf<String>()

        // Collect the application names of all running foreground services.
        for (service in services.filter { it.foreground }) {

            var applicationInfo: ApplicationInfo? = null
            try {
                applicationInfo = pm.getApplicationInfo(service.service.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
            }

            // Uses the app label when package info is found, and the package name otherwise.
            val appName = (applicationInfo?.let {
                pm.getApplicationLabel(applicationInfo)
            } ?: kotlin.run {
                service.service.packageName
            })  as String

            // An app may run several foreground services but is listed once.
            if(!appNames.contains(appName)){
                appNames.add(appName);
            }
        }

        // If any foreground service is found, the system request is replaced by the overlay
        // dialog. Fragments that are not BCFragmentBase skip this and are asked directly.
        if(!appNames.isEmpty() && fragment is BCFragmentBase){
            // Read in onRequestPermissionsResult to suppress the permanently-denied dialog.
            displayOverlaysDetected = true
            if (TextUtils.isEmpty(permissionExplanationTitle)){
                showDisplayOverlayDialog(fragment as BCFragmentBase, appNames)
            } else {
                val nextString = fragment.getString(R.string.privatra_sdk_ui_permission_dialog_next)
                showPermissionDialog(permissionExplanationTitle, permissionExplanationMessage, nextString,
                    DialogInterface.OnClickListener { dialog, which ->
                        showDisplayOverlayDialog(fragment as BCFragmentBase, appNames)
                    }, fragment as BCFragmentBase)
            }

        } else {
            // Request the permissions.
            displayOverlaysDetected = false
            // This uses the same code as the settings page, so both results pass the check in this
            // class.
            fragment.requestPermissions(permissionsArray, SETTINGS_REQUEST_CODE)
        }
    }

    private fun showPermissionDialog(
        title: String?,
        message: String?,
        positiveButtonTitle: String?,
        onAccept: DialogInterface.OnClickListener,
        fragment: BCFragmentBase) {

        // The cancel button always reports notGranted to the current handler.
        val reject = fragment.getString(R.string.privatra_sdk_ui_permission_dialog_cancel)
        fragment.showAlert(-1, title, message, positiveButtonTitle, onAccept, reject,
            DialogInterface.OnClickListener { dialog, which ->
                permissionResultHandler?.notGranted()
            })
    }

    private fun showDisplayOverlayDialog(fragment: BCFragmentBase,  processes: MutableList<String>) {

        val appName = fragment.getApplicationName(fragment.context)

        val title = fragment.getString(R.string.privatra_sdk_ui_permission_request_display_overlays_detected_title)
        // The app name fills the first two placeholders and the joined list fills the third, e.g.
        // "A, B".
        val message = String.format(fragment.getString(R.string.privatra_sdk_ui_permission_request_display_overlays_detected_message),
                                    appName, appName, TextUtils.join(", ", processes))
        val openSettingsString = fragment.getString(R.string.privatra_sdk_ui_permission_dialog_open_settings)
        val cancelString = fragment.getString(R.string.privatra_sdk_ui_permission_dialog_cancel)
        fragment.showAlert(-1, title, message, openSettingsString, OpenSettingsListener(fragment), cancelString, NotGrantedListener(this))
    }

    // region singleton
    companion object {
        // Used both for the permission request and for the app settings page.
        private const val SETTINGS_REQUEST_CODE = 1

        private var singleton: BCUIPermissionService? = null

        val instance: BCUIPermissionService
            get() {

                // Created on first access and reused afterwards.
                if (singleton == null) {
                    singleton = BCUIPermissionService()
                }

                return singleton!!
            }
    }
    // endregion
}
