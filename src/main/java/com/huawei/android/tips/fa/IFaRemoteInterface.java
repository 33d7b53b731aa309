/*
 * Binder IPC contract for exchanging privacy-consent state and server addresses with the FA side.
 * Stub is the receiving end: it registers under the interface descriptor, and onTransact maps
 * codes 1 to 6 onto the six methods, checking the caller's token first and writing each result to
 * the reply. Proxy is the sending end for a remote binder: each method writes the same token,
 * calls transact with the matching code, rethrows any remote exception, reads the result and
 * recycles both parcels. Codes and the descriptor string must match on both ends.
 */
package com.huawei.android.tips.fa;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * FA远程接口
 *
 */
public interface IFaRemoteInterface extends IInterface {
    /**
     * 是否隐私协议同意
     *
     * @return 是否隐私协议同意
     * @throws RemoteException 远程异常
     */
    boolean isPrivacyAgree() throws RemoteException;

    /**
     * 隐私协议同意
     *
     * @throws RemoteException 远程异常
     */
    void onPrivacyAgree() throws RemoteException;

    /**
     * 隐私协议取消
     *
     * @throws RemoteException 远程异常
     */
    void onPrivacyCancel() throws RemoteException;

    /**
     * 获取ha标签id
     *
     * @return java.lang.String
     * @throws RemoteException 远程异常
     */
    String getHaTagId() throws RemoteException;

    /**
     * 获取Tips服务器
     *
     * @return Tips服务器地址
     * @throws RemoteException 远程异常
     */
    String getTipsServer() throws RemoteException;

    /**
     * 获取HA服务器
     *
     * @return HA服务器地址
     * @throws RemoteException 远程异常
     */
    String getHaServer() throws RemoteException;

    /**
     * 远程接口Stub
     *
     */
    abstract class Stub extends Binder implements IFaRemoteInterface {
        /**
         * A flags value of 0 makes each proxy transact a synchronous two-way call that waits for
         * the reply.
         */
        public static final int DEFAULT_FLAGS = 0;

        /**
         * 构造函数
         */
        public Stub() {
            // Registers this object as the local implementation for the descriptor, so
            // queryLocalInterface on it in the same process returns the Stub itself.
            attachInterface(this, "com.huawei.android.tips.fa.IFaRemoteInterface");
        }

        /**
         * 将Binder转换为接口
         *
         * @param iBinder 远程Binder
         * @return 远程接口
         */
        public static IFaRemoteInterface asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy.
            if (iBinder == null) {
                return null;
            }
            // A binder in the same process returns the Stub directly, with no parceling; the
            // instanceof check rejects a different interface registered under this descriptor.
            IInterface iInterface = iBinder.queryLocalInterface("com.huawei.android.tips.fa.IFaRemoteInterface");
            if (iInterface != null && iInterface instanceof IFaRemoteInterface) {
                return (IFaRemoteInterface) iInterface;
            }
            // Any other binder is treated as remote and wrapped in a Proxy that sends calls
            // through transact.
            return new Proxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes must match the numbers each Proxy method sends. For example, a proxy
            // getHaTagId sends 4, lands in case 4, and reads back the string written there.
            switch (code) {
                case 1:
                    // enforceInterface throws SecurityException when the caller's token differs
                    // from the descriptor, so a mismatched client is rejected before the method
                    // runs.
                    data.enforceInterface("com.huawei.android.tips.fa.IFaRemoteInterface");
                    boolean isAgree = isPrivacyAgree();
                    // The no-exception header must come before the payload because Proxy calls
                    // readException before reading the result; the boolean travels as int 1 or 0.
                    reply.writeNoException();
                    reply.writeInt(isAgree ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface("com.huawei.android.tips.fa.IFaRemoteInterface");
                    // Void calls write only the no-exception header, and Proxy reads nothing after
                    // it.
                    onPrivacyAgree();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.huawei.android.tips.fa.IFaRemoteInterface");
                    onPrivacyCancel();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.huawei.android.tips.fa.IFaRemoteInterface");
                    // The string may be null; writeString and readString carry null across.
                    String tagId = getHaTagId();
                    reply.writeNoException();
                    reply.writeString(tagId);
                    return true;
                case 5:
                    data.enforceInterface("com.huawei.android.tips.fa.IFaRemoteInterface");
                    String tipsServer = getTipsServer();
                    reply.writeNoException();
                    reply.writeString(tipsServer);
                    return true;
                case 6:
                    data.enforceInterface("com.huawei.android.tips.fa.IFaRemoteInterface");
                    String haServer = getHaServer();
                    reply.writeNoException();
                    reply.writeString(haServer);
                    return true;
                // The framework's descriptor query carries no interface token, so none is enforced
                // and only the name is written back.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.huawei.android.tips.fa.IFaRemoteInterface");
                    return true;
                default:
                    // Other codes go to Binder's own handling, which covers the framework's system
                    // codes.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so a local asInterface result and this object are the
            // same.
            return this;
        }

        /**
         * 远程接口代理
         *
         */
        private static class Proxy implements IFaRemoteInterface {
            /**
             * Binder of the other end; every proxied call goes through its transact.
             */
            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this proxy.
                return binder;
            }

            @Override
            public boolean isPrivacyAgree() throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean isAgree;
                try {
                    data.writeInterfaceToken("com.huawei.android.tips.fa.IFaRemoteInterface");
                    // Blocks until the remote Stub's case 1 has written its reply.
                    binder.transact(1, data, reply, DEFAULT_FLAGS);
                    // Rethrows an exception written by the remote side, so it must be read before
                    // the payload.
                    reply.readException();
                    // Any non-zero int counts as true, which matches the 1 or 0 written by the
                    // Stub.
                    isAgree = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return isAgree;
            }

            @Override
            public void onPrivacyAgree() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.android.tips.fa.IFaRemoteInterface");
                    // Code 2 reaches onPrivacyAgree on the remote Stub; nothing is read after the
                    // exception header.
                    binder.transact(2, data, reply, DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPrivacyCancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.android.tips.fa.IFaRemoteInterface");
                    // Code 3 reaches onPrivacyCancel on the remote Stub.
                    binder.transact(3, data, reply, DEFAULT_FLAGS);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getHaTagId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String tagId;
                try {
                    data.writeInterfaceToken("com.huawei.android.tips.fa.IFaRemoteInterface");
                    // Code 4 reaches getHaTagId; the returned string may be null.
                    binder.transact(4, data, reply, DEFAULT_FLAGS);
                    reply.readException();
                    tagId = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return tagId;
            }

            @Override
            public String getTipsServer() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String tipsServer;
                try {
                    data.writeInterfaceToken("com.huawei.android.tips.fa.IFaRemoteInterface");
                    // Code 5 reaches getTipsServer.
                    binder.transact(5, data, reply, DEFAULT_FLAGS);
                    reply.readException();
                    tipsServer = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return tipsServer;
            }

            @Override
            public String getHaServer() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String haServer;
                try {
                    data.writeInterfaceToken("com.huawei.android.tips.fa.IFaRemoteInterface");
                    // Code 6 reaches getHaServer.
                    binder.transact(6, data, reply, DEFAULT_FLAGS);
                    reply.readException();
                    haServer = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return haServer;
            }
        }
    }
}
