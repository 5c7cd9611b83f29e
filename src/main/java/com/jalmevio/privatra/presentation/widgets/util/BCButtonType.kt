/*
 * Enumerates dialog button kinds, each holding a text resource id, left and right drawable ids and
 * a colour, set through one of two constructors.
 */
package com.jalmevio.privatra.presentation.widgets.util

import com.jalmevio.privatra.R

/**
 * This enum contains the different button types.
 */
enum class BCButtonType {
    /**
     * Two arguments select the first constructor, so color becomes Int.MIN_VALUE and
     * rightDrawableResId stays 0.
     */
    OPEN_SETTINGS(-1, R.string.btn_open_settings),
    RESET_APP(-1, R.string.btn_reset_app),
    CANCEL_WHITE(R.drawable.overlay_back_arrow, R.string.btn_cancel, -1),
    /**
     * Four arguments select the second constructor, the only one that sets rightDrawableResId;
     * here the left id is -1.
     */
    SKIP_WHITE(-1, R.drawable.overlay_forward_arrow, R.string.btn_fingerprint_later, -1),
    ACTIVATE_FINGERPRINT(-1, -1, R.string.btn_fingerprint, -1),
    YES(-1, R.string.btn_yes),
    OK(-1, R.string.btn_ok),
    NEXT(-1, R.string.btn_next);

    var leftDrawableResId: Int
    var textResId: Int
    var color: Int
    var rightDrawableResId: Int = 0

    constructor(drawableResId: Int, textResId: Int, color: Int = Int.MIN_VALUE) {
        leftDrawableResId = drawableResId
        this.textResId = textResId
        this.color = color
    }

    constructor(leftDrawableResId: Int, rightDrawableResId: Int, textResId: Int, color: Int) {
        this.leftDrawableResId = leftDrawableResId
        this.rightDrawableResId = rightDrawableResId
        this.textResId = textResId
        this.color = color
    }
}
