/*
 * Parses a REST response body as JSON and keeps its claim_token value, which getLoyaltyClaimToken
 * returns.
 */
package at.privatra.sdk.token;

import at.privatra.sdk.core.network.BCRestResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BCTokenDtoLoyaltyClaimToken {

    public String mLoyaltyClaimToken;

    public BCTokenDtoLoyaltyClaimToken(BCRestResponse bcRestResponse) throws JSONException {
        if (bcRestResponse != null && bcRestResponse.getResponseBody() != null) {
            JSONObject json = new JSONObject(bcRestResponse.getResponseBody());

            // A missing or JSON-null key leaves the token null, as does a null response or body; a
            // malformed body throws JSONException.
            if (!json.isNull("claim_token")) {
                this.mLoyaltyClaimToken = json.getString("claim_token");
            }
        }
    }

    public String getLoyaltyClaimToken() {
        return this.mLoyaltyClaimToken;
    }

}
