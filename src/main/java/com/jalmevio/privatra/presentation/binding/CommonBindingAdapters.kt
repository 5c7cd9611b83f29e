/*
 * Supplies custom XML attributes that data binding routes to these functions whenever a bound
 * expression changes. They set visibility, tint, text style and RecyclerView dividers on the
 * target view, and the conversion lets int colors feed ColorStateList parameters.
 */
package com.jalmevio.privatra.presentation.binding

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.BindingConversion
import androidx.recyclerview.widget.RecyclerView
import at.privatra.sdk.core.BCDisplayUtil
import com.jalmevio.privatra.presentation.widgets.recyclerview.DividerItemDecorator

/**
 * GONE also frees the view's layout space, while the _invisible variant keeps it.
 */
@BindingAdapter("android:boolean_visibility")
fun booleanVisibility(view: View, visible: Boolean) {
    view.visibility = if (visible) VISIBLE else GONE
}

@BindingAdapter("android:boolean_visibility_invisible")
fun booleanVisibilityInvisible(view: View, visible: Boolean) {
    view.visibility = if (visible) VISIBLE else INVISIBLE
}

@BindingAdapter("android:inverted_boolean_visibility")
fun invertedBooleanVisibility(view: View, hidden: Boolean) {
    view.visibility = if (hidden) GONE else VISIBLE
}

/**
 * Any non-null value shows the view, and the value itself is never read.
 */
@BindingAdapter("android:object_visibility")
fun objectVisibility(view: View, item: Any?) {
    view.visibility = if (item != null) VISIBLE else GONE
}

@BindingAdapter("android:inverted_object_visibility")
fun invertedObjectVisibility(view: View, item: Any?) {
    view.visibility = if (item == null) VISIBLE else GONE
}

/**
 * Despite the function name, this sets the image tint; a null list leaves the current tint in
 * place.
 */
@BindingAdapter("srcTint")
fun setBackgroundTint(view: AppCompatImageView, colorStateList: ColorStateList?) {
    if (colorStateList != null) {
        ImageViewCompat.setImageTintList(view, colorStateList)
    }
}

@BindingAdapter("backgroundTint")
fun setBackgroundTint(view: View, colorStateList: ColorStateList) {
    ViewCompat.setBackgroundTintList(view, colorStateList)
}

/**
 * Null text renders as empty, and markup tags become spans.
 */
@BindingAdapter("htmltext")
fun setHtmlText(textView: TextView, htmlText: String?) {
    // API 24 and up takes a flags argument; compact mode separates block elements with single line
    // breaks.
    val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Html.fromHtml(htmlText ?: "", Html.FROM_HTML_MODE_COMPACT)
    else
        Html.fromHtml(htmlText ?: "")

    textView.text = spanned
}

@BindingAdapter("textAppearance")
fun setTextAppearance(view: TextView, @StyleRes textAppearance: Int) {
    TextViewCompat.setTextAppearance(view, textAppearance)
}

/**
 * Turns a bound int color into a one-color list used for every state.
 */
@BindingConversion
fun convertIntToColorStateList(color: Int): ColorStateList = ColorStateList.valueOf(color)

/**
 * With requireAll false, missing attributes arrive as 0 or null; without a drawable no divider is
 * set and the size is ignored.
 */
@BindingAdapter(
        value = ["dividerSize", "dividerOrientation", "dividerDrawable"],
        requireAll = false)
fun setDividerDecoration(recyclerView: RecyclerView, dividerSize: Int, orientation: Int, drawable: Drawable?) {
    val dividerItemDecoration = DividerItemDecorator(recyclerView.context, orientation)
    if (drawable != null) {
        dividerItemDecoration.setDivider(drawable)
        // Horizontal dividers take the size as width and every other orientation as height, after
        // BCDisplayUtil.DPI2PX.
        if (orientation == DividerItemDecorator.HORIZONTAL) {
            dividerItemDecoration.setDividerWidth(BCDisplayUtil.DPI2PX(recyclerView.context, dividerSize))
        } else {
            dividerItemDecoration.setDividerHeight(BCDisplayUtil.DPI2PX(recyclerView.context, dividerSize))
        }
    }
    recyclerView.addItemDecoration(dividerItemDecoration)
}
