/*
 * On a dialog click, tells the service's permission result handler that the permission was not
 * granted; if no handler is set, nothing happens.
 */
package app.permission.dialog

import android.content.DialogInterface
import at.privatra.sdk.ui.presentation.viewservices.BCUIPermissionService

class NotGrantedListener(private val service: BCUIPermissionService) : DialogInterface.OnClickListener {

  override fun onClick(
    dialog: DialogInterface,
    which: Int
  ) {
    service.permissionResultHandler?.notGranted()
  }

}
