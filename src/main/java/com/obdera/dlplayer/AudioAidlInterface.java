/*
 * Carries the audio player's commands and queries between processes over Binder. A caller gets an
 * object through Stub.asInterface. In the service's own process that object is the service itself;
 * elsewhere it is a Proxy that writes the interface token and arguments into a Parcel, sends them
 * under a numbered transaction code and reads the reply. The service extends Stub, whose
 * onTransact reads the same values in the same order, calls the matching method and writes back a
 * no-exception marker plus any result. The transaction numbers, and the write and read order of
 * every call, must agree on both ends.
 */
package com.obdera.dlplayer;

/**
 * Binder interface of the audio service (the form aidl generates): Stub is the service side,
 * Proxy the client side in another process.
 */
public interface AudioAidlInterface extends android.os.IInterface {

    /**
     * The service side: a service extends this and implements the interface methods, and the Stub
     * itself is the binder handed out to clients.
     */
    public static abstract class Stub extends android.os.Binder implements com.obdera.dlplayer.AudioAidlInterface {
        /**
         * Written first into every request and checked by enforceInterface on arrival, so both
         * sides must use the identical string or every call is rejected.
         */
        private static final java.lang.String DESCRIPTOR = "com.obdera.dlplayer.AudioAidlInterface";

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface called in the same process
            // finds it and skips parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder into the interface: null gives null, a binder from this process gives the
         * service object itself, and any other binder gives a new Proxy.
         */
        public static com.obdera.dlplayer.AudioAidlInterface asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local match means calls go straight to the service's Java methods on the caller's
            // thread, with no Parcel and no copy of arguments.
            if (iin instanceof com.obdera.dlplayer.AudioAidlInterface) {
                return (com.obdera.dlplayer.AudioAidlInterface) iin;
            }
            // Each call here builds a fresh Proxy, so two results for the same remote binder are
            // different objects sharing one binder.
            return new com.obdera.dlplayer.AudioAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The Stub is itself the binder, so passing it to another process sends this object.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case checks the token and reads the arguments in the order the Proxy wrote
            // them. It then calls the method and writes the no-exception marker before any result,
            // matching the Proxy's readException followed by its reads.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the interface query with the descriptor; this code alone skips the
                    // token check.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setPlaylist: {
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArrayList pairs with writeTypedList in the Proxy: a list written
                    // as null comes back as null, and each item is rebuilt through
                    // PlayerItem.CREATOR.
                    java.util.List<com.obdera.dlplayer.domain.PlayerItem> _arg0 = data.createTypedArrayList(com.obdera.dlplayer.domain.PlayerItem.CREATOR);
                    // The id is read after the list because the Proxy writes it after the list.
                    int _arg1 = data.readInt();
                    this.setPlaylist(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_play: {
                    data.enforceInterface(DESCRIPTOR);
                    // Void cases like this one call the method and reply with only the marker,
                    // which the Proxy still reads before returning.
                    this.play();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_seekTo: {
                    data.enforceInterface(DESCRIPTOR);
                    // The single int argument is read after the token check and passed through
                    // unchanged.
                    int _arg0 = data.readInt();
                    this.seekTo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_next: {
                    data.enforceInterface(DESCRIPTOR);
                    this.next();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_previous: {
                    data.enforceInterface(DESCRIPTOR);
                    this.previous();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_rewind: {
                    data.enforceInterface(DESCRIPTOR);
                    this.rewind();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setShuffle: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints: any non-zero value counts as true, and the result
                    // goes back as 1 or 0.
                    boolean _arg0 = 0 != data.readInt();
                    boolean _result = this.setShuffle(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getSpeed2: {
                    data.enforceInterface(DESCRIPTOR);
                    // The float reply is written after the no-exception marker, the order in which
                    // getSpeed2 in the Proxy reads them.
                    float _result = this.getSpeed2();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_setSpeed2: {
                    data.enforceInterface(DESCRIPTOR);
                    // readFloat must match the writeFloat in the Proxy, since reading an int here
                    // would misread the bits.
                    float _arg0 = data.readFloat();
                    this.setSpeed2(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    this.release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_mute: {
                    data.enforceInterface(DESCRIPTOR);
                    this.mute();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unmute: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unmute();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentItem: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null item is sent as a single 0. Otherwise the reply holds a 1 followed by
                    // the item's own fields, and the Proxy checks that flag before rebuilding.
                    com.obdera.dlplayer.domain.PlayerItem _result = this.getCurrentItem();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value, which
                        // lets a Parcelable that supports it release resources once written.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getCurrentPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    // Plain int results go back with writeInt after the no-exception marker.
                    int _result = this.getCurrentPosition();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getDuration2: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getDuration2();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isPlaying();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isPrepared: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isPrepared();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_addListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The caller's callback arrives as a binder and is turned into an
                    // AudioCallback by AudioCallback.Stub.asInterface before being handed to
                    // addListener.
                    com.obdera.dlplayer.AudioCallback _arg0 = com.obdera.dlplayer.AudioCallback.Stub.asInterface(data.readStrongBinder());
                    this.addListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // Converted the same way as in addListener, from the binder the client sent.
                    com.obdera.dlplayer.AudioCallback _arg0 = com.obdera.dlplayer.AudioCallback.Stub.asInterface(data.readStrongBinder());
                    this.removeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getItemIdAt: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The index is read first, and the int result is written after the marker.
                    int _result = this.getItemIdAt(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getItemOffset: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = this.getItemOffset(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setEqualizerBand: {
                    data.enforceInterface(DESCRIPTOR);
                    // The three ints are read in the order id, low, high in which the Proxy writes
                    // them; swapping either side silently mixes up the values.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.setEqualizerBand(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBufferPercent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getBufferPercent();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getAudioSessionId: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getAudioSessionId();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_fastForward: {
                    data.enforceInterface(DESCRIPTOR);
                    this.fastForward();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearPlaylist: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clearPlaylist();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes that no case handles, including system ones, go to Binder's own onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The client side, used when the service lives in another process. Each method packs its
         * arguments into a Parcel, makes a blocking call and unpacks the reply.
         */
        private static class Proxy implements com.obdera.dlplayer.AudioAidlInterface {
            /**
             * The remote binder every call goes through; asBinder hands it back so the proxy
             * itself can be passed on.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void setPlaylist(java.util.List<com.obdera.dlplayer.domain.PlayerItem> itemList, int id) throws android.os.RemoteException {
                // Both parcels come from the shared pool and go back to it in the finally block,
                // even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token must come first, because the Stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes the size and then each item's fields; a null list is
                    // written as a size of -1.
                    _data.writeTypedList(itemList);
                    _data.writeInt(id);
                    // Flag 0 makes the call synchronous: the calling thread waits until the
                    // service has run setPlaylist and written the reply.
                    mRemote.transact(Stub.TRANSACTION_setPlaylist, _data, _reply, 0);
                    // Rethrows on this side any exception the service reported in place of the
                    // marker.
                    _reply.readException();
                } finally {
                    // The parcels are recycled only after the reply has been fully read, so
                    // nothing touches them once they are back in the pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Methods without arguments or result send only the token and still wait for the
             * reply, so a remote failure surfaces here as an exception.
             */
            @Override
            public void play() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_play, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sent under TRANSACTION_pause; the Stub case with the same constant runs pause on the
             * service and replies with just the marker.
             */
            @Override
            public void pause() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Like pause, a void call with no arguments: it returns only after the service's stop
             * has finished, not when the message is queued.
             */
            @Override
            public void stop() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * position is written as one int after the token, the order in which the seekTo case
             * reads it.
             */
            @Override
            public void seekTo(int position) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(position);
                    mRemote.transact(Stub.TRANSACTION_seekTo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * next and previous differ only in their transaction code, so a mix-up in the
             * constants would run the other method on the service without any error.
             */
            @Override
            public void next() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_next, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void previous() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_previous, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * A round trip carrying only the token; any exception the service's rewind reports
             * comes back through readException.
             */
            @Override
            public void rewind() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_rewind, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The argument, named mute, is sent as 1 or 0, and the boolean reply is decoded the
             * same way; the call returns what the service's setShuffle returned.
             */
            @Override
            public boolean setShuffle(boolean mute) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mute ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setShuffle, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException succeeds, since the result follows the marker.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public float getSpeed2() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                float _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSpeed2, _data, _reply, 0);
                    _reply.readException();
                    // Reads a float to match the writeFloat in the getSpeed2 case.
                    _result = _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns nothing, but the reply's marker is still read so that a remote exception
             * surfaces here.
             */
            @Override
            public void setSpeed2(float speed) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(speed);
                    mRemote.transact(Stub.TRANSACTION_setSpeed2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * release, mute, unmute and reset share the same shape: token, blocking call, marker
             * check, recycle.
             */
            @Override
            public void release() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_release, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void mute() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_mute, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unmute() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_unmute, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reset() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public com.obdera.dlplayer.domain.PlayerItem getCurrentItem() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.obdera.dlplayer.domain.PlayerItem _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentItem, _data, _reply, 0);
                    _reply.readException();
                    // A leading 0 means the service returned null; otherwise the item is rebuilt
                    // from the reply through PlayerItem.CREATOR.
                    _result = (0 != _reply.readInt()) ? com.obdera.dlplayer.domain.PlayerItem.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The int result is read after readException, and if the marker signals an exception
             * the read is never reached.
             */
            @Override
            public int getCurrentPosition() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentPosition, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getDuration2() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDuration2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The service sends 1 or 0, and any non-zero int read here becomes true.
             */
            @Override
            public boolean isPlaying() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isPlaying, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isPrepared() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isPrepared, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Only the listener's binder crosses, or null when the listener is null; the service
             * calls back through that binder rather than receiving a copy.
             */
            @Override
            public void addListener(com.obdera.dlplayer.AudioCallback listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_addListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the listener's binder exactly as addListener does, or null when listener is
             * null.
             */
            @Override
            public void removeListener(com.obdera.dlplayer.AudioCallback listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_removeListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the index and returns the int the service's getItemIdAt produced for it.
             */
            @Override
            public int getItemIdAt(int index) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(index);
                    mRemote.transact(Stub.TRANSACTION_getItemIdAt, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The same shape as getItemIdAt, under its own transaction code.
             */
            @Override
            public int getItemOffset(int index) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(index);
                    mRemote.transact(Stub.TRANSACTION_getItemOffset, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes id, low and high in that order, the order in which the Stub reads them.
             */
            @Override
            public void setEqualizerBand(int id, int low, int high) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(low);
                    _data.writeInt(high);
                    mRemote.transact(Stub.TRANSACTION_setEqualizerBand, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Each call is a full blocking round trip to the service, so frequent polling from the
             * UI thread waits on the service every time.
             */
            @Override
            public int getBufferPercent() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBufferPercent, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The id comes back as a plain int read from the reply after the marker.
             */
            @Override
            public int getAudioSessionId() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAudioSessionId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Takes no arguments and returns no result, and like the others it waits for the
             * service to finish.
             */
            @Override
            public void fastForward() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_fastForward, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the token, under the last transaction code.
             */
            @Override
            public void clearPlaylist() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clearPlaylist, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION, which is 1, so setPlaylist is 1, play is 2
         * and clearPlaylist is 29. Both processes must be built with the same numbering, and
         * inserting a method in the middle shifts every code after it.
         */
        static final int TRANSACTION_setPlaylist = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_play = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_pause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_stop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_seekTo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_next = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_previous = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_rewind = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_setShuffle = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getSpeed2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_setSpeed2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_release = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_mute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_unmute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_reset = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_getCurrentItem = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_getCurrentPosition = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_getDuration2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_isPlaying = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_isPrepared = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_addListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_removeListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_getItemIdAt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_getItemOffset = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_setEqualizerBand = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_getBufferPercent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_getAudioSessionId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_fastForward = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_clearPlaylist = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
    }

    /**
     * Items cross processes through PlayerItem's Parcelable form, and the list and the id reach
     * the service in one call.
     */
    public void setPlaylist(java.util.List<com.obdera.dlplayer.domain.PlayerItem> itemList, int id) throws android.os.RemoteException;

    /**
     * Every method declares RemoteException, which the Proxy raises when the transaction fails,
     * for example when the service process has died.
     */
    public void play() throws android.os.RemoteException;

    public void pause() throws android.os.RemoteException;

    public void stop() throws android.os.RemoteException;

    /**
     * Takes one int, which is sent unchanged to the service's seekTo.
     */
    public void seekTo(int position) throws android.os.RemoteException;

    public void next() throws android.os.RemoteException;

    public void previous() throws android.os.RemoteException;

    public void rewind() throws android.os.RemoteException;

    /**
     * Takes one boolean, named mute here, and returns the boolean the service answers.
     */
    public boolean setShuffle(boolean mute) throws android.os.RemoteException;

    /**
     * getSpeed2 and setSpeed2 carry the speed as a float in both directions.
     */
    public float getSpeed2() throws android.os.RemoteException;

    public void setSpeed2(float speed) throws android.os.RemoteException;

    public void release() throws android.os.RemoteException;

    public void mute() throws android.os.RemoteException;

    public void unmute() throws android.os.RemoteException;

    public void reset() throws android.os.RemoteException;

    /**
     * Can return null, which the Proxy transmits as a 0 marker.
     */
    public com.obdera.dlplayer.domain.PlayerItem getCurrentItem() throws android.os.RemoteException;

    /**
     * getCurrentPosition and getDuration2 each return a single int read from the service's reply.
     */
    public int getCurrentPosition() throws android.os.RemoteException;

    public int getDuration2() throws android.os.RemoteException;

    public boolean isPlaying() throws android.os.RemoteException;

    public boolean isPrepared() throws android.os.RemoteException;

    /**
     * Listener objects cross as binders, so the service holds a reference into the caller's
     * process for as long as it keeps the listener.
     */
    public void addListener(com.obdera.dlplayer.AudioCallback listener) throws android.os.RemoteException;

    public void removeListener(com.obdera.dlplayer.AudioCallback listener) throws android.os.RemoteException;

    /**
     * Both index lookups send one int and return one int; what an index outside the playlist
     * yields is up to the service.
     */
    public int getItemIdAt(int index) throws android.os.RemoteException;

    public int getItemOffset(int index) throws android.os.RemoteException;

    public void setEqualizerBand(int id, int low, int high) throws android.os.RemoteException;

    public int getBufferPercent() throws android.os.RemoteException;

    /**
     * Returns the int the service reports; nothing here caches it, so each call asks again.
     */
    public int getAudioSessionId() throws android.os.RemoteException;

    /**
     * fastForward and clearPlaylist take and return nothing, yet they still block until the
     * service has run them.
     */
    public void fastForward() throws android.os.RemoteException;

    public void clearPlaylist() throws android.os.RemoteException;

}
