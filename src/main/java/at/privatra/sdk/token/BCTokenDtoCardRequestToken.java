/*
 * Parses a REST response body as JSON and keeps its card_request_token value, which
 * getCardRequestToken returns.
 */
package at.privatra.sdk.token;

import at.privatra.sdk.core.network.BCRestResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BCTokenDtoCardRequestToken {

    public String mCardRequestToken;

    public BCTokenDtoCardRequestToken(BCRestResponse bcRestResponse) throws JSONException {
        if (bcRestResponse != null && bcRestResponse.getResponseBody() != null) {
            JSONObject json = new JSONObject(bcRestResponse.getResponseBody());

            // A missing or JSON-null key leaves the token null, as does a null response or body; a
            // malformed body throws JSONException.
            if (!json.isNull("card_request_token")) {
                this.mCardRequestToken = json.getString("card_request_token");
            }
        }
    }

    public String getCardRequestToken() {
        return this.mCardRequestToken;
    }
}
