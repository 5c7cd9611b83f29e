package com.jalmevio.privatra;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import at.privatra.sdk.bluetooth.*;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import vendingmachine.VendingMachine;

@RunWith(HostRunner.class)
public class BlueBuyScratchTest {
    static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
    }

    @Test
    public void scratch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        VendingMachine machine = VendingMachine.switchOn(adapter, "BF-PRIVATRA-01", "00:11:22:33:44:55");
        BCBluetoothManager m = BCBluetoothManager.Instance.init(app, BCBluetoothManager.Environment.PRODUCTION);
        final BCVendingMachine[] found = new BCVendingMachine[1];
        m.setCallback(new BCBluetoothManager.BCBluetoothManagerCallback() {
            public void onBluetoothPermissionMissing(String[] p) { System.out.println("PERM " + String.join(",", p)); }
            public void didFinishScanForVendingMachines(List<BCVendingMachine> l, Exception e) { System.out.println("FINISH " + l.size() + " " + e); }
            public void didFindVendingMachine(BCVendingMachine v) { System.out.println("FOUND " + v.getName() + " " + v.getSSID()); found[0] = v; }
        });
        m.startScanForVendingMachines();
        idle();
        found[0].setConnectionCallback(new BCVendingMachine.BCVendingMachineConnectionCallback() {
            public void didConnect(BCVendingMachine v, Exception e) { System.out.println("CONNECT " + e + " products=" + v.getProducts()); }
            public void didDisconnect(BCVendingMachine v, Exception e) { System.out.println("DISCONNECT " + e); }
        });
        found[0].setProductCallback(new BCVendingMachine.BCVendingMachineProductCallback() {
            public void didDropProduct(BCVendingMachine v, Exception e) { System.out.println("DROP " + e + " " + v.getAmount() + " " + v.getMerchant()); }
            public void requestPayment(BCVendingMachine v, Exception e) { System.out.println("REQPAY " + e + " " + v.getAmount() + " " + v.getToken() + " " + v.getCurrency()); }
        });
        m.stopScanForVendingMachines();
        found[0].connect("912345678");
        idle();
        System.out.println("STATE " + found[0].getState());
        found[0].didSelectProduct(found[0].getProducts().get(0));
        idle();
        System.out.println("STATE " + found[0].getState());
        BCBluetoothManagerImpl impl = BCBluetoothManager.Instance.getInstance();
        ((BCVendingMachineImpl) found[0]).setState(BCVendingMachineState.PAYMENT_DONE);
        new Thread(() -> impl.scanner.sendPayload("{\"tx\":\"abc\",\"product\":\"1\",\"vend\":true}".getBytes())).start();
        idle();
        System.out.println("STATE " + found[0].getState() + " dropped=" + machine.dropped);
        for (String s : machine.messages) System.out.println("MSG " + s);
    }
}
