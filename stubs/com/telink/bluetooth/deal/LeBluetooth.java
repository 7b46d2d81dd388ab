/*
 * Stand-in for the Telink mesh SDK (not served): answers from the phone's Bluetooth adapter.
 */
package com.telink.bluetooth.deal;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class LeBluetooth {
    private static final LeBluetooth instance = new LeBluetooth();
    private boolean isPassthrough;

    public static LeBluetooth getInstance() {
        return instance;
    }

    public void setISPassthrought(boolean isPassthrough) {
        this.isPassthrough = isPassthrough;
    }

    public boolean isSupport(Context context) {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean enable(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.enable();
    }
}
