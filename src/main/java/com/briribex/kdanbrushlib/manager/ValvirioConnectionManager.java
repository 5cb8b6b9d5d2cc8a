/*
 * Keeps one process-wide link between an activity and an external Valvirio service that reports
 * devices over Bluetooth LE. bindService starts and binds the service and registers a broadcast
 * receiver. Once the service connects, the binder is kept, the SDK config gets its debug flag, and
 * the app's package is registered with the service. initConnection looks for an already connected
 * device or checks that Bluetooth is usable, recording a string error code. Broadcasts and user
 * calls all end in dispatchUpdateState or the button dispatchers, which store the latest values
 * and notify every registered listener. Most of this work is posted through a Handler so it runs
 * after the current callback returns.
 */
package com.briribex.kdanbrushlib.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.valvirio.android.adonitsdk.IValvirioInterface;
import net.valvirio.android.adonitsdk.constants.ValvirioDevice;
import net.valvirio.android.adonitsdk.constants.ValvirioDeviceData;
import net.valvirio.android.adonitsdk.data.ValvirioSDKConfig;
import net.valvirio.android.adonitsdk.handlers.LogHandler;
import net.valvirio.android.adonitsdk.handlers.PointCorrectorHandler;

public class ValvirioConnectionManager {
    /**
     * Tag passed to LogHandler for every debug line from this class.
     */
    public String TAG = "ValvirioConnectionManager";
    /**
     * Request code given to startActivityForResult when asking the user to enable Bluetooth, so
     * the activity can match the result.
     */
    public static final int REQUEST_ENABLE_BT = 2;

    // Interface to the Valvirio Service
    private IValvirioInterface mBinder;
    private String packageName;
    private ValvirioSDKConfig valvirioSDKConfig;
    private PointCorrectorHandler pointCorrectorHandler;
    private Activity activity;
    /**
     * Starts as BLE_READY. onServiceConnected does its setup only while the code is still
     * BLE_READY.
     */
    private String errCode = "BLE_READY";
    static ValvirioConnectionManager instance;
    /**
     * A HashSet, so adding the same listener twice notifies it once, and the order of notification
     * is not defined.
     */
    private Set<ValvirioConnectionManagerListener> listeners = new HashSet<ValvirioConnectionManagerListener>();
    // State
    private int state = ValvirioDevice.STATE_NOT_INITIALIZED;
    /**
     * Last seen button positions, 0 for up and 1 for down, so only changes are forwarded to
     * listeners.
     */
    private int jotButton1 = 0;
    private int jotButton2 = 0;
    private double presure = 0;
    /**
     * Filled from the GATT-connected broadcast.
     */
    private String gBTAddress = "";

    /**
     * Creates the manager on the first call and returns that same object afterwards.
     */
    public static ValvirioConnectionManager instance() {
        if (instance == null) {
            instance = new ValvirioConnectionManager();
        }
        return instance;
    }

    /**
     * Only drops the activity reference, so an empty scan result no longer re-runs initConnection.
     * The binding and the receiver stay until unbindService.
     */
    public void detach() {
        activity = null;

    }

    private ValvirioConnectionManager() {

    }

    public int getState() {
        return state;
    }

    public String getError() {
        return errCode;
    }

    public double getRuntimePresure() {
        return presure;
    }

    public PointCorrectorHandler getPointCorrectorHandler() {
        return pointCorrectorHandler;
    }

    public IValvirioInterface getValvirioInterface() {
        return mBinder;
    }

    public void initConnection(Activity activity) {
        this.activity = activity;
        this.packageName = activity.getPackageName();
        // Needs the binder. Before the service connects this returns null, so the Bluetooth checks
        // below run instead.
        String btAddress = searchActiveValvirioDevice();
        if (btAddress != null) {
            // A device that is already connected skips the Bluetooth checks and leaves errCode as
            // it was.
            dispatchUpdateState(2);
        } else {
            // Reset first, so an earlier failure does not outlive a later successful check.
            errCode = "BLE_READY";
            final BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            // Ensures Bluetooth is available on the device and it is enabled. If not,
            // displays a dialog requesting user permission to enable Bluetooth.
            if (bluetoothAdapter == null) {
                errCode = "BT_NOT_SUPPORTED";
            } else if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                errCode = "BLE_NOT_SUPPORTED";
            } else if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                errCode = "PLEASE_ENABLE_BT";
            }
            // When Bluetooth is ready, state 1 is sent now only if the service is already bound.
            // Otherwise onServiceConnected sends it once the binding completes.
            if (errCode.equals("BLE_READY")) {
                if (mBinder != null) {
                    dispatchUpdateState(1);
                }
            } else {
                // Any failure sends state 10; listeners read the reason through getError.
                dispatchUpdateState(10);
            }
        }
    }

    /**
     * Returns the address of the first listed device in STATE_CONNECTED. Returns null when there
     * is no binder, no connected device, or the remote call fails.
     */
    private String searchActiveValvirioDevice() {
        String btAddress = null;
        if (mBinder != null) {
            try {
                List<ValvirioDevice> list = mBinder.getValvirioDevices();
                for (ValvirioDevice item : list) {
                    if (item.state == ValvirioDevice.STATE_CONNECTED) {
                        btAddress = item.btAddress;
                        break;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return btAddress;
    }

    // Service Connector
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LogHandler.getInstance().logDebug(TAG, "onServiceConnected");
            mBinder = IValvirioInterface.Stub.asInterface(service);
            // When an error was recorded before the service connected, none of the setup below
            // runs: no state change, no config update, no broadcast registration.
            if (errCode.equals("BLE_READY") && mBinder != null) {
                // The Handler uses the looper of the thread running this callback. Posting defers
                // the remote calls until after the callback returns.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        dispatchUpdateState(1);
                        try {
                            valvirioSDKConfig = mBinder.getValvirioSDKConfig();
                            if (valvirioSDKConfig != null) {
                                // The config fetched from the service gets its debug flag set and
                                // is written back to the service.
                                valvirioSDKConfig.FLAG_DEBUG = true;
                                mBinder.setValvirioSDKConfig(valvirioSDKConfig);
                            }
                            mBinder.registerBroadcast(packageName);
                            // A device already connected through the service moves the state
                            // straight from 1 to 2.
                            if (ValvirioConnectionManager.this.searchActiveValvirioDevice() != null) {
                                dispatchUpdateState(2);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // After a disconnect, getValvirioInterface returns null until the service connects
            // again.
            mBinder = null;
        }
    };

    public void bindService(Activity act) {
        try {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("net.valvirio.android.adonitservice.ValvirioService");
            Intent eintent = new Intent(createExplicitFromImplicitIntent(act, serviceIntent));
            // The service is started as well as bound, so it keeps running after unbindService,
            // since a started service outlives its bindings.
            act.startService(eintent);
            act.bindService(eintent, mConn, Context.BIND_AUTO_CREATE);
            act.registerReceiver(mGattUpdateReceiver, mIntentFilter());
        } catch (Exception e) {
            errCode = "NO_SERVICE";
        }
    }

    public void unbindService(Activity act) {
        try {
            // If unbinding throws, the receiver stays registered, because unregisterReceiver is
            // not reached.
            act.unbindService(mConn);
            act.unregisterReceiver(mGattUpdateReceiver);
        } catch (Exception e) {
            errCode = "NO_SERVICE";
        }
    }

    /**
     * State 4 is sent before scanAndConnect(5) is called. A failure of that call, including a
     * missing binder, is only printed, so the state stays 4.
     */
    public void connectJot() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                dispatchUpdateState(4);
                try {
                    mBinder.scanAndConnect(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends state 5, then calls setCommand(2, 0); failures are only printed.
     */
    public void disconnectJot() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                dispatchUpdateState(5);
                try {
                    mBinder.setCommand(2, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns an explicit intent only when exactly one installed service matches. Zero matches or
     * several matches give null.
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        // Retrieve all services that can match the given intent
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);

        // Make sure only one match was found
        if (resolveInfo == null || resolveInfo.size() == 0) {
            return null;
        } else if (resolveInfo.size() > 1) {
            return null;
        } else if (resolveInfo.size() == 1) {
            // Get component info and create ComponentName
            ResolveInfo serviceInfo = resolveInfo.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);

            // Create a new intent. Use the old one for extras and such reuse
            Intent explicitIntent = new Intent(implicitIntent);

            // Set the component to be explicit
            explicitIntent.setComponent(component);

            return explicitIntent;
        }
        return null;

    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if ("net.valvirio.android.adonitsdk.ble.ACTION_GATT_CONNECTED".equals(action)) {
                gBTAddress = intent.getStringExtra("bundleGetValvirioDeviceConnectedID");
            } else if ("net.valvirio.android.adonitsdk.ble.ACTION_GATT_DISCONNECTED".equals(action)) {

            } else if ("net.valvirio.android.adonitsdk.ble.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {

            } else if ("net.valvirio.android.adonitsdk.ble.ACTION_DATA_AVAILABLE".equals(action)) {

            } else if ("net.valvirio.android.adonitsdk.ble.ACTION_SCAN_RESULT".equals(action)) {
                LogHandler.getInstance().logDebug(TAG, "ACTION_SCAN_RESULT ");
                // The scan result list is logged device by device, then handled on the posted
                // runnable.
                List<ValvirioDevice> devices = intent.getParcelableArrayListExtra("bundleGetScanResult");
                LogHandler.getInstance().logDebug(TAG, "Recognized: " + devices.size() + ", Scan Sensitivity:" + (valvirioSDKConfig != null ? String.valueOf(valvirioSDKConfig.getDiscoveryDistance()) : "n/a"));
                for (ValvirioDevice dev : devices) {
                    LogHandler.getInstance().logDebug(TAG, "\n    " + dev.btAddress + ", " + dev.averageRSSI + ", " + dev.advertiseName);
                }
                LogHandler.getInstance().logDebug(TAG, "devices.size() == " + devices.size());

                final List<ValvirioDevice> finalDevices = devices;
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        LogHandler.getInstance().logDebug(TAG, "devices.size() == " + finalDevices.size());
                        // At least one device sends state 1. With none, and an activity still
                        // attached, initConnection runs again and state 7 is sent after it. For
                        // example, with Bluetooth off, listeners see 10 and then 7, and getState
                        // ends at 7.
                        if (finalDevices.size() > 0) {
                            dispatchUpdateState(1);
                        } else {
                            if (activity != null) {
                                initConnection(activity);
                                dispatchUpdateState(7);
                            }
                        }
                    }
                });

            } else if ("net.valvirio.android.adonitsdk.ble.ACTION_DEVICE_UPDATE".equals(action)) {
				intent.getStringExtra("bundleGetValvirioDeviceID");
				// The device data carries pressure and two button flags. It is read inside the
				// runnable, so the values belong to this broadcast.
				final ValvirioDeviceData valvirioDevice = intent.getParcelableExtra("bundleGetValvirioDevice");

                Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        presure = valvirioDevice.pressure;
                        // Only edges are sent. For example, btn1 true while jotButton1 is 0 sends
                        // a press and sets 1; further true updates send nothing; the first false
                        // sends a release and resets to 0.
                        if (valvirioDevice.btn1 && jotButton1 == 0) {
                            dispatchButton1Click(true);
                            jotButton1 = 1;
                        } else if (!valvirioDevice.btn1 && jotButton1 == 1) {
                            dispatchButton1Click(false);
                            jotButton1 = 0;
                        }
                        if (valvirioDevice.btn2 && jotButton2 == 0) {
                            dispatchButton2Click(true);
                            jotButton2 = 1;
                        } else if (!valvirioDevice.btn2 && jotButton2 == 1) {
                            dispatchButton2Click(false);
                            jotButton2 = 0;
                        }
                    }
                });

            } else if ("net.valvirio.android.adonitsdk.ble.ACTION_STATE_UPDATE".equals(action)) {
				// Defaults to 1 when the extra is missing. The value is passed to listeners
				// unchanged.
				final int status = intent.getIntExtra("bundleGetDeviceUpdate", 1);

				Handler handler = new Handler();
				handler.post(new Runnable() {
					public void run() {
						dispatchUpdateState(status);
					}
				});

            } else if ("net.valvirio.android.adonitsdk.ble.ACTION_BATTERY_UPDATE".equals(action)) {
                intent.getIntExtra("bundleGetBattery", 0);
            }
        }
    };

    /**
     * Lists the broadcast actions the receiver is registered for in bindService.
     */
    private static IntentFilter mIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("net.valvirio.android.adonitsdk.ble.ACTION_GATT_CONNECTED");
        intentFilter.addAction("net.valvirio.android.adonitsdk.ble.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("net.valvirio.android.adonitsdk.ble.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("net.valvirio.android.adonitsdk.ble.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("net.valvirio.android.adonitsdk.ble.ACTION_SCAN_RESULT");
        intentFilter.addAction("net.valvirio.android.adonitsdk.ble.ACTION_DEVICE_UPDATE");
        intentFilter.addAction("net.valvirio.android.adonitsdk.ble.ACTION_STATE_UPDATE");

        return intentFilter;
    }

    /**
     * Listeners are called on the thread that runs the dispatch, usually the posted Handler's
     * thread.
     */
    public interface ValvirioConnectionManagerListener {
        void updateState(int state);

        void onJotButton1Click(boolean isDown);

        void onJotButton2Click(boolean isDown);
    }

    public void addValvirioConnectionManagerListener(ValvirioConnectionManagerListener listener) {
        listeners.add(listener);
    }

    public void removeValvirioConnectionManagerListener(ValvirioConnectionManagerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stores the state before notifying, so getState already returns the new value inside a
     * listener callback.
     */
    private void dispatchUpdateState(int state) {
        this.state = state;
        for (ValvirioConnectionManagerListener listener : listeners) {
            listener.updateState(state);
        }
    }

    /**
     * Button events only notify listeners; they do not change the stored state.
     */
    private void dispatchButton1Click(boolean isDown) {
        for (ValvirioConnectionManagerListener listener : listeners) {
            listener.onJotButton1Click(isDown);
        }
    }
    private void dispatchButton2Click(boolean isDown) {
        for (ValvirioConnectionManagerListener listener : listeners) {
            listener.onJotButton2Click(isDown);
        }
    }

}
