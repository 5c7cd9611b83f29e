// Stand-in for com.adjust.sdk.OnDeeplinkResponseListener (adjust-android, not served).
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeeplinkResponseListener {
    boolean launchReceivedDeeplink(Uri deeplink);
}
