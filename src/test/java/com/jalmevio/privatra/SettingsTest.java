/*
 * Covers Settings: the wallet id and version it shows, sound, vibrate and fingerprint switches
 * kept across restarts, app reset cancelled and then confirmed, and locking by the toolbar icon or
 * by going to the background. Switch states are read through Host.switchOf by row title, and the
 * server's wallet list is checked with PinTest.till. After each restart the PIN is typed again
 * before Settings is reopened.
 */
package com.jalmevio.privatra;

import static com.jalmevio.privatra.PinTest.str;
import static com.jalmevio.privatra.PinTest.till;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;

import com.jalmevio.privatra.presentation.views.payment.PaymentActivity;
import com.jalmevio.privatra.presentation.views.pin.PinActivity;
import com.jalmevio.privatra.presentation.views.settings.SettingsActivity;
import com.jalmevio.privatra.presentation.views.welcome.TutorialActivity;

/** Settings (wallet id, version, toggles kept across a restart), reset (cancelled, then confirmed), lock. */
@RunWith(HostRunner.class)
public class SettingsTest {
    /**
     * The row title is a string resource, resolved first so switchOf can match the text that is
     * shown.
     */
    private static boolean on(Host host, int title) {
        return ((CompoundButton) host.switchOf(str(title))).isChecked();
    }

    @Test
    public void settingsShowWalletAndVersionAndKeepTheToggles() {
        Host host = new Host();
        host.registerWallet("2468");
        host.click(R.id.item_settings);
        // The screen text is the failure message, so a missing version or portal link shows what
        // was displayed.
        assertTrue(host.screen(), host.screen().contains("\"5.1.1\""));
        assertTrue(host.screen(), host.screen().contains("pages/portal/home?wallet="));
        // Sound and vibrate both start switched on.
        assertTrue(on(host, R.string.settings_sound) && on(host, R.string.settings_vibrate));
        host.clickText(str(R.string.settings_sound));
        host.clickText(str(R.string.settings_vibrate));
        // Vibrate is clicked twice, so it ends on again while sound ends off; this shows each
        // click flips the switch once.
        host.clickText(str(R.string.settings_vibrate));
        assertFalse(on(host, R.string.settings_sound));
        assertTrue(on(host, R.string.settings_vibrate));
        // Turning fingerprint on asks for the PIN, and the correct PIN returns to Settings.
        assertEquals(PinActivity.class, host.clickText(str(R.string.settings_fingerprint)).getClass());
        assertEquals(SettingsActivity.class, host.typePin("2468").getClass());
        // A restart shows the saved states, not just the on-screen ones: sound off, vibrate and
        // fingerprint on.
        host = host.restart();
        host.typePin("2468");
        assertEquals(SettingsActivity.class, host.click(R.id.item_settings).getClass());
        assertFalse(on(host, R.string.settings_sound));
        assertTrue(on(host, R.string.settings_vibrate) && on(host, R.string.settings_fingerprint));
        host.clickText(str(R.string.settings_sound));
        host.clickText(str(R.string.settings_fingerprint));
        // After sound is turned back on and fingerprint off, a second restart must show the new
        // states.
        host = host.restart();
        host.typePin("2468");
        host.click(R.id.item_settings);
        assertTrue(on(host, R.string.settings_sound));
        assertFalse(on(host, R.string.settings_fingerprint));
    }

    @Test
    public void resetAsksCancelledThenConfirmedBackToTutorial() throws IOException {
        Host host = new Host();
        host.registerWallet("1357");
        Activity settings = host.click(R.id.item_settings);
        // Reads the first cell_value on the Settings screen and cuts out the text after "wallet="
        // (7 characters), as PinTest.walletShownInSettings does.
        String id = ((TextView) settings.findViewById(R.id.cell_value)).getText().toString();
        String wallet = id.substring(id.indexOf("wallet=") + 7);
        host.clickText(str(R.string.settings_app_reset));
        assertEquals(str(R.string.app_reset_warning_title), ((TextView) host.dialog().findViewById(R.id.dialog_title)).getText().toString());
        // Cancelling keeps Settings open, and the server still lists the wallet.
        assertEquals(SettingsActivity.class, host.click(R.id.negative_button).getClass());
        assertTrue(till("wallets").contains("\"wallet\":\"" + wallet + "\""));
        host.clickText(str(R.string.settings_app_reset));
        // Confirming shows a success dialog; its button returns to the tutorial, and the server no
        // longer lists the wallet.
        host.click(R.id.positive_button);
        assertEquals(str(R.string.app_reset_success_title), ((TextView) host.dialog().findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(TutorialActivity.class, host.click(R.id.positive_button).getClass());
        assertFalse(till("wallets").contains("\"wallet\":\"" + wallet + "\""));
    }

    @Test
    public void lockIconAndBackgroundAskForThePinAgain() {
        Host host = new Host();
        Activity payment = host.registerWallet("2468");
        ((androidx.appcompat.widget.Toolbar) payment.findViewById(R.id.view_toolbar)).getChildAt(0).performClick();
        Activity pin = host.settle();
        assertEquals(PinActivity.class, pin.getClass());
        assertEquals(str(R.string.privatra_sdk_ui_numberpad_enter_pin_old), PinTest.title(pin));
        host.typePin("2468");
        host.waitFor(PaymentActivity.class);
        // Going to the background and back to the foreground locks the app again, which waitFor
        // confirms by reaching the PIN screen in enter mode.
        host.background();
        host.foreground();
        assertEquals(str(R.string.privatra_sdk_ui_numberpad_enter_pin_old), PinTest.title(host.waitFor(PinActivity.class)));
    }
}
