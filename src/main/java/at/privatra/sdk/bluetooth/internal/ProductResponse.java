/*
 * Reads the session fields from a server reply on top of the status fields its parent reads, and
 * turns each entry of the "products" array into a product object. Missing or null text fields
 * become null, a missing amount becomes 0, and a missing or non-array "products" leaves the list
 * empty.
 */
package at.privatra.sdk.bluetooth.internal;

import at.privatra.sdk.bluetooth.BCVendingMachineProductImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to a product selection or payment start: location, merchant, token, currency, amount (cents)
 * and, when the session starts, the products the app may offer.
 */
public class ProductResponse extends RestResponse {

    public String location;
    public String merchant;
    public String token;
    public String currency;
    public int amount;
    public List<BCVendingMachineProductImpl> products = new ArrayList<>();

    public ProductResponse(JSONObject json) throws JSONException {
        super(json);
        location = string(json, "location");
        merchant = string(json, "merchant");
        token = string(json, "token");
        currency = string(json, "currency");
        amount = json.optInt("amount");

        JSONArray list = json.optJSONArray("products");
        for (int i = 0; list != null && i < list.length(); i++)
            products.add(new BCVendingMachineProductImpl(list.getJSONObject(i)));
    }

    public String getLocation() {
        return location;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getToken() {
        return token;
    }

    public String getCurrency() {
        return currency;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Returns the list itself, so changes made by the caller change this response.
     */
    public List<BCVendingMachineProductImpl> getProducts() {
        return products;
    }
}
