package com.example.acer.routex;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Hands the device position to a LocationResult: the last known fix of the GPS or network
 * provider at once, then one fresh fix from each enabled provider, on the main thread. Without a
 * fix or without location permission nothing is delivered.
 */
public class MyLocation {

    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }

    /**
     * Returns false when no provider is enabled or permission is missing.
     */
    public boolean getLocation(Context context, final LocationResult locationResult) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locationResult.gotLocation(location);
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
        boolean started = false;
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null)
                        locationResult.gotLocation(location);
                    locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
                    started = true;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return started;
    }
}
