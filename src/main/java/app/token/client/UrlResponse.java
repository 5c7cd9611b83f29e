/*
 * Parses a REST response body as JSON and keeps its url string, which getUrl returns.
 */
package app.token.client;

import at.privatra.sdk.core.network.BCRestResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlResponse extends ResponseBase {

    public String  url;

    public UrlResponse(BCRestResponse response) throws JSONException {
        super(response);

        // A null response or body, or a url key that is absent or null, leaves url null.
        if (response != null && response.getResponseBody() != null) {
            JSONObject json = new JSONObject(response.getResponseBody());

            if (!json.isNull("url"))
                this.url = json.getString("url");

            // "target" is read but not kept
            if (!json.isNull("target"))
                json.getString("target");
        }
    }

    public String getUrl() {
        return this.url;
    }

}
