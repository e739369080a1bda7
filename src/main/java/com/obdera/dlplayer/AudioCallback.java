/*
 * Defines a Binder IPC contract through which a player reports playback events (start, stop,
 * progress, visibility, title, speed) and asks whether floating playback is allowed. Callers use
 * Stub.asInterface to get either the local object itself or a Proxy around a remote binder. The
 * Proxy packs each call into a Parcel tagged with DESCRIPTOR and a transaction code and sends it
 * with transact; on the receiving side Stub.onTransact checks the tag, unpacks the arguments in
 * the same order and calls the matching abstract method. Both sides must agree on DESCRIPTOR, the
 * transaction codes and the argument order for every call.
 */
package com.obdera.dlplayer;

public interface AudioCallback extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.obdera.dlplayer.AudioCallback {
        /**
         * Interface token written by every Proxy call and checked by enforceInterface in
         * onTransact; it is also the key under which attachInterface registers the local object,
         * so both ends must use exactly this string.
         */
        private static final java.lang.String DESCRIPTOR = "com.obdera.dlplayer.IAudioCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object as the local implementation, so queryLocalInterface on this
            // binder returns it and same-process callers skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.obdera.dlplayer.IAudioCallback interface,
         * generating a proxy if needed.
         */
        public static com.obdera.dlplayer.AudioCallback asInterface(android.os.IBinder obj) {
            // A null binder yields a null interface rather than a Proxy, so callers must
            // null-check the result.
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so the Stub is
            // returned and calls become plain method calls; otherwise every call goes through a
            // Proxy and transact.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.obdera.dlplayer.AudioCallback))) {
                return ((com.obdera.dlplayer.AudioCallback) iin);
            }
            return new com.obdera.dlplayer.AudioCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Dispatches on the transaction code; each case must read arguments in the order the
            // matching Proxy method wrote them, and must write the no-exception header before any
            // result.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the standard interface query with the descriptor, without checking
                    // any token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onPlaybackStart: {
                    // Throws SecurityException when the caller's token differs from DESCRIPTOR, so
                    // a mismatched peer fails before any method runs.
                    data.enforceInterface(DESCRIPTOR);
                    this.onPlaybackStart();
                    // The Proxy calls readException before reading anything else, so this header
                    // must come first in every reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPlaybackStop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onPlaybackStop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProgressChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onProgressChanged(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVisibilityChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Booleans travel as ints: the Proxy writes 1 or 0, and any nonzero value
                    // reads as true.
                    _arg0 = (0 != data.readInt());
                    this.onVisibilityChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTitleChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.onTitleChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isFloatingAllowed: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isFloatingAllowed();
                    reply.writeNoException();
                    // The result follows the exception header, matching the Proxy's readException
                    // then readInt order.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_onSpeedChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    float arg0 = data.readFloat();
                    this.onSpeedChanged(arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side of the contract: each method obtains two Parcels, writes the token and
         * arguments, sends them synchronously and releases the Parcels in finally.
         */
        private static class Proxy implements com.obdera.dlplayer.AudioCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onPlaybackStart() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking, two-way call: the caller waits until the
                    // remote onTransact returns.
                    mRemote.transact(Stub.TRANSACTION_onPlaybackStart, _data, _reply, 0);
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPlaybackStop() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onPlaybackStop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onProgressChanged(int mCurrPosition, int mDuration) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as current position then duration; onTransact reads them back as its
                    // first and second int in the same order.
                    _data.writeInt(mCurrPosition);
                    _data.writeInt(mDuration);
                    mRemote.transact(Stub.TRANSACTION_onProgressChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onVisibilityChanged(boolean b) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as 1 or 0 so the Stub's nonzero check restores the boolean.
                    _data.writeInt(((b) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onVisibilityChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTitleChanged(java.lang.String title) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(title);
                    mRemote.transact(Stub.TRANSACTION_onTitleChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isFloatingAllowed() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isFloatingAllowed, _data, _reply, 0);
                    _reply.readException();
                    // Decoded only after readException succeeds, so an exception never yields a
                    // stale result.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onSpeedChanged(float speed) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(speed);
                    mRemote.transact(Stub.TRANSACTION_onSpeedChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are FIRST_CALL_TRANSACTION plus a fixed index, shared by Stub and Proxy; each must
         * stay unique and identical on both ends of the connection.
         */
        static final int TRANSACTION_onPlaybackStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onPlaybackStop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onProgressChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onVisibilityChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onTitleChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isFloatingAllowed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onSpeedChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    }

    public void onPlaybackStart() throws android.os.RemoteException;

    public void onPlaybackStop() throws android.os.RemoteException;

    public void onProgressChanged(int current, int total) throws android.os.RemoteException;

    public void onVisibilityChanged(boolean showing) throws android.os.RemoteException;

    public void onTitleChanged(java.lang.String title) throws android.os.RemoteException;

    /**
     * The only call that returns a value; the caller blocks until the remote answer arrives.
     */
    public boolean isFloatingAllowed() throws android.os.RemoteException;

    public void onSpeedChanged(float speed) throws android.os.RemoteException;
}
