package at.privatra.sdk.ui;

import app.privatra.ui.payment.MCommerceManagerImpl;

import android.app.Activity;
import android.net.Uri;

import at.privatra.sdk.token.BCTokenException;

/**
 * BCMCommerceManager handles all MCommerce session information.
 */
public interface BCMCommerceManager {

    /**
     * Intent action for a payment.
     */
    String ACTION_PAY = "com.jalmevio.privatra.PAY";

    /**
     * An extra String property containing the retailer ID.
     */
    String EXTRA_RETAILER_ID = "com.jalmevio.privatra.RETAILER_ID";

    /**
     * An extra String property containing the customer loyalty ID.
     */
    String EXTRA_CUSTOMER_LOYALTY_ID = "com.jalmevio.privatra.CUSTOMER_LOYALTY_ID";

    String MCOMMERCE_HOST = "privatra";
    String MCOMMERCE_HOST_2 = "request-barcode";
    String MCOMMERCE_HOST_PAYMENT_REQUEST = "payment-request";
    String MCOMMERCE_PATH = "/request-barcode";

    String MCOMMERCE_DATA_EXTRA = "MCommerceDataExtra";

    enum RequestType {
        BARCODE_REQUEST,
        PAYMENT_REQUEST
    }

    class Builder {

        public static BCMCommerceManager create() {
            return MCommerceManagerImpl.getInstance();
        }

    }

    /*
        ----------------     handling mcommerce data --------------------------------
     */

    /**
     * Finishes the current mcommerce session.
     */
    void finishMCommerceSession();

    /**
     * Checks if an mcommerce session is currently active
     * @return true if there is an active mcommerce session
     */
    boolean isMCommerceSession();

    /**
     * Initializes an mcommerce session with intent data.
     * @param intentData the intent data uri
     */
    void initWithIntentData(Uri intentData);

    /**
     * Initializes an mcommerce session with intent data.
     * @param intentData the intent data
     */
    void initWithIntentData(BCMCommerceIntentData intentData);

    /**
     * Gets the current mcommerce session data
     * @return the session data
     */
    BCMCommerceIntentData getData();

    RequestType getRequestType();

    /*
     ----------------     finish session calls --------------------------------
     */

    /**
     * Finishes an active mcommerce session with success.
     */
    void finishWithSuccess(final Activity context, final String tokenId, final String serialNumber);

    /**
     * Finishes an active mcommerce session with error.
     */
    void finishWithError(final Activity context, final BCTokenException exception);

    /**
     * Finishes an active mcommerce session with cancel.
     */
    void finishWithCancel(final Activity context);

}
