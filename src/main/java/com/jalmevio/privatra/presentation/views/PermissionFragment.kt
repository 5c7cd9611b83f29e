package com.jalmevio.privatra.presentation.views

import com.jalmevio.privatra.presentation.viewservices.PermissionManager

/**
 * Base class of fragments that request runtime permissions.
 * The requests are made for the hosting activity, a [PermissionActivity], which receives the results.
 */
abstract class PermissionFragment : BaseFragment() {

    lateinit var permissionManager: PermissionManager
}
