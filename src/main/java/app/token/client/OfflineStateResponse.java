/*
 * Parses an offline-state REST response into fields: a list of barcode tokens, an unread-message
 * count, the shortcode and barcode nested under "current", and a webview URL. The getters return
 * these fields, except getNewToken, which delegates to the inherited getValue.
 */
package app.token.client;

import at.privatra.sdk.core.network.BCRestResponse;
import at.privatra.sdk.token.BCTokenJsonParseException;
import at.privatra.sdk.token.BCTokenJsonUtil;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineStateResponse extends ResponseBase {

    public String      shortcode;
    public String      barcode;
    public String      webviewUrl;
    public int         unreadMessages;
    public LinkedList<BarcodeToken> offlineItems;

    public OfflineStateResponse(BCRestResponse offlineStateResponse) throws JSONException, BCTokenJsonParseException  {
        super(offlineStateResponse);

        // Each field keeps its default (null or 0) when the response or body is null, or when its
        // key is absent or JSON null.
        if (offlineStateResponse != null && offlineStateResponse.getResponseBody() != null) {
            JSONObject body = new JSONObject(offlineStateResponse.getResponseBody());

            if (!body.isNull("offline")) {
                // The list exists only if "offline" is present, so getOfflineCode can return null.
                // The array is re-serialised to a string for BCTokenJsonUtil, which may throw
                // BCTokenJsonParseException.
                this.offlineItems = new LinkedList<>();
                this.offlineItems.addAll(BCTokenJsonUtil.parseJsonArray(BarcodeToken.class, body.getJSONArray("offline").toString()));
            }

            if (!body.isNull("unread_messages"))
                this.unreadMessages = body.getInt("unread_messages");

            // shortcode and barcode are read from inside "current", and each is checked
            // separately.
            if (!body.isNull("current")) {
                JSONObject currentObj = body.getJSONObject("current");

                if (!currentObj.isNull("shortcode"))
                    this.shortcode = currentObj.getString("shortcode");

                if (!currentObj.isNull("barcode"))
                    this.barcode = currentObj.getString("barcode");
            }

            if (!body.isNull("webview_url"))
                this.webviewUrl = body.getString("webview_url");
        }
    }

    public String getNewToken() {
        return getValue();
    }

    public String getBarcode() {
        return this.barcode;
    }

    public LinkedList<BarcodeToken> getOfflineCode() {
        return this.offlineItems;
    }

    public String getValidity() {
        return this.webviewUrl;
    }

    public String getUrlCode() {
        return this.shortcode;
    }

    public int getFormat() {
        return this.unreadMessages;
    }

}
