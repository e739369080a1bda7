// Stand-in for the Baidu Location SDK (com.baidu.location): locates through Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Hands on the last known fix, then every new one (GPS only when the option opens it). */
    public void start() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            for (String provider : manager.getProviders(true)) {
                if (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps) {
                    continue;
                }
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    deliver(last);
                }
                // A scan span below 1000 ms is raised to 1000 here and updates keep coming, unlike
                // the Baidu Location SDK, where such a span asks for one fix only.
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0,
                        systemListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // no location permission: nothing is delivered
        }
    }

    public void stop() {
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(systemListener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    private void deliver(Location location) {
        BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy());
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}
