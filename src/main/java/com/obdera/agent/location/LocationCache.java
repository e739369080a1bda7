/*
 * Asks each enabled location provider for its last-known fix, without requesting a new one, and
 * keeps the fix with the latest timestamp.
 */
package com.obdera.agent.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** The device's last known position, as the system's location providers keep it. */
public class LocationCache {

    private final Context context;

    public LocationCache(Context context) {
        this.context = context;
    }

    /** "longitude,latitude" of the newest last-known fix, or "" when there is none or no permission. */
    public String getCachedLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        if (manager != null) {
            // getProviders(true) lists only the enabled providers, so a disabled provider's old
            // fix is never considered.
            for (String provider : manager.getProviders(true)) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    // Compares fix times: a network fix taken at time 2000 beats a gps fix taken
                    // at time 1000.
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                } catch (SecurityException e) {
                    // If any one provider refuses access, the search ends with "", even when an
                    // earlier provider already gave a fix.
                    return "";
                }
            }
        }
        return newest == null ? "" : newest.getLongitude() + "," + newest.getLatitude();
    }
}
