/*
 * Binding adapters that map Boolean or nullable values onto view visibility, render HTML into a
 * TextView, and apply text appearance and tint lists. The Int-to-ColorStateList conversion at the
 * end lets a plain color int be used where a binding expects a ColorStateList.
 */
package at.privatra.sdk.ui.presentation.binding

import android.content.res.ColorStateList
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.BindingConversion

/**
 * GONE removes the view from layout, unlike the INVISIBLE variant below, which keeps its space.
 */
@BindingAdapter("android:boolean_visibility")
fun booleanVisibility(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

@BindingAdapter("android:boolean_visibility_invisible")
fun booleanVisibilityInvisible(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

@BindingAdapter("android:inverted_boolean_visibility")
fun invertedBooleanVisibility(view: View, hidden: Boolean) {
    view.visibility = if (hidden) View.GONE else View.VISIBLE
}

@BindingAdapter("android:object_visibility")
fun objectVisibility(view: View, item: Any?) {
    view.visibility = if (item != null) View.VISIBLE else View.GONE
}

@BindingAdapter("android:inverted_object_visibility")
fun invertedObjectVisibility(view: View, item: Any?) {
    view.visibility = if (item == null) View.VISIBLE else View.GONE
}

@BindingAdapter("htmltext")
fun setHtmlText(textView: TextView, htmlText: String?) {
    // The overload that takes a mode flag exists only from API 24; older versions fall back to the
    // single-argument form. A null input is replaced with an empty string before parsing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        textView.text = Html.fromHtml(htmlText ?: "", Html.FROM_HTML_MODE_COMPACT)
    } else {
        textView.text = Html.fromHtml(htmlText ?: "")
    }
}

@BindingAdapter("textAppearance")
fun setTextAppearance(view: TextView, @StyleRes textAppearance: Int) {
    TextViewCompat.setTextAppearance(view, textAppearance)
}

@BindingAdapter("backgroundTint")
fun setBackgroundTint(view: View, colorStateList: ColorStateList) {
    ViewCompat.setBackgroundTintList(view, colorStateList)
}

/**
 * An Int bound to backgroundTint is read as a color resource id here and resolved against the
 * view's context, so the tint follows the current theme and any state selectors in that resource.
 */
@BindingAdapter("backgroundTint")
fun setBackgroundTint(view: View, @ColorRes colorResId: Int) {
    val colorStateList = ContextCompat.getColorStateList(view.getContext(), colorResId)
    ViewCompat.setBackgroundTintList(view, colorStateList)
}

/**
 * Despite the function name, this sets the image tint, not the background. A null list leaves the
 * existing tint unchanged.
 */
@BindingAdapter("srcTint")
fun setBackgroundTint(view: AppCompatImageView, colorStateList: ColorStateList?) {
    colorStateList?.let {
        ImageViewCompat.setImageTintList(view, it)
    }
}

/**
 * Wraps a raw color int in a list that uses that one color for every state. Binding expressions
 * use it wherever an Int is supplied for a ColorStateList parameter.
 */
@BindingConversion
fun convertIntToColorStateList(color: Int): ColorStateList = ColorStateList.valueOf(color)
