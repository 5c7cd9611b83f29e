/*
 * Runs a BlueBuy purchase end to end against a simulated vending machine on a shadowed phone with
 * Bluetooth LE, permissions and location set up. It opens a wallet with a card, feeds the
 * machine's connect code to the scanner fragment, answers the permission dialogs raised along the
 * way and buys the first listed product by swiping approve. The helpers answer the system
 * permission dialog and find fragments nested in child fragment managers. It checks the machine's
 * drop and the server order, then scans again with the adapter off and expects the
 * activate-Bluetooth message and no second drop.
 */
package com.jalmevio.privatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import at.privatra.sdk.ui.BCFragmentScanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import vendingmachine.VendingMachine;

/** BlueBuy, a purchase from a Bluetooth vending machine started by its connect?ssid= QR code. */
@RunWith(HostRunner.class)
public class BlueBuyTest {
    /**
     * The same name is given to the simulated machine and put in the scanned code's ssid.
     */
    static final String MACHINE = "BF-PRIVATRA-01";

    /** The user taps "Allow" on the system's permission dialog: granted, and the result delivered as the system does. */
    static void allow(Host host) {
        Activity a = host.top();
        // Takes the permissions from the top activity's last request, so it must be called right
        // after the request it answers.
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The results array is all zeros, which is PackageManager.PERMISSION_GRANTED, one entry
        // per permission asked.
        Intent result = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length]);
        // Delivers the result through the activity's own dispatch with the original request code,
        // so the requester's result callback runs before host.settle() is called.
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, shadowOf(a).getLastRequestedPermission().requestCode), ClassParameter.from(Intent.class, result));
        host.settle();
    }

    static <T> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Depth-first: a match is returned at once, otherwise added fragments are searched
            // through their child managers; null means no fragment of the type was found.
            T found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The card's scanner button, the camera allowed the first time, and the machine's QR code in front of the camera. */
    static void scanMachineCode(Host host) {
        host.click(R.id.cardview_button_open_scanner);
        // allow runs only when a permission was requested and the camera is not yet granted, so on
        // the second scan, with the camera already granted, no dialog is answered.
        if (shadowOf(host.top()).getLastRequestedPermission() != null && RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) allow(host);
        // The code goes straight to the scanner fragment's handleScanResult instead of through the
        // camera; if no scanner fragment is found, this call fails on null.
        fragment(((FragmentActivity) host.top()).getSupportFragmentManager(), BCFragmentScanner.class)
                .handleScanResult("https://localhost:8443/bluebuy/connect?ssid=" + MACHINE);
        host.settle();
    }

    @Test
    public void buysOneProductThenAdapterOffAsksToTurnOnBluetooth() throws Exception {
        // the phone: Bluetooth LE hardware, adapter on, the install-time Bluetooth permissions, location services on
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // The machine is switched on with the same adapter object the test later turns off.
        VendingMachine machine = VendingMachine.switchOn(adapter, MACHINE, "00:11:22:33:44:55");

        Host host = new Host();
        Till.walletWithCard(host);
        scanMachineCode(host);
        allow(host); // location, asked for the Bluetooth scan
        Till.waitFor(host, () -> Till.shown(host, R.id.cell_bluebuy_text));
        ViewGroup products = host.top().findViewById(R.id.fragment_bluebuy_recyclerview);
        // The machine offers three products; the first is picked below.
        assertEquals(3, products.getChildCount());
        products.getChildAt(0).performClick(); // Water, 1.50
        Till.waitFor(host, () -> Till.shown(host, R.id.approve));
        assertTrue(host.screen(), Till.text(host, R.id.message).contains("1.50")); // the amount to confirm
        Till.swipe(host, R.id.approve);
        // Waits for both the drop and the approve control leaving the screen, so the assertions
        // below see the finished payment.
        Till.waitFor(host, () -> !machine.dropped.isEmpty() && !Till.shown(host, R.id.approve));
        System.out.println("messages exchanged:\n  " + String.join("\n  ", machine.messages) + "\n" + host.screen());

        assertEquals(1, machine.dropped.size());
        assertEquals("1", machine.dropped.get(0).getString("product"));
        JSONObject order = Till.get("orders/" + machine.dropped.get(0).getString("tx"));
        assertEquals("success", order.getString("status"));
        // The 1.50 shown on screen matches 150 here, the amount times 100.
        assertEquals(150, order.getInt("amount"));
        assertTrue(host.screen(), host.screen().contains("1.50")); // the payment done

        // a second attempt with the Bluetooth adapter off
        shadowOf(adapter).setEnabled(false);
        // The camera permission is already granted here, so scanMachineCode answers no dialog.
        scanMachineCode(host);
        System.out.println("SECOND\n" + host.screen());
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.privatra_sdk_ui_bluebuy_activate_bluetooth_msg)));
        // The drop count stays at one, showing the second attempt did not reach the machine.
        assertEquals(1, machine.dropped.size());
    }
}
