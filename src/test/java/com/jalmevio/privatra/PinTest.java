/*
 * Drives the app through Host from a fresh launch to onboarding, PIN registration, unlock after
 * restart, lockout after wrong PINs and PIN change. Every screen is identified by its activity
 * class and, on the PIN screen, by the number pad's title, compared against string resources
 * resolved at run time. Several tests register a wallet, then restart and continue on the Host
 * that restart returns. Server-side effects are checked by reading the till's wallet list over
 * HTTP. The static helpers str, till and title are also used by SettingsTest.
 */
package com.jalmevio.privatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.jalmevio.privatra.presentation.views.payment.PaymentActivity;
import com.jalmevio.privatra.presentation.views.pin.PinActivity;
import com.jalmevio.privatra.presentation.views.settings.SettingsActivity;
import com.jalmevio.privatra.presentation.views.webview.WebViewActivity;
import com.jalmevio.privatra.presentation.views.welcome.TutorialActivity;
import com.jalmevio.privatra.presentation.views.welcome.WelcomeActivity;

/** Tutorial and welcome, registration with a new PIN, unlock by PIN or fingerprint, change PIN. */
@RunWith(HostRunner.class)
public class PinTest {
    /**
     * Resolves the text through the test application's resources, so assertions match exactly what
     * the screens display rather than hard-coded wording.
     */
    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The PIN screen stays a PinActivity through setup, confirm, enter, wrong, last try and
     * current modes, so this title text is the only way the tests tell those modes apart.
     */
    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.view_numberpad_title)).getText().toString();
    }

    /** GET on the till (the merchant side of the local token server). */
    static String till(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8080/till/" + path).openConnection();
        // getInputStream throws for status 400 and above, so the error stream is read there
        // instead; the body text is returned in both cases.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The wallet reference that Settings shows as "Wallet ID" (opened from the toolbar, then closed with back). */
    static String walletShownInSettings(Host host) {
        // Checking the class first makes sure the toolbar item really opened Settings before its
        // list is read.
        assertEquals(SettingsActivity.class, host.click(R.id.item_settings).getClass());
        // Reads the first cell_value view found under the list, which the helper treats as the
        // Wallet ID row.
        String id = ((TextView) host.top().findViewById(R.id.lst_items).findViewById(R.id.cell_value)).getText().toString();
        // Going back and settling returns to the previous screen, so the caller continues where it
        // was.
        host.top().onBackPressed();
        host.settle();
        // Keeps everything after "wallet=" (7 characters): for a value ending in "?wallet=abc" the
        // result is "abc".
        return id.substring(id.indexOf("wallet=") + 7);
    }

    @Test
    public void tutorialAndWelcomeLeadToPinAndOpenTheirHelp() {
        Host host = new Host();
        // Passing no action and no data makes this a plain first start, which lands on the
        // tutorial.
        assertEquals(TutorialActivity.class, host.launch(null, null).getClass());
        Activity web = host.click(R.id.help_button);
        assertEquals(WebViewActivity.class, web.getClass());
        // Only the URL extra handed to the web view is compared with the resource; the page itself
        // is not loaded.
        assertEquals(str(R.string.welcome_more_url), web.getIntent().getStringExtra(WebViewActivity.EXTRA_URL));
        web.onBackPressed();
        assertEquals(TutorialActivity.class, host.settle().getClass());
        assertEquals(WelcomeActivity.class, host.click(R.id.next_button).getClass());
        web = host.click(R.id.help_button);
        assertEquals(str(R.string.tutorial_end_more_url), web.getIntent().getStringExtra(WebViewActivity.EXTRA_URL));
        web.onBackPressed();
        assertEquals(WelcomeActivity.class, host.settle().getClass());
        Activity pin = host.click(R.id.next_button);
        assertEquals(PinActivity.class, pin.getClass());
        assertEquals(str(R.string.privatra_sdk_ui_numberpad_setup_pin), title(pin));
    }

    @Test
    public void newPinRegistersWalletWithFingerprintOfferAccepted() throws IOException {
        Host host = new Host();
        host.launch(null, null);
        host.click(R.id.next_button);
        Activity pin = host.click(R.id.next_button);
        // The first entry only switches the pad to confirm mode; the wallet is created once the
        // same PIN is typed a second time.
        host.typePin("1357");
        assertEquals(str(R.string.privatra_sdk_ui_numberpad_confirm_pin), title(pin));
        host.typePin("1357");
        assertEquals(str(R.string.fingerprint_enable_title), ((TextView) host.dialog().findViewById(R.id.dialog_title)).getText().toString());
        // The positive button accepts the fingerprint offer that follows the confirmed PIN.
        host.click(R.id.positive_button);
        // The payment screen appears only after registration completes, so the test waits for it
        // instead of checking the top activity at once.
        host.waitFor(PaymentActivity.class);
        String wallet = walletShownInSettings(host);
        // The wallet id shown in Settings must be listed as connected; the whole list is the
        // failure message, so a mismatch shows what the server holds.
        assertTrue(till("wallets"), till("wallets").contains("\"wallet\":\"" + wallet + "\",\"connected\":true"));
    }

    @Test
    public void pinUnlocksAfterRestartAndWrongPinShowsItsError() {
        Host host = new Host();
        host.registerWallet("2468");
        // restart hands back a new Host, and the rest of the test must use that one.
        host = host.restart();
        Activity pin = host.top();
        assertEquals(PinActivity.class, pin.getClass());
        assertEquals(str(R.string.privatra_sdk_ui_numberpad_enter_pin_old), title(pin));
        // The same pin activity object is checked afterwards, so a wrong PIN updates the title in
        // place rather than opening a new screen.
        assertEquals(PinActivity.class, host.typePin("1111").getClass());
        assertEquals(str(R.string.privatra_sdk_ui_numberpad_enter_pin_wrong), title(pin));
        assertEquals(PaymentActivity.class, host.typePin("2468").getClass());
    }

    @Test
    public void threeWrongPinsResetTheWallet() throws IOException {
        Host host = new Host();
        host.registerWallet("2468");
        host = host.restart();
        host.typePin("1111");
        // After 1111 and 1112 (two wrong entries) the pad warns that the next try is the last.
        Activity pin = host.typePin("1112");
        assertEquals(str(R.string.privatra_sdk_ui_numberpad_enter_pin_wrong_last_try), title(pin));
        // A third wrong entry in a row brings up the reset dialog instead of another error title.
        host.typePin("1113");
        assertEquals(str(R.string.enter_pin_error_app_reset_title), ((TextView) host.dialog().findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(TutorialActivity.class, host.click(R.id.positive_button).getClass());
    }

    @Test
    public void fingerprintActivatedInSettingsUnlocksAfterRestart() {
        Host host = new Host();
        host.registerWallet("1357");
        host.click(R.id.item_settings);
        // Turning fingerprint on from Settings first asks for the PIN; only the correct PIN
        // returns to Settings with the switch checked.
        Activity activate = host.clickText(str(R.string.settings_fingerprint));
        assertEquals(PinActivity.class, activate.getClass());
        Activity settings = host.typePin("1357");
        assertEquals(SettingsActivity.class, settings.getClass());
        assertTrue(((android.widget.CompoundButton) host.switchOf(str(R.string.settings_fingerprint))).isChecked());
        host = host.restart();
        assertEquals(PinActivity.class, host.top().getClass());
        host.click(R.id.view_numberpad_pin_code_button_fingerprint);
        // Robolectric's shadow completes the biometric session started by the fingerprint button;
        // the unlock then lands on the payment screen.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        host.waitFor(PaymentActivity.class);
    }

    @Test
    public void changedPinIsTheOnlyOneThatUnlocks() {
        Host host = new Host();
        host.registerWallet("1357");
        host.click(R.id.item_settings);
        // Changing the PIN runs current PIN, then new PIN, then confirmation, then a success
        // dialog.
        Activity pin = host.clickText(str(R.string.settings_pin_change));
        assertEquals(str(R.string.privatra_sdk_ui_numberpad_enter_pin_current), title(pin));
        host.typePin("1357");
        assertEquals(str(R.string.privatra_sdk_ui_numberpad_setup_pin), title(pin));
        host.typePin("8642");
        host.typePin("8642");
        assertEquals(str(R.string.change_pin_success_title), ((TextView) host.dialog().findViewById(R.id.dialog_title)).getText().toString());
        // Confirming the success dialog locks the app again, so the following entries test which
        // PIN now unlocks.
        pin = host.click(R.id.positive_button);
        assertEquals(PinActivity.class, pin.getClass());
        host.typePin("1357");
        assertEquals(str(R.string.privatra_sdk_ui_numberpad_enter_pin_wrong), title(pin));
        assertEquals(PaymentActivity.class, host.typePin("8642").getClass());
    }
}
