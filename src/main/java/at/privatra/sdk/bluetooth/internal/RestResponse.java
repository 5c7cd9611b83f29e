package at.privatra.sdk.bluetooth.internal;

import org.json.JSONObject;

/**
 * A reply of the bluetooth REST server: {"status": "ok"} or
 * {"status": "error", "error_code": int, "error_message": string}.
 */
public class RestResponse {

    public String status;
    public int errorCode;
    public String errorMessage;

    public RestResponse(JSONObject json) {
        status = string(json, "status");
        errorCode = json.optInt("error_code", -1);
        errorMessage = string(json, "error_message");
    }

    public static String string(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
