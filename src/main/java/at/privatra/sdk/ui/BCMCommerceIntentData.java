package at.privatra.sdk.ui;

import android.net.Uri;

import java.io.Serializable;

/**
 * Contains the MCommerce data read from the query parameters of an intent uri.
 */
public class BCMCommerceIntentData implements Serializable {

    public String code;
    public String mcomToken;
    public String merchant;
    public String displayName;
    public String price;
    public String currency;

    /**
     * Callback to be used in case of success.
     */
    public String xSuccess;

    /**
     * Callback to be used in case of failure.
     */
    public String xError;

    /**
     * Callback to be used in case of cancel.
     */
    public String xCancel;

    public BCMCommerceIntentData(Uri track) {
        code = track.getQueryParameter("code");
        mcomToken = track.getQueryParameter("mcomToken");
        merchant = track.getQueryParameter("merchant");
        displayName = track.getQueryParameter("displayName");
        price = track.getQueryParameter("price");
        currency = track.getQueryParameter("currency");
        xSuccess = track.getQueryParameter("x-success");
        xError = track.getQueryParameter("x-error");
        xCancel = track.getQueryParameter("x-cancel");
    }

    /**
     * @return session code
     */
    public String getCode() {
        return code;
    }

    /**
     * @return currency code
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * @return merchant display name
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return mcommerce token
     */
    public String getMcomToken() {
        return mcomToken;
    }

    /**
     * @return merchant id
     */
    public String getMerchant() {
        return merchant;
    }

    /**
     * @return price as integer, 0 if it cannot be parsed
     */
    public int getPrice() {
        try {
            return Integer.parseInt(price);
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    /**
     * @return X-cancel callback
     */
    public String getXCancel() {
        return xCancel;
    }

    /**
     * @return X-error callback
     */
    public String getXError() {
        return xError;
    }

    /**
     * @return X-success callback
     */
    public String getXSuccess() {
        return xSuccess;
    }

    @Override
    public String toString() {
        return code + " :: " + mcomToken + " :: " +merchant + " :: " +displayName + " :: " +price+ " :: " +currency+ " :: " +xSuccess+ " :: " +xError+ " :: " +xCancel;
    }

}
