package mobile.application.smartnd.activity;

import android.bluetooth.BluetoothSocket;

/** Holds the socket of the connected printer. */
public class DeviceList {

    private static BluetoothSocket socket;

    public static BluetoothSocket getSocket() {
        return socket;
    }
}
