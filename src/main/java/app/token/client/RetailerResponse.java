/*
 * Parses a REST response body into retailer branding strings (background colour, logo URL and
 * display name) and packages them as a BCRetailer on request.
 */
package app.token.client;

import at.privatra.sdk.core.network.BCRestResponse;
import at.privatra.sdk.token.BCRetailer;

import org.json.JSONException;
import org.json.JSONObject;

public class RetailerResponse extends ResponseBase {

    public String  backgroundColor;
    public String  logoUrl;
    public String  displayName;

    public RetailerResponse(BCRestResponse response) throws JSONException  {
        super(response);

        // A null response or body leaves all three fields null. A key that is absent or JSON null
        // leaves only its own field null.
        if (response != null && response.getResponseBody() != null) {
            JSONObject localBody = new JSONObject(response.getResponseBody());

            if (!localBody.isNull("background_color"))
                this.backgroundColor = localBody.getString("background_color");

            if (!localBody.isNull("logo_url"))
                this.logoUrl = localBody.getString("logo_url");

            if (!localBody.isNull("display_name"))
                this.displayName = localBody.getString("display_name");
        }
    }

    public BCRetailer getRetailer() {
        // Builds a new BCRetailer on each call from the current field values, which may be null.
        return new BCRetailer(this.backgroundColor, this.logoUrl, this.displayName);
    }
}
