/*
 * Gathers the steps of one operation and writes them as a single debug line on flush, then starts
 * over; both methods are synchronized so several threads may add.
 */
package at.privatra.sdk.bluetooth.internal;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Collects the steps of one Bluetooth operation and logs them together.
 */
public class TraceLog {

    public String tag;
    public String name;
    public ArrayList<String> entries = new ArrayList<>();

    public TraceLog(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public synchronized void add(String entry) {
        entries.add(entry);
    }

    public synchronized void flush() {
        // E.g. name "connect" with entries "scan" and "gatt" logs "connect: scan -> gatt"; no
        // entries log nothing.
        if (!entries.isEmpty())
            BleLog.debug(tag, name + ": " + TextUtils.join(" -> ", entries));
        entries.clear();
    }
}
