/*
 * Holds one card record in JSON form and turns it into the SDK's BCCard. fromJson fills the fields
 * from a payload, toJsonString writes them back out, and toCard builds the card object from them.
 * The fields are the only shared state, so toCard must run after fromJson or copyFrom has set
 * them. In particular it needs a state that names a BCCardState constant.
 */
package app.token.client;

import at.privatra.sdk.token.BCCard;
import at.privatra.sdk.token.BCCardState;
import at.privatra.sdk.token.BCTokenDtoLimit;
import at.privatra.sdk.token.BCTokenDtoOverlay;
import at.privatra.sdk.token.BCTokenJsonUtil;
import at.privatra.sdk.token.BCTokenRestMappingKt;
import at.privatra.sdk.token.BCTokenJsonParseException;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields stay null, or 0 for timestamp, until a payload or copyFrom sets them.
 */
public class CardDto extends JsonModel {
    private String id;
    private String reference;
    private String state;
    private String webviewUrl;
    private String displayName;
    private long timestamp;
    private BankInfo bank;
    private BlueBuyStatus features;
    private LinkedList<BarcodeToken> offlineBarcodes;
    private LinkedList<UsedToken> usedTokens;
    private String portalUrl;
    private String cardSwitchParameter;
    private String contractId;
    private BCTokenDtoLimit limit;
    private BCTokenDtoOverlay overlay;

    public CardDto() {
    }

    /* package */ CardDto(JSONObject jsonObject) throws JSONException, BCTokenJsonParseException {
        fromJson(jsonObject);
    }

    public String getId() {
        return id;
    }

    public String getReference() {
        return reference;
    }

    public String getState() {
        return state;
    }

    public LinkedList<BarcodeToken> getOfflineBarcodes() {
        return offlineBarcodes;
    }

    public LinkedList<UsedToken> getUsedTokens() {
        return usedTokens;
    }

    public void setUsedTokens(LinkedList<UsedToken> usedTokens) {
        this.usedTokens = usedTokens;
    }

    public void setPortalUrl(String portalUrl) {
        this.portalUrl = portalUrl;
    }

    public void setOfflineBarcodes(LinkedList<BarcodeToken> offlineBarcodes) {
        this.offlineBarcodes = offlineBarcodes;
    }

    /* package */ void copyFrom(CardDto other) {
        id = other.id;
        reference = other.reference;
        state = other.state;
        webviewUrl = other.webviewUrl;
        displayName = other.displayName;
        bank = other.bank;
        features = other.features;
        timestamp = other.timestamp;
        cardSwitchParameter = other.cardSwitchParameter;
        contractId = other.contractId;
        limit = other.limit;
        overlay = other.overlay;
    }

    @Override
    public void fromJson(JSONObject payload) throws JSONException, BCTokenJsonParseException {
        if (payload != null) {
            if (!payload.isNull("id")) {
                id = payload.getString("id");
            }

            if (!payload.isNull("reference")) {
                reference = payload.getString("reference");
            }

            if (!payload.isNull("state")) {
                state = payload.getString("state");
            }

            if (!payload.isNull("webview_url")) {
                webviewUrl = payload.getString("webview_url");
            }

            if (!payload.isNull("display_name")) {
                displayName = payload.getString("display_name");
            }

            if (!payload.isNull("timestamp")) {
                timestamp = payload.getLong("timestamp");
            }

            if (!payload.isNull("bank")) {
                JSONObject bankObject = payload.getJSONObject("bank");
                bank = new BankInfo(bankObject);
            }

            if (!payload.isNull("features")) {
                JSONObject featuresObject = payload.getJSONObject("features");
                features = new BlueBuyStatus(featuresObject);
            }

            if (!payload.isNull("offline_barcodes")) {
                // The old list is replaced, not appended to: the array is written back to text and
                // parsed by the SDK into BarcodeToken items.
                offlineBarcodes = new LinkedList<>();
                final JSONArray barcodes = payload.getJSONArray("offline_barcodes");
                offlineBarcodes.addAll(BCTokenJsonUtil.parseJsonArray(BarcodeToken.class, barcodes.toString()));
            }

            if (!payload.isNull("used_tokens")) {
                // The array is parsed the same way into UsedToken items and replaces any earlier
                // list.
                usedTokens = new LinkedList<>();
                final JSONArray barcodes = payload.getJSONArray("used_tokens");
                usedTokens.addAll(BCTokenJsonUtil.parseJsonArray(UsedToken.class, barcodes.toString()));
            }

            if (!payload.isNull("portal_url")) {
                portalUrl = payload.getString("portal_url");
            }

            if (!payload.isNull("card_switch_parameter")) {
                cardSwitchParameter = payload.getString("card_switch_parameter");
            }

            if (!payload.isNull("contract_id")) {
                contractId = payload.getString("contract_id");
            }

            if (!payload.isNull("limit")) {
                // optString yields the nested value as JSON text, which the SDK companion parses
                // into its limit type. The same is done for the overlay below.
                limit = BCTokenDtoLimit.Companion.fromJson(payload.optString("limit", null));
            }

            if (!payload.isNull("overlay")) {
                overlay = BCTokenDtoOverlay.Companion.fromJson(payload.optString("overlay", null));
            }
        }
    }

    @Override
    public String toJsonString() {
        // A LinkedHashMap keeps the keys in insertion order, so the output always lists id,
        // reference, state, webview_url, display_name and timestamp first.
        final Map<String, BCTokenJsonUtil.BCJsonEntry> jsonMap = new LinkedHashMap<>();

        // These six keys are written even when their field is null.
        jsonMap.put("id", new BCTokenJsonUtil.BCJsonEntry(id));
        jsonMap.put("reference", new BCTokenJsonUtil.BCJsonEntry(reference));
        jsonMap.put("state", new BCTokenJsonUtil.BCJsonEntry(state));
        jsonMap.put("webview_url", new BCTokenJsonUtil.BCJsonEntry(webviewUrl));
        jsonMap.put("display_name", new BCTokenJsonUtil.BCJsonEntry(displayName));
        // The long is turned into text by concatenation, so a timestamp of 1234 is passed on as
        // "1234".
        jsonMap.put("timestamp", new BCTokenJsonUtil.BCJsonEntry("" + timestamp));
        if (bank != null) {
            // Entries whose value is already JSON text, here and for the lists and limit below,
            // are built with the true flag. Plain string entries are built without it.
            jsonMap.put("bank", new BCTokenJsonUtil.BCJsonEntry(bank.toJsonString(), true));
        }
        if (features != null) {
            jsonMap.put("features", new BCTokenJsonUtil.BCJsonEntry(features.toJsonString(), true));
        }
        if (offlineBarcodes != null) {
            jsonMap.put("offline_barcodes", new BCTokenJsonUtil.BCJsonEntry(BCTokenJsonUtil.toJsonArray(offlineBarcodes), true));
        }

        if (usedTokens != null) {
            jsonMap.put("used_tokens", new BCTokenJsonUtil.BCJsonEntry(BCTokenJsonUtil.toJsonArray(usedTokens), true));
        }

        if (portalUrl != null) {
            jsonMap.put("portal_url", new BCTokenJsonUtil.BCJsonEntry(portalUrl));
        }

        if (cardSwitchParameter != null) {
            jsonMap.put("card_switch_parameter", new BCTokenJsonUtil.BCJsonEntry(cardSwitchParameter));
        }

        if (contractId != null) {
            jsonMap.put("contract_id", new BCTokenJsonUtil.BCJsonEntry(contractId));
        }

        if (limit != null) {
            jsonMap.put("limit", new BCTokenJsonUtil.BCJsonEntry(limit.toJson(), true));
        }

        return BCTokenJsonUtil.toJsonObject(jsonMap);
    }

    @Override
    public String toString() {
        // The JSON text doubles as the debug form of the object.
        return toJsonString();
    }

    /* package */ BCCard toCard() {
        // BCCardState.valueOf throws NullPointerException for a null state and
        // IllegalArgumentException for a name that matches no constant. With no bank object, every
        // bank-derived argument is null, and with no features the blue-buy flag is false. Limit
        // and overlay are mapped through the SDK helpers only when they are present.
        return new BCCard(id, reference, BCCardState.valueOf(state), bank != null ? bank.getCountry() : null, bank != null ? bank.getBankName() : null, bank != null ? bank.getLogoUrl() : null, bank != null ? bank.getBackgroundColor() : null, features != null ? features.isBlueBuy() : false, displayName, bank != null ? bank.getLogoHeaderUrl() : null, webviewUrl, timestamp, portalUrl, cardSwitchParameter, contractId, limit != null ? BCTokenRestMappingKt.toBCLimit(limit) : null, overlay != null ? BCTokenRestMappingKt.toBCOverlay(overlay) : null);
    }
}
