/*
 * Records one token id with the time it was used and converts it to and from JSON under the keys
 * id and timestamp. Both directions use BCDateTimeUtil's short UTC format for the date.
 */
package app.token.client;

import at.privatra.sdk.core.BCDateTimeUtil;
import at.privatra.sdk.token.BCTokenJsonUtil;

import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UsedToken extends JsonModel {
    public String tokenId;
    public Date timestamp;

    public UsedToken() {
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            if (!json.isNull("id")) {
                tokenId = json.getString("id");
            }
            if (!json.isNull("timestamp")) {
                timestamp = BCDateTimeUtil.dateFromString(json.getString("timestamp"), BCDateTimeUtil.DATE_FORMAT_SHORT_UTC);
            }
        }
    }

    @Override
    public String toString() {
        return toJsonString();
    }

    public UsedToken(String tokenId, Date timestamp) {
        this.tokenId = tokenId;
        this.timestamp = timestamp;
    }

    @Override
    public String toJsonString() {
        LinkedHashMap<String, BCTokenJsonUtil.BCJsonEntry> jsonMap = new LinkedHashMap<>();
        jsonMap.put("id", new BCTokenJsonUtil.BCJsonEntry(tokenId));
        // The date is formatted with the same pattern that fromJson parses, so a saved token can
        // be read back.
        jsonMap.put("timestamp", new BCTokenJsonUtil.BCJsonEntry(BCDateTimeUtil.dateToString(timestamp, BCDateTimeUtil.DATE_FORMAT_SHORT_UTC)));
        return BCTokenJsonUtil.toJsonObject(jsonMap);
    }
}
