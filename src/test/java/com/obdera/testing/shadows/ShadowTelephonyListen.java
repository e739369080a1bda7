/*
 * Delays a registered phone-state listener's first delivery by one main-thread task, while the
 * superclass still does the setup itself.
 */
package com.obdera.testing.shadows;

import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Host setting (robolectric.properties): a listener given to TelephonyManager.listen gets its first states
 * (call state and the others it asks for) later on the main thread, as a device delivers them; Robolectric's
 * own shadow calls it inside listen(). Later changes set through the shadow still reach the listener at once.
 */
@Implements(TelephonyManager.class)
public class ShadowTelephonyListen extends ShadowTelephonyManager {
    @Override
    protected void initListener(PhoneStateListener listener, int flags) {
        // The superclass call is posted rather than made, so a test must idle the main looper
        // before the listener sees its first states.
        new Handler(Looper.getMainLooper()).post(() -> super.initListener(listener, flags));
    }
}
