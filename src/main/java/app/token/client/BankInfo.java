/*
 * Holds one bank's display details read from a JSON object and writes them back out as JSON. The
 * constructor fills the fields through fromJson, which reads each key only when it is present and
 * not null, so absent keys leave fields null. toJsonString emits the same seven keys that fromJson
 * reads, so the two methods form a round trip.
 */
package app.token.client;

import at.privatra.sdk.token.BCTokenJsonUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BankInfo extends JsonModel {
    public String country;
    public String bankName;
    public String bic;
    public String bankCode;
    public String logoUrl;
    public String logoHeaderUrl;
    public String backgroundColor;

    public BankInfo(JSONObject json) throws JSONException {
        super();
        fromJson(json);
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            if (!json.isNull("country")) {
                this.country = json.getString("country");
            }
            if (!json.isNull("name")) {
                this.bankName = json.getString("name");
            }
            if (!json.isNull("bic")) {
                this.bic = json.getString("bic");
            }
            // The JSON key "blz" is stored in bankCode, and toJsonString writes it back under the
            // same key.
            if (!json.isNull("blz")) {
                this.bankCode = json.getString("blz");
            }
            if (!json.isNull("logo_url")) {
                this.logoUrl = json.getString("logo_url");
            }
            if (!json.isNull("logo_header_url")) {
                this.logoHeaderUrl = json.getString("logo_header_url");
            }
            if (!json.isNull("background_color")) {
                this.backgroundColor = json.getString("background_color");
            }
        }
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getCountry() {
        return country;
    }

    public String getLogoHeaderUrl() {
        return logoHeaderUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getBankName() {
        return bankName;
    }

    @Override
    public String toString() {
        return toJsonString();
    }

    @Override
    public String toJsonString() {
        // A LinkedHashMap keeps insertion order, so keys come out as country, name, bic, blz,
        // logo_url, logo_header_url, background_color; bankName is written as "name" to match what
        // fromJson reads.
        LinkedHashMap<String, BCTokenJsonUtil.BCJsonEntry> jsonMap = new LinkedHashMap<>();
        jsonMap.put("country", new BCTokenJsonUtil.BCJsonEntry(this.country));
        jsonMap.put("name", new BCTokenJsonUtil.BCJsonEntry(this.bankName));
        jsonMap.put("bic", new BCTokenJsonUtil.BCJsonEntry(this.bic));
        jsonMap.put("blz", new BCTokenJsonUtil.BCJsonEntry(this.bankCode));
        jsonMap.put("logo_url", new BCTokenJsonUtil.BCJsonEntry(this.logoUrl));
        jsonMap.put("logo_header_url", new BCTokenJsonUtil.BCJsonEntry(this.logoHeaderUrl));
        jsonMap.put("background_color", new BCTokenJsonUtil.BCJsonEntry(this.backgroundColor));
        return BCTokenJsonUtil.toJsonObject(jsonMap);
    }
}
