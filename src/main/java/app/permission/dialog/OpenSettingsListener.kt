/*
 * Opens the system app-details settings screen for this app when the dialog button is clicked.
 */
package app.permission.dialog

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import at.privatra.sdk.ui.BCFragmentBase

class OpenSettingsListener(private val fragment: BCFragmentBase) : DialogInterface.OnClickListener {

  override fun onClick(
    dialog: DialogInterface,
    which: Int
  ) {

    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    // The `!!` throws if the fragment is not attached to an activity.
    val uri = Uri.fromParts("package", fragment.activity!!.packageName, null)
    intent.data = uri
    // With request code 1, the result returns to this fragment's onActivityResult.
    fragment.startActivityForResult(intent, 1)
  }

}
