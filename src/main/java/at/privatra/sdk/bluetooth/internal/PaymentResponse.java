package at.privatra.sdk.bluetooth.internal;

import org.json.JSONObject;

/**
 * Reply to a finalized payment: location and the base64 payload for the vending machine.
 */
public class PaymentResponse extends RestResponse {

    public String location;
    public String payload;

    public PaymentResponse(JSONObject json) {
        super(json);
        location = string(json, "location");
        payload = string(json, "payload");
    }

    public String getLocation() {
        return location;
    }

    public String getPayload() {
        return payload;
    }
}
