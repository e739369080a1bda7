/*
 * Lets one caller follow phone call-state changes. registerCallback stores the callback and starts
 * LISTEN_CALL_STATE. The static listener forwards each change through a weak reference to
 * dispatchCallState. unregisterCallback stops listening, drops the telephony manager, listener and
 * callback, and clears the singleton.
 */
package com.obdera.dlplayer.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.obdera.player.PlayerLog;

import java.lang.ref.WeakReference;

public class PhoneStateManager {

    private static final String TAG = "PhoneStateManager";
    private static volatile PhoneStateManager instance;
    private TelephonyManager telephonyManager;
    private PhoneCallListener phoneListener;
    private PhoneStateCallback callback;

    public interface PhoneStateCallback {
        void onCallState(int state);
    }

    /**
     * getInstance dereferences the context first, so a null here comes only from
     * getApplicationContext. Both fields then stay null, and registerCallback only stores the
     * callback.
     */
    private PhoneStateManager(Context context) {
        if (context == null) {
            PlayerLog.warn(TAG, "PhoneStateManager context is null, return !");
            return;
        }
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneListener = new PhoneCallListener(this);
    }

    /**
     * Double-checked locking on the volatile field creates the object once from the application
     * context.
     */
    public static PhoneStateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneStateManager.class) {
                if (instance == null) {
                    instance = new PhoneStateManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void registerCallback(PhoneStateCallback stateCallback) {
        PlayerLog.info(TAG, "registerPhoneState");
        // A new registration replaces any earlier callback.
        this.callback = stateCallback;
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Afterwards this object cannot listen again, because its telephony manager and listener are
     * null. getInstance must be called for a new one.
     */
    public void unregisterCallback() {
        if (telephonyManager != null) {
            PlayerLog.info(TAG, "unRegisterPhoneState");
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
        if (phoneListener != null) {
            phoneListener.clearOwnerRef();
            phoneListener = null;
        }
        callback = null;
        instance = null;
    }

    private void dispatchCallState(int state) {
        if (callback != null) {
            callback.onCallState(state);
        }
    }

    /**
     * The telephony service holds this listener. The weak owner reference means the listener alone
     * does not keep the manager reachable.
     */
    private static class PhoneCallListener extends PhoneStateListener {

        private WeakReference<PhoneStateManager> ownerRef;

        public PhoneCallListener(PhoneStateManager owner) {
            ownerRef = new WeakReference<>(owner);
        }

        private void clearOwnerRef() {
            if (ownerRef != null) {
                ownerRef.clear();
                ownerRef = null;
            }
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            PlayerLog.info(TAG, "onPhoneState state: " + state + "，incomingNumber： " + incomingNumber);
            // state is one of the TelephonyManager CALL_STATE constants and is passed on
            // unchanged.
            if (ownerRef == null || ownerRef.get() == null) {
                return;
            }
            PhoneStateManager phoneStateManager = ownerRef.get();
            if (phoneStateManager != null) {
                phoneStateManager.dispatchCallState(state);
            }
        }

    }

}
