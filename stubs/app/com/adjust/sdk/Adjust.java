// Stand-in for com.adjust.sdk.Adjust (com.adjust.sdk:adjust-android, not served): the members the app calls.
// Nothing is sent anywhere; like an SDK that has not reached the Adjust backend, it has no advertising id.
package com.adjust.sdk;

public class Adjust {

    public static void onCreate(AdjustConfig adjustConfig) {
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /** Adjust device id; null until the SDK has been answered by its backend (never, here). */
    public static String getAdid() {
        return null;
    }
}
