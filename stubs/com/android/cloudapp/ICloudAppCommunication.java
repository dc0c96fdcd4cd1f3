// Stand-in for the cloud phone's AIDL interface com.android.cloudapp.ICloudAppCommunication (the
// device's "CloudAppService" in package com.android.cloudapp: send data to the cloud side and set
// the listener for data from it), written as aidl would generate it.
package com.android.cloudapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICloudAppCommunication extends IInterface {

    void sendCloudAppData(byte[] data) throws RemoteException;

    void setOnCloudAppRecvDataListener(ICloudAppListener listener) throws RemoteException;

    abstract class Stub extends Binder implements ICloudAppCommunication {
        private static final String DESCRIPTOR = "com.android.cloudapp.ICloudAppCommunication";
        static final int TRANSACTION_sendCloudAppData = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setOnCloudAppRecvDataListener = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICloudAppCommunication asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICloudAppCommunication) {
                return (ICloudAppCommunication) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendCloudAppData:
                    data.enforceInterface(DESCRIPTOR);
                    sendCloudAppData(data.createByteArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setOnCloudAppRecvDataListener:
                    data.enforceInterface(DESCRIPTOR);
                    setOnCloudAppRecvDataListener(ICloudAppListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICloudAppCommunication {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendCloudAppData(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(bytes);
                    remote.transact(TRANSACTION_sendCloudAppData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setOnCloudAppRecvDataListener(ICloudAppListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    remote.transact(TRANSACTION_setOnCloudAppRecvDataListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
