// Stand-in for com.ebanx.swipebtn.OnStateChangeListener (com.ebanx:swipe-button, not served).
package com.ebanx.swipebtn;

public interface OnStateChangeListener {
    void onStateChange(boolean active);
}
