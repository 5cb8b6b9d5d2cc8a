/*
 * Holds the constants the SDK shares: Bundle keys, message codes, writing-style codes, broadcast
 * action and extra names, and Bluetooth GATT UUID strings. Every member is static, so callers read
 * them through the class without making an instance. supportedDeviceList and JotWritingStyle are
 * not final, so any code in the process can change them, and every later reader sees the new
 * value. The current writing style starts as JotWritingStyleRightAverage (1).
 */
package net.valvirio.android.adonitsdk.constants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * CONST strings or int values for the Valvirio SDK
 */
public class SDKConstants {

    public static final String SDK_LIBRARY_VERSION = "2016.03.05";

    /* Valvirio service class name */
    public static final String VALVIRIO_SERVICE_PACKAGE_NAME = "net.valvirio.android.adonitservice.ValvirioService";

    /* Bundle Strings */
    public static final String BUNDLE_GET_SCAN_RESULT = "bundleGetScanResult";
    /**
     * Keys for values stored in an Android Bundle; the writer and the reader must use the same
     * string, so renaming one breaks the exchange.
     */
    public static final String BUNDLE_GET_DEVICE_UPDATE = "bundleGetDeviceUpdate";
    public static final String BUNDLE_GET_BATTERY = "bundleGetBattery";
    public static final String BUNDLE_VALVIRIO_DEVICE_DATA = "bundleGetValvirioDevice";
    public static final String BUNDLE_VALVIRIO_DEVICE_DATA_ID = "bundleGetValvirioDeviceID";
    public static final String BUNDLE_VALVIRIO_DEVICE_CONNECTED_ID = "bundleGetValvirioDeviceConnectedID";
    public static final String BUNDLE_GET_DEVICES_LIST = "bundleGetDeviceList";

    /* Message codes */
    public static final int MESSAGE_OK = 1000;
    /**
     * Codes run from 1000 to 1002, so a new code needs a value none of these use, such as 1003,
     * for handlers to tell them apart.
     */
    public static final int MESSAGE_NO_DEVICE = 1001;
    public static final int MESSAGE_CONNECTING = 1002;

    /* Currently supported devices */
    public static ArrayList<String> supportedDeviceList = new ArrayList<String>(Arrays.asList("JS", "JP", "JX", "Ink"));

    /* Jot service uuid */
    public static final String JOT_SERVICE_STRING = "dcd68980-aadc-11e1-a22a-0002a5d5c51b";

    /* Jot writing styles */
    public static final int JotWritingStyleRightVertical = 0;
    /**
     * Right-hand styles use 0 to 2 and left-hand styles use 3 to 5, so a style value v is
     * left-handed when v >= 3; for example JotWritingStyleLeftAverage is 4.
     */
    public static final int JotWritingStyleRightAverage = 1;
    public static final int JotWritingStyleRightHorizontal = 2;
    public static final int JotWritingStyleLeftVertical = 3;
    public static final int JotWritingStyleLeftAverage = 4;
    public static final int JotWritingStyleLeftHorizontal = 5;

    /* Current write style */
    public static int JotWritingStyle = JotWritingStyleRightAverage;

    /* Strings used for Bluetooth Connection */
    public final static String ACTION_GATT_CONNECTED           = "net.valvirio.android.adonitsdk.ble.ACTION_GATT_CONNECTED";
    /**
     * Action names share the net.valvirio.android.adonitsdk.ble. prefix, and a receiver's filter
     * must list the exact string.
     */
    public final static String ACTION_GATT_DISCONNECTED        = "net.valvirio.android.adonitsdk.ble.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "net.valvirio.android.adonitsdk.ble.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE           = "net.valvirio.android.adonitsdk.ble.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA                      = "net.valvirio.android.adonitsdk.ble.EXTRA_DATA";
    public final static String EXTRA_DATA_STRING               = "net.valvirio.android.adonitsdk.ble.EXTRA_DATA_STRING";
    public final static String EXTRA_DATA_UUID                 = "net.valvirio.android.adonitsdk.ble.EXTRA_DATA_UUID";

    public final static String ACTION_DEVICE_UPDATE            = "net.valvirio.android.adonitsdk.ble.ACTION_DEVICE_UPDATE";
    public final static String ACTION_SCAN_RESULT               = "net.valvirio.android.adonitsdk.ble.ACTION_SCAN_RESULT";
    public final static String ACTION_STATE_UPDATE             = "net.valvirio.android.adonitsdk.ble.ACTION_STATE_UPDATE";
    public final static String ACTION_BATTERY_UPDATE           = "net.valvirio.android.adonitsdk.ble.ACTION_BATTERY_UPDATE";
    /**
     * Unlike the other actions, this one uses the net.valvirio.android.configapp. prefix, so a
     * filter for it must match that prefix.
     */
    public final static String ACTION_COMMAND_SET               = "net.valvirio.android.configapp.ACTION_COMMAND_SET";

    /**
     * GATT UUIDs in the Bluetooth base form 0000xxxx-0000-1000-8000-00805f9b34fb, where xxxx is
     * the 16-bit assigned number; only that part differs between these constants.
     */
    public final static String UUID_2A20                       = "00002a20-0000-1000-8000-00805f9b34fb";
    public final static String SMEASURE_UUID                   = "00002a21-0000-1000-8000-00805f9b34fb";
    public final static String BATTERY_UUID                    = "00002a19-0000-1000-8000-00805f9b34fb";
    public final static String UUID_2A22                       = "00002a22-0000-1000-8000-00805f9b34fb";
    public final static String AGGREGRATE_INPUT_UUID           = "00002a5a-0000-1000-8000-00805f9b34fb";
    public final static String SERIAL_UUID                     = "00002a25-0000-1000-8000-00805f9b34fb";
    public final static String MODEL_UUID                      = "00002a24-0000-1000-8000-00805f9b34fb";
    public final static String FIRMWARE_UUID                   = "00002a26-0000-1000-8000-00805f9b34fb";
    public final static String FRIENDLY_UUID                   = "00002a2f-0000-1000-8000-00805f9b34fb";
    public final static String HARDWARE_UUID                   = "00002a27-0000-1000-8000-00805f9b34fb";
    public final static String LED_UUID                        = "00002a2e-0000-1000-8000-00805f9b34fb";
    /**
     * Uses the same base form with 2902, the standard Client Characteristic Configuration
     * descriptor, which a client writes to turn on notifications.
     */
    public final static String CLIENT_CHARACTERISTIC_CONFIG    = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * These keep their raw numbers as names, so only the value shows which characteristic each one
     * matches.
     */
    public final static String UUID_2A2C                       = "00002a2c-0000-1000-8000-00805f9b34fb";
    public final static String UUID_2A2D                       = "00002a2d-0000-1000-8000-00805f9b34fb";
    public final static String UUID_2A58                       = "00002a58-0000-1000-8000-00805f9b34fb";

    /* Used for connecting to the nearest device */
    public final static String CONNECT_NEAREST = "Nearest";
}
