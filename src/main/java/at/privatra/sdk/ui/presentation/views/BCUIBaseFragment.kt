package at.privatra.sdk.ui.presentation.views

import at.privatra.sdk.ui.BCFragmentBase

/**
 * Base class of all SDK UI fragments (app twin: com.jalmevio.privatra.presentation.views.BaseFragment).
 */
abstract class BCUIBaseFragment : BCFragmentBase()
