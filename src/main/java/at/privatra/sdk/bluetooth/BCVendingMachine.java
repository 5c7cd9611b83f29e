/*
 * Declares what a found vending machine offers: connecting by device address, choosing a product,
 * then cancelling or finalizing the payment, plus read access to amount, currency, merchant, name,
 * SSID, products, state and token. Results come back through the two nested callbacks, one for
 * connection changes and one for product drops and payment requests, each with an Exception
 * argument.
 */
package at.privatra.sdk.bluetooth;

import java.util.List;

/**
 * A vending machine found by {@link BCBluetoothManager#startScanForVendingMachines()}.
 */
public interface BCVendingMachine {

    void connect(String deviceAddress);

    void disconnect();

    void didSelectProduct(BCVendingMachineProduct product);

    void cancelPayment();

    void finalizePayment(String paymentId, String sessionId);

    int getAmount();

    String getCurrency();

    String getMerchant();

    String getName();

    String getSSID();

    List<BCVendingMachineProduct> getProducts();

    BCVendingMachineState getState();

    String getToken();

    void setConnectionCallback(BCVendingMachineConnectionCallback connectionCallback);

    void setProductCallback(BCVendingMachineProductCallback productCallback);

    interface BCVendingMachineConnectionCallback {

        void didConnect(BCVendingMachine vendingMachine, Exception connectionError);

        void didDisconnect(BCVendingMachine vendingMachine, Exception disconnectionError);
    }

    interface BCVendingMachineProductCallback {

        void didDropProduct(BCVendingMachine vendingMachine, Exception dropError);

        void requestPayment(BCVendingMachine vendingMachine, Exception error);
    }
}
