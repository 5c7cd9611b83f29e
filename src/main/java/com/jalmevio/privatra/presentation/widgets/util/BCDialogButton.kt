/*
 * Pairs a button type with a nullable listener in a Serializable holder.
 */
package com.jalmevio.privatra.presentation.widgets.util

import java.io.Serializable

class BCDialogButton(var buttonType: BCButtonType, var dialogListener: BCDialogListener?) : Serializable
