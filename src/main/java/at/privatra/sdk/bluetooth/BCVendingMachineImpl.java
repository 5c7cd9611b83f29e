package at.privatra.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import at.privatra.sdk.core.BCDateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the Vending Machine details returned by the backend.
 * Also stores info required during communication with the Vending Machine.
 * @see BCBluetoothManagerImpl as they are needed for communication with Vending Machines.
 */

public class BCVendingMachineImpl implements BCVendingMachine, BCBluetoothManagerImpl.BCBluetoothManagerCallbackInternal, Parcelable {

    /**
     * The id of the Vending Machine.
     */
    public int vendingMachineId;
    /**
     * The name of the Vending Machine.
     */
    public String name;
    public Date createdAt;
    public Date updatedAt;

    public int merchantId;
    public String branch;
    public int productCount;

    public List<BCVendingMachineProduct> products;

    public BluetoothDevice bluetoothDevice;
    public byte[] publicKey;
    public byte[] sharedSecret;

    public BCVendingMachineState state;

    /**
     * These callbacks are static, so every instance shares them. Setting one on any machine
     * replaces it for all machines.
     */
    public static BCVendingMachineConnectionCallback connectionCallback;
    public static BCVendingMachineProductCallback productCallback;

    public String merchant;
    public int amount;
    public String currency;

    public String location;

    public String token;

    /**
     * The Bluetooth device address.
     */
    public String deviceAddress;
    public boolean enabled;

    /**
     * Creates an empty Vending Machine.
     */
    public BCVendingMachineImpl() {
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    /**
     * Creates a new Vending Machine from the JSON data returned by the backend.
     */
    public BCVendingMachineImpl(String ssid, JSONObject data) throws JSONException {
        // isNull is true for a missing key and for an explicit JSON null. In both cases the field
        // keeps its default, 0 for ints and null for objects.
        if (!data.isNull("id")) {
            vendingMachineId = data.getInt("id");
        }
        if (!data.isNull("name")) {
            this.name = data.getString("name");
        } else {
            // Same fallback order as getName, applied at construction: the SSID first, then
            // "Unnamed".
            if (ssid != null) {
                this.name = ssid;
            } else {
                this.name = "Unnamed";
            }
        }
        if (!data.isNull("created_at")) {
            // Backend timestamps are parsed in GMT using the long date format.
            createdAt = BCDateTimeUtil.dateFromString(data.getString("created_at"), BCDateTimeUtil.DATE_FORMAT_LONG, BCDateTimeUtil.TIME_ZONE_GMT);
        }

        if (!data.isNull("updated_at")) {
            updatedAt = BCDateTimeUtil.dateFromString(data.getString("updated_at"), BCDateTimeUtil.DATE_FORMAT_LONG, BCDateTimeUtil.TIME_ZONE_GMT);
        }

        if (!data.isNull("merchant_id")) {
            merchantId = data.getInt("merchant_id");
        }

        if (!data.isNull("branch")) {
            branch = data.getString("branch");
        }
    }

    /**
     * Called during a successful connection with a Vending Machine.
     */
    @Override
    public void didConnectToVendingMachine(BCVendingMachineImpl vendingMachine, Exception e) {
        // Only forward the event if it concerns this vending machine.
        if (vendingMachine == this) {
            if (connectionCallback != null) {
                connectionCallback.didConnect(this, e);
            }
        }
    }

    /**
     * Called during a successful disconnection with a Vending Machine.
     */
    @Override
    public void didDisconnectFromVendingMachine(BCVendingMachineImpl vendingMachine, Exception e) {
        // Only forward the event if it concerns this vending machine.
        if (vendingMachine == this) {
            if (connectionCallback != null) {
                connectionCallback.didDisconnect(this, e);
            }
        }
    }

    /**
     * Can be called by the user to signal the selection of a product.
     *
     * @param product the product which was selected.
     */
    @Override
    public void didSelectProduct(BCVendingMachineProduct product) {
        BCBluetoothManager.Instance.getInstance().selectProduct(product);
    }

    /**
     * Can be called by the user to signal the cancellation of a payment.
     */
    @Override
    public void cancelPayment() {
        if (BCBluetoothManager.Instance.getInstance() == null) {
            throw null;
        }
    }

    /**
     * Can be called by the user to signal the finalization of a payment.
     *
     * @param paymentId The paymentId of the session.
     */
    @Override
    public void finalizePayment(String paymentId, String sessionId) {
        BCBluetoothManager.Instance.getInstance().finalizePayment(paymentId, sessionId);
    }

    /**
     * This method is called when a product was dropped in a Vending Machine.
     *
     * @param exception A exception object indication the success/failure of the drop.
     */
    @Override
    public void didDropProduct(Exception exception) {
        if (productCallback != null) {
            productCallback.didDropProduct(this, exception);
        }
    }

    /**
     * Informs the product callback that a payment is requested.
     *
     * @param exception A exception object indication the success/failure of the payment.
     */
    @Override
    public void requestPayment(Exception exception) {
        if (productCallback != null) {
            productCallback.requestPayment(this, exception);
        }
    }

    /**
     * Can be called by the user to disconnect from a Vending Machine.
     */
    @Override
    public void disconnect() {
        BCBluetoothManager.Instance.getInstance().resetConnection();
    }

    /**
     * Can be called by the user to connect with a Vending Machine.
     */
    @Override
    public void connect(String deviceAdress) {
        this.deviceAddress = deviceAdress;
        // Registers this instance as the manager's internal callback before connecting, so
        // connection events reach didConnectToVendingMachine and didDisconnectFromVendingMachine
        // here.
        BCBluetoothManager.Instance.getInstance().setInternalCallback(this);
        BCBluetoothManager.Instance.getInstance().connect(this);
    }

    /**
     * @return The amount to be paid of the current session.
     */
    @Override
    public int getAmount() {
        return amount;
    }

    /**
     * @return The amount currency.
     */
    @Override
    public String getCurrency() {
        return currency;
    }

    /**
     * Returns the name of the connected Vending Machine.
     *
     * @return The Vending Machine name.
     */
    @Override
    public String getName() {
        // Falls back from the backend name to the Bluetooth device name, then to "Unnamed". For
        // example, a null name with no device gives "Unnamed".
        return name == null ? getSSID() != null ? getSSID() : "Unnamed" : name;
    }

    @Override
    public String getSSID() {
        // Null when no device is attached, which lets getName move on to its last fallback.
        return bluetoothDevice != null ? bluetoothDevice.getName() : null;
    }

    /**
     * Returns the products of the Vending Machine.
     *
     * @return The products of the Vending Machine.
     */
    @Override
    public List<BCVendingMachineProduct> getProducts() {
        return products;
    }

    /**
     * Returns the state of the current Vending Machine.
     *
     * @return The current state of the Vending Machine.
     */
    @Override
    public BCVendingMachineState getState() {
        return state;
    }

    /**
     * @param connectionCallback The callback object which informs the Developer Integration about changes in the connection.
     */
    @Override
    public void setConnectionCallback(BCVendingMachineConnectionCallback connectionCallback) {
        // Writes the shared static field, not a per-instance value.
        BCVendingMachineImpl.connectionCallback = connectionCallback;
    }

    /**
     * @param productCallback The callback object which informs the Developer Integration about product selection/payment.
     */
    @Override
    public void setProductCallback(BCVendingMachineProductCallback productCallback) {
        BCVendingMachineImpl.productCallback = productCallback;
    }

    /**
     * @param location The parsed payment location of the session.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public String getMerchant() {
        return merchant;
    }

    /**
     * @return The payment location of the session.
     */
    public String getLocation() {
        return location;
    }

    /**
     * @return The payment token of the session.
     */
    @Override
    public String getToken() {
        return token;
    }

    // -----------------------------------------------------------------------------------------------------------------------------------------------------------------

    public BCVendingMachineImpl(Parcel in) {
        // Reads fields in the same order that writeToParcel writes them, so keep both lists in
        // step.
        vendingMachineId = in.readInt();
        name = in.readString();
        createdAt = (Date) in.readSerializable();
        updatedAt = (Date) in.readSerializable();
        merchantId = in.readInt();
        branch = in.readString();
        productCount = in.readInt();
        // Reads the list written by writeTypedList, which may be null.
        products = in.createTypedArrayList(BCVendingMachineProduct.CREATOR);
        bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        // createByteArray returns null when a null array was written, so a missing key or secret
        // survives the round trip.
        publicKey = in.createByteArray();
        sharedSecret = in.createByteArray();
        String stateName = in.readString();
        // valueOf throws IllegalArgumentException for a name that matches no BCVendingMachineState
        // constant.
        state = stateName != null ? BCVendingMachineState.valueOf(stateName) : null;
        merchant = in.readString();
        amount = in.readInt();
        currency = in.readString();
        location = in.readString();
        this.token = in.readString();
        deviceAddress = in.readString();
        // Any non-zero byte reads back as true.
        enabled = in.readByte() != 0;
    }


    public boolean isEnabled() {
        return this.enabled;
    }

    public void setProducts(List<BCVendingMachineProductImpl> products) {
        // Copies into a new list, so later changes to the caller's list are not seen here. A null
        // argument makes addAll throw NullPointerException.
        this.products = new ArrayList<>();
        this.products.addAll(products);
    }

    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setState(BCVendingMachineState state) {
        this.state = state;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public static final Parcelable.Creator<BCVendingMachineImpl> CREATOR = new Parcelable.Creator<BCVendingMachineImpl>() {
        @Override
        public BCVendingMachineImpl createFromParcel(Parcel in) {
            return new BCVendingMachineImpl(in);
        }

        @Override
        public BCVendingMachineImpl[] newArray(int size) {
            return new BCVendingMachineImpl[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly. Adding, removing or
        // reordering a field on one side only shifts every later read.
        dest.writeInt(vendingMachineId);
        dest.writeString(name);
        dest.writeSerializable(createdAt);
        dest.writeSerializable(updatedAt);
        dest.writeInt(merchantId);
        dest.writeString(branch);
        dest.writeInt(productCount);
        dest.writeTypedList(products);
        dest.writeParcelable(bluetoothDevice, flags);
        dest.writeByteArray(publicKey);
        dest.writeByteArray(sharedSecret);
        // The state is sent as its enum name so that a missing state can be sent as null. The
        // reader turns a null string back into a null state.
        dest.writeString(state != null ? state.name() : null);
        dest.writeString(merchant);
        dest.writeInt(amount);
        dest.writeString(currency);
        dest.writeString(location);
        dest.writeString(token);
        dest.writeString(deviceAddress);
        // The flag is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
