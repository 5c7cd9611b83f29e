/*
 * Lazily created, process-wide holder of the UI's shared preferences file. consumeCardHintOverlay
 * returns true on its first call and stores false, so later calls return false until app data is
 * cleared.
 */
package app.privatra.ui.payment;

import android.content.Context;
import android.content.SharedPreferences;

public class UiPreferences {
    public static final String KEY_CARD_HINT = "KEY_CARD_HINT_OVERLAY";
    public static UiPreferences instance;
    public SharedPreferences preferences;

    public UiPreferences(Context context) {
        this.preferences = context.getSharedPreferences("at.privatra.sdk.ui.BCUiSharedPreferences", Context.MODE_PRIVATE);
    }

    public static UiPreferences getInstance(Context context) {
        // The first caller's context builds the instance; contexts passed on later calls are
        // ignored.
        if (instance == null) {
            instance = new UiPreferences(context);
        }
        return instance;
    }

    public boolean consumeCardHintOverlay() {
        boolean shouldShowOverlay = this.preferences.getBoolean(KEY_CARD_HINT, true);
        if (shouldShowOverlay) {
            // apply writes to disk asynchronously, but the in-memory value changes at once, so a
            // second call in the same process already returns false.
            this.preferences.edit().putBoolean(KEY_CARD_HINT, false).apply();
        }
        return shouldShowOverlay;
    }
}
