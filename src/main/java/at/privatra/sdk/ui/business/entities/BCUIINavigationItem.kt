/*
 * Pairs an icon with its click listener for one navigation bar item.
 */
package at.privatra.sdk.ui.business.entities

import android.graphics.drawable.Drawable
import android.view.MenuItem

data class BCUIINavigationItem(
    val drawable: Drawable,
    val clickListener: MenuItem.OnMenuItemClickListener
)
