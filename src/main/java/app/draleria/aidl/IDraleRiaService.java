/*
 * Declares a binder interface with three calls: adding a card, updating a card's RemoteViews, and
 * sending an event. Proxy, on the calling side, writes the descriptor token, the int argument and
 * each nullable Parcelable behind an int presence flag, then transacts with a code from Stub.
 * Stub.onTransact, on the receiving side, checks the token, reads the same fields in the same
 * order, calls the abstract method and writes the reply. Field order and transaction codes must
 * match on both sides, or a call decodes wrongly or runs as another call.
 */
package app.draleria.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.RemoteViews;

/**
 * Binder interface of the car host's card service ("com.huawei.draleria.IRemoteCardService"): the app
 * adds and updates cards on the car screen and sends capability events through it.
 */
public interface IDraleRiaService extends IInterface {
    /**
     * Written first in every call and checked by enforceInterface. It is also the answer to
     * INTERFACE_TRANSACTION, so both sides must use the same string.
     */
    String DESCRIPTOR = "com.huawei.draleria.IRemoteCardService";

    int addCard(int cardType, Bundle params) throws RemoteException;

    void updateCard(int cardId, RemoteViews remoteViews, Bundle params) throws RemoteException;

    void sendEvent(int eventId, Bundle params) throws RemoteException;

    /**
     * Host side of the interface: reads the calls written by Proxy.
     */
    abstract class Stub extends Binder implements IDraleRiaService {
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION, so reordering them changes
         * which method the other side runs.
         */
        static final int TRANSACTION_ADD_CARD = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_UPDATE_CARD = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_SEND_EVENT = IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * attachInterface lets queryLocalInterface on this binder return this object for callers
         * in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each known case returns true after writeNoException, so Proxy's readException sees
         * success. Unknown codes go to Binder's own handling.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_ADD_CARD: {
                    data.enforceInterface(DESCRIPTOR);
                    int cardType = data.readInt();
                    Bundle params = readBundle(data);
                    int cardId = addCard(cardType, params);
                    reply.writeNoException();
                    reply.writeInt(cardId);
                    return true;
                }
                case TRANSACTION_UPDATE_CARD: {
                    data.enforceInterface(DESCRIPTOR);
                    int cardId = data.readInt();
                    // A 0 flag stands for null views. Otherwise a RemoteViews follows, as
                    // Proxy.updateCard writes it.
                    RemoteViews views = data.readInt() != 0 ? RemoteViews.CREATOR.createFromParcel(data) : null;
                    Bundle params = readBundle(data);
                    updateCard(cardId, views, params);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_SEND_EVENT: {
                    data.enforceInterface(DESCRIPTOR);
                    int eventId = data.readInt();
                    Bundle params = readBundle(data);
                    sendEvent(eventId, params);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Mirrors Proxy.writeBundle: reads the int presence flag, then the bundle only when the
         * flag is nonzero.
         */
        private static Bundle readBundle(Parcel data) {
            return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        }

        /**
         * App side of the interface: writes each call into a transaction on the host's binder.
         */
        public static class Proxy implements IDraleRiaService {
            /**
             * Binder of the receiving side. Flags 0 make every transact wait for the reply rather
             * than being one-way.
             */
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int addCard(int cardType, Bundle params) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, also when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cardType);
                    writeBundle(data, params);
                    remote.transact(TRANSACTION_ADD_CARD, data, reply, 0);
                    // Rethrows an exception reported by the receiving side before the result int
                    // is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateCard(int cardId, RemoteViews remoteViews, Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cardId);
                    if (remoteViews != null) {
                        data.writeInt(1);
                        remoteViews.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    writeBundle(data, params);
                    remote.transact(TRANSACTION_UPDATE_CARD, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendEvent(int eventId, Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(eventId);
                    writeBundle(data, params);
                    remote.transact(TRANSACTION_SEND_EVENT, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes 1 and then the bundle, or only 0 for null, matching Stub.readBundle.
             */
            private static void writeBundle(Parcel data, Bundle bundle) {
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }
        }
    }
}
