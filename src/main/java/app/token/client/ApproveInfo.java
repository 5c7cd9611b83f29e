/*
 * Holds one payment the user is asked to confirm, set once from six values and read through
 * getters; the transaction id is the code field. The fields are public and the getters return them
 * as stored, so the tip hint array is shared with its callers and any change made to it shows
 * here.
 */
package app.token.client;

/** A payment the server asks the user to confirm (websocket event "order"). */
public class ApproveInfo {
    public String code;
    public int amount;
    public String currency;
    public String merchantName;
    public boolean acceptTips;
    public int[] tipHints;

    public ApproveInfo(String code, int amount, String currency, String merchantName, boolean acceptTips, int[] tipHints) {
        this.code = code;
        this.amount = amount;
        this.currency = currency;
        this.merchantName = merchantName;
        this.acceptTips = acceptTips;
        this.tipHints = tipHints;
    }

    public String getTransactionId() {
        return code;
    }

    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public boolean isAcceptTips() {
        return acceptTips;
    }

    public int[] getTipHints() {
        return tipHints;
    }
}
