/*
 * Parses a REST response body into a QR code action plus the fields that action uses: a web view
 * URL for WEBVIEW and WEBVIEW_INTERNAL, a title and message for SUCCESS and ERROR, and nothing for
 * SILENT. A null response or body, a missing action or an unknown action string leaves every field
 * null. A body that is not valid JSON makes the constructor throw JSONException.
 */
package at.privatra.sdk.token;

import at.privatra.sdk.core.network.BCRestResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed response to a posted QR code: the action and, depending on it,
 * a web view URL or a title and message.
 */
public class BCTokenQRCodeResponse {

    public enum QRCodeAction {
        SILENT("silent"),
        WEBVIEW("webview"),
        WEBVIEW_INTERNAL("new_webview"),
        SUCCESS("success"),
        ERROR("error");

        public String action;

        QRCodeAction(String action) {
            this.action = action;
        }

        /**
         * Matches the wire string case-insensitively, so "WebView" yields WEBVIEW and
         * "new_webview" yields WEBVIEW_INTERNAL; an unmatched string gives null.
         */
        public static QRCodeAction getValue(String action) {
            for (QRCodeAction qrAction: values()) {
                if (qrAction.action.compareToIgnoreCase(action) == 0) {
                    return qrAction;
                }
            }
            return null;
        }
    }

    public QRCodeAction action;
    public String webViewUrl;
    public String message;
    public String title;

    public BCTokenQRCodeResponse(BCRestResponse response) throws JSONException {
        super();
        if (response == null ||
                response.getResponseBody() == null) {
            return;
        }

        JSONObject responseObject = new JSONObject(response.getResponseBody());
        // isNull is true both for a missing key and for a JSON null, so either case leaves action
        // null.
        if (!responseObject.isNull("action")) {
            this.action = QRCodeAction.getValue(responseObject.getString("action"));
        }

        // Returning here keeps the switch from running on a null action, which would throw
        // NullPointerException.
        if (action == null) {
            return;
        }

        switch (this.action) {
            case WEBVIEW:
                if (!responseObject.isNull("webview_url")) {
                    this.webViewUrl = responseObject.getString("webview_url");
                }
                break;
            case WEBVIEW_INTERNAL:
                if (!responseObject.isNull("webview_url")) {
                    this.webViewUrl = responseObject.getString("webview_url");
                }
                break;
            case ERROR:
            case SUCCESS:
                if (!responseObject.isNull("title")) {
                    this.title = responseObject.getString("title");
                }
                if (!responseObject.isNull("message")) {
                    this.message = responseObject.getString("message");
                }
                break;
            // SILENT carries no extra fields and shares the empty default branch.
            case SILENT:

            default:
                break;
        }
    }

    public QRCodeAction getAction() {
        return action;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
