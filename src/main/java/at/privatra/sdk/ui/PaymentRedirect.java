package at.privatra.sdk.ui;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment started by the mini app (native_bc_initiate_payment): the code to pay and the pages to show after it.
 * The payload is either the plain payment code or JSON {"code", "success_url", "failure_url", "overlay"}.
 */
public class PaymentRedirect {

    public String paymentCode;
    public String successUrl;
    public String failureUrl;
    public boolean overlay;

    public PaymentRedirect(String payload, boolean immediately) {
        paymentCode = payload;
        try {
            JSONObject json = new JSONObject(payload);
            paymentCode = json.optString("code", payload);
            successUrl = json.optString("success_url", null);
            failureUrl = json.optString("failure_url", null);
            overlay = json.optBoolean("overlay", false);
        } catch (JSONException e) {
            // a plain payment code
        }
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getFailureUrl() {
        return failureUrl;
    }

    public boolean opensInOverlay() {
        return overlay;
    }
}
