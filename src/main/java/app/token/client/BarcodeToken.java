/*
 * Holds a barcode string and its expiry date. It is filled from a JSON object and written back to
 * JSON with the same "barcode" and "valid_until" keys and the same short UTC date format, so
 * output from toJsonString can be read again by fromJson.
 */
package app.token.client;

import at.privatra.sdk.core.BCDateTimeUtil;
import at.privatra.sdk.token.BCTokenJsonUtil;

import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeToken extends JsonModel {
    public String barcode;
    public Date validUntil;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object, or a key that is missing or JSON null, leaves the matching field
        // unchanged, so values from an earlier call stay in place.
        if (jsonObject != null) {
            if (!jsonObject.isNull("barcode")) {
                barcode = jsonObject.getString("barcode");
            }

            if (!jsonObject.isNull("valid_until")) {
                validUntil = BCDateTimeUtil.dateFromString(jsonObject.getString("valid_until"), BCDateTimeUtil.DATE_FORMAT_SHORT_UTC);
            }
        }
    }

    public String getBarcode() {
        return barcode;
    }

    public Date getValidUntil() {
        return validUntil;
    }

    @Override
    public String toString() {
        return toJsonString();
    }

    @Override
    public String toJsonString() {
        // The LinkedHashMap keeps insertion order, so barcode is always emitted before
        // valid_until.
        LinkedHashMap<String, BCTokenJsonUtil.BCJsonEntry> m = new LinkedHashMap<String, BCTokenJsonUtil.BCJsonEntry>();
        m.put("barcode", new BCTokenJsonUtil.BCJsonEntry(barcode));
        m.put("valid_until", new BCTokenJsonUtil.BCJsonEntry(BCDateTimeUtil.dateToString(validUntil, BCDateTimeUtil.DATE_FORMAT_SHORT_UTC)));
        return BCTokenJsonUtil.toJsonObject(m);
    }
}
