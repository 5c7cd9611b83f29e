/*
 * Parses a REST response body into a card list, several URLs, two display flags and an optional UI
 * config. The base class receives the raw response first. A null response or body returns early,
 * which leaves every object field null and both flags false.
 */
package app.token.client;

import at.privatra.sdk.core.network.BCRestResponse;
import at.privatra.sdk.token.BCTokenJsonParseException;
import at.privatra.sdk.token.BCTokenJsonUtil;
import at.privatra.sdk.token.BCUiSdkConfig;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class CardsResponse extends ResponseBase {

    public LinkedList<CardDto> cards;
    public String newCardUrl;
    public String newWebviewUrl;
    public String webviewUrl;
    public boolean showDefaultCard;
    public boolean showCardSettingsIcon;
    public BCUiSdkConfig uiConfig;

    public CardsResponse(BCRestResponse restResponse) throws JSONException, BCTokenJsonParseException {
        super(restResponse);
        if (restResponse == null || restResponse.getResponseBody() == null) {
            return;
        }

        String responseBody = restResponse.getResponseBody();
        JSONObject jsonObject = new JSONObject(responseBody);

        // cards stays null, not empty, when the key is missing or null; otherwise the array is
        // turned back into text and parsed into CardDto items.
        if (!jsonObject.isNull("cards")) {
            cards = new LinkedList<>();
            cards.addAll(BCTokenJsonUtil.parseJsonArray(CardDto.class, jsonObject
                .getJSONArray("cards")
                .toString()));
        }

        if (!jsonObject.isNull("new_card_url")) {
            this.newCardUrl = jsonObject.getString("new_card_url");
        }

        if (!jsonObject.isNull("webview_url")) {
            this.webviewUrl = jsonObject.getString("webview_url");
        }

        if (!jsonObject.isNull("new_webview_url")) {
            this.newWebviewUrl = jsonObject.getString("new_webview_url");
        }

        // Missing flags default to true here, unlike the early-return path, where they stay false.
        this.showDefaultCard = jsonObject.optBoolean("show_default_card", true);
        this.showCardSettingsIcon = jsonObject.optBoolean("show_card_settings_icon", true);

        if (!jsonObject.isNull("ui_sdk_config")) {
            // The config value is read as a string and parsed by BCUiSdkConfig's companion
            // fromJson.
            String jsonBody = jsonObject.getString("ui_sdk_config");
            uiConfig = BCUiSdkConfig.Companion.fromJson(jsonBody);
        }
    }


    public String getNewWebviewUrl() {
        return newWebviewUrl;
    }

    public LinkedList<CardDto> getCards() {
        return cards;
    }

    public String getNewCardUrl() {
        return newCardUrl;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public BCUiSdkConfig getUiConfig() {
        return uiConfig;
    }

    public boolean isShowCardSettingsIcon() {
        return showCardSettingsIcon;
    }

    public boolean isShowDefaultCard() {
        return showDefaultCard;
    }
}
