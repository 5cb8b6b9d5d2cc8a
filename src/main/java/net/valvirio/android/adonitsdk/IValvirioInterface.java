/*
 * Client side of a binder interface to a stylus service: asInterface turns the service's IBinder
 * into an IValvirioInterface, either the in-process object or a Proxy. Each Proxy method writes
 * the interface token and its arguments into a Parcel and sends it with that method's transaction
 * code. It then checks the reply for a remote exception and reads the result. Parcels come from
 * Parcel.obtain and every path returns them with recycle. Calls block until the service replies
 * and throw RemoteException when the binder transaction fails.
 */
package net.valvirio.android.adonitsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import net.valvirio.android.adonitsdk.constants.ValvirioDevice;
import net.valvirio.android.adonitsdk.constants.ValvirioDeviceData;
import net.valvirio.android.adonitsdk.constants.ValvirioPoint;
import net.valvirio.android.adonitsdk.data.ValvirioSDKConfig;

import java.util.List;

/**
 * The stylus service's AIDL interface in its Java form. The service itself runs in a separate app
 * (a device driver) that is not part of this program; without it nothing binds and the connection
 * manager stays disconnected.
 */
public interface IValvirioInterface extends IInterface {

    List<ValvirioDevice> getValvirioDevices() throws RemoteException;

    ValvirioSDKConfig getValvirioSDKConfig() throws RemoteException;

    void setValvirioSDKConfig(ValvirioSDKConfig config) throws RemoteException;

    void registerBroadcast(String packageName) throws RemoteException;

    void scanAndConnect(int seconds) throws RemoteException;

    void setCommand(int command, int value) throws RemoteException;

    ValvirioDeviceData getValvirioDeviceData(long tick) throws RemoteException;

    ValvirioPoint inputStart(float x, float y, long tick) throws RemoteException;

    ValvirioPoint inputMove(float x, float y, long tick) throws RemoteException;

    ValvirioPoint inputStop(float x, float y, long tick) throws RemoteException;

    abstract class Stub extends Binder implements IValvirioInterface {
        // The service side (onTransact) lives in the stylus app; this program is only a client.
        private static final String DESCRIPTOR = "net.valvirio.android.adonitsdk.IValvirioInterface";
        /**
         * Codes run from FIRST_CALL_TRANSACTION upward in declaration order, and the service must
         * use the same numbers, so inserting a method in the middle shifts every later code.
         */
        static final int TRANSACTION_getValvirioDevices = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getValvirioSDKConfig = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setValvirioSDKConfig = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerBroadcast = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_scanAndConnect = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setCommand = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getValvirioDeviceData = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_inputStart = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_inputMove = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_inputStop = IBinder.FIRST_CALL_TRANSACTION + 9;

        /**
         * The local object when the service runs in this process, else a proxy over the binder.
         */
        public static IValvirioInterface asInterface(IBinder obj) {
            // A null binder gives null rather than a proxy.
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder is an object in this process registered under
            // DESCRIPTOR; calls on it then skip the Parcel round trip.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IValvirioInterface) {
                return (IValvirioInterface) local;
            }
            return new Proxy(obj);
        }

        /**
         * A nullable Parcelable goes as a presence flag, 0 for null, or 1 followed by its fields;
         * read on the proxy side decodes the same layout.
         */
        private static void writeResult(Parcel reply, Parcelable result) {
            if (result == null) {
                reply.writeInt(0);
            } else {
                reply.writeInt(1);
                result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            }
        }

        private static class Proxy implements IValvirioInterface {
            /**
             * The binder every call is sent over; asBinder returns it unchanged.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends one call; the reply is returned read past its exception header. */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make this a two-way call, so the thread waits for the reply.
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply, before any result is
                    // read.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    // On failure the caller never gets the reply, so it is recycled here; on
                    // success the caller owns it and must recycle it.
                    reply.recycle();
                    throw e;
                } finally {
                    // The request is spent whether the call succeeded or failed, so callers must
                    // not touch data after call.
                    data.recycle();
                }
            }

            /**
             * Every request starts with DESCRIPTOR as the interface token, which the receiving
             * side checks before reading arguments.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Reads the flag written in writeResult's layout and returns null for 0; it recycles
             * the reply even when creating the object throws.
             */
            private <T> T read(Parcel reply, Parcelable.Creator<T> creator) {
                try {
                    return reply.readInt() != 0 ? creator.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public List<ValvirioDevice> getValvirioDevices() throws RemoteException {
                Parcel reply = call(TRANSACTION_getValvirioDevices, start());
                try {
                    // A list written as null comes back as null, not as an empty list.
                    return reply.createTypedArrayList(ValvirioDevice.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public ValvirioSDKConfig getValvirioSDKConfig() throws RemoteException {
                return read(call(TRANSACTION_getValvirioSDKConfig, start()), ValvirioSDKConfig.CREATOR);
            }

            @Override
            public void setValvirioSDKConfig(ValvirioSDKConfig config) throws RemoteException {
                Parcel data = start();
                // A null config is sent as the flag 0 alone.
                writeResult(data, config);
                // The reply carries no value but still has to be recycled.
                call(TRANSACTION_setValvirioSDKConfig, data).recycle();
            }

            @Override
            public void registerBroadcast(String packageName) throws RemoteException {
                Parcel data = start();
                data.writeString(packageName);
                call(TRANSACTION_registerBroadcast, data).recycle();
            }

            @Override
            public void scanAndConnect(int seconds) throws RemoteException {
                Parcel data = start();
                data.writeInt(seconds);
                call(TRANSACTION_scanAndConnect, data).recycle();
            }

            @Override
            public void setCommand(int command, int value) throws RemoteException {
                Parcel data = start();
                data.writeInt(command);
                data.writeInt(value);
                call(TRANSACTION_setCommand, data).recycle();
            }

            @Override
            public ValvirioDeviceData getValvirioDeviceData(long tick) throws RemoteException {
                Parcel data = start();
                data.writeLong(tick);
                return read(call(TRANSACTION_getValvirioDeviceData, data), ValvirioDeviceData.CREATOR);
            }

            @Override
            public ValvirioPoint inputStart(float x, float y, long tick) throws RemoteException {
                return input(TRANSACTION_inputStart, x, y, tick);
            }

            @Override
            public ValvirioPoint inputMove(float x, float y, long tick) throws RemoteException {
                return input(TRANSACTION_inputMove, x, y, tick);
            }

            @Override
            public ValvirioPoint inputStop(float x, float y, long tick) throws RemoteException {
                return input(TRANSACTION_inputStop, x, y, tick);
            }

            /**
             * Start, move and stop share one layout, x, y, then tick, and differ only in the code;
             * the returned point may be null.
             */
            private ValvirioPoint input(int code, float x, float y, long tick) throws RemoteException {
                Parcel data = start();
                data.writeFloat(x);
                data.writeFloat(y);
                data.writeLong(tick);
                return read(call(code, data), ValvirioPoint.CREATOR);
            }
        }
    }
}
