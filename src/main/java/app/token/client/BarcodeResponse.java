/*
 * Parses a REST response body as JSON and keeps its barcode and code strings, which the getters
 * return unchanged.
 */
package app.token.client;

import at.privatra.sdk.core.network.BCRestResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeResponse extends ResponseBase {

    public String barcode;
    public String code;

    public BarcodeResponse(BCRestResponse response) throws JSONException  {
        super(response);

        // A null response or body leaves both fields null. The base constructor has already run
        // with the same response.
        if (response != null && response.getResponseBody() != null) {
            JSONObject json = new JSONObject(response.getResponseBody());

            // isNull is true for an absent key as well as for a JSON null, so either case leaves
            // the field null.
            if (!json.isNull("barcode"))
                barcode = json.getString("barcode");

            if (!json.isNull("code"))
                code = json.getString("code");
        }
    }

    public String getBarcode() {
        return this.barcode;
    }

    public String getCode() {
        return this.code;
    }

}
