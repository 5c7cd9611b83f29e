package com.jalmevio.privatra;

import static com.jalmevio.privatra.PinTest.str;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.jalmevio.privatra.presentation.views.pin.PinActivity;
import com.jalmevio.privatra.presentation.views.webview.WebViewActivity;
import com.jalmevio.privatra.presentation.views.welcome.TutorialActivity;

/** The web views (forgot PIN closed by privatra://closewebview, terms, no network). */
@RunWith(HostRunner.class)
public class WebViewTest {
    @Test
    public void forgotPinWebViewClosesOnItsLinkAndTermsOpenInTheBrowser() {
        Host host = new Host();
        host.registerWallet("2468");
        // Restarting after registering a PIN makes the app start on the PIN screen, which has the
        // forgot-PIN button.
        host = host.restart();
        Activity web = host.click(R.id.view_numberpad_pin_code_button_forgot_pin);
        assertEquals(WebViewActivity.class, web.getClass());
        assertEquals(str(R.string.privatra_sdk_ui_numberpad_forgot_pin_url), web.getIntent().getStringExtra(WebViewActivity.EXTRA_URL));
        WebView view = web.findViewById(R.id.bc_activity_webview_webview);
        assertEquals(str(R.string.privatra_sdk_ui_numberpad_forgot_pin_url), shadowOf(view).getLastLoadedUrl());
        // Calls the page's WebViewClient directly, as a click on the close link would, instead of
        // loading any page.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "privatra://closewebview");
        Activity pin = host.settle();
        assertEquals(PinActivity.class, pin.getClass());
        TextView terms = pin.findViewById(R.id.view_numberpad_terms_text);
        Spanned text = (Spanned) terms.getText();
        // The terms text carries a ClickableSpan, and the first one opens the terms page outside
        // the app.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
        host.settle();
        Intent browser = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://terms.example/de/rechtliches", browser.getDataString());
    }

    @Test
    public void withoutNetworkTheWebViewShowsTheErrorAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before the app is launched, so the app finds no active network from its start.
        shadowOf(cm).setActiveNetworkInfo(null);
        Host host = new Host();
        host.launch(null, null);
        // The web view still opens; the missing network shows only as the error dialog checked
        // next.
        assertEquals(WebViewActivity.class, host.click(R.id.help_button).getClass());
        assertEquals(str(R.string.error_no_connectivity_title), ((TextView) host.dialog().findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(TutorialActivity.class, host.click(R.id.positive_button).getClass());
    }
}
