/*
 * listen asks the system location service once. It keeps the most accurate cached fix among the
 * enabled providers and registers an update listener on each provider, which forwards every new
 * fix to this class's LocationListener.
 */
package com.selvelor.advertising.location;

import android.content.Context;
import android.location.Location;

import java.util.List;

/**
 * Reads the device location through the enabled providers.
 */
public class LocationManager {

    private Context context;
    private LocationListener listener;

    public LocationManager(Context context, LocationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns the most accurate last known location of the enabled providers, or null, and asks
     * each of them for later updates. With no enabled provider, or without the location
     * permission, the listener hears onLocationError and null is returned.
     */
    public Location listen() {
        android.location.LocationManager manager = (android.location.LocationManager) this.context
                .getSystemService(Context.LOCATION_SERVICE);
        Location best = null;

        try {
            // true restricts the list to enabled providers.
            List<String> providers = manager.getProviders(true);
            if (providers.isEmpty()) {
                // An empty list reports the error; the loop then runs zero times and null is
                // returned.
                this.listener.onLocationError();
            }

            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                // Accuracy is a radius in metres, so the smaller value wins: between fixes of 30 m
                // and 12 m, the 12 m fix is kept.
                if (last != null && (best == null || last.getAccuracy() < best.getAccuracy())) {
                    best = last;
                }

                // Asks for updates at most every 60000 ms or 100 m of movement. Each call of
                // listen registers another listener per provider. With no Looper argument, the
                // calling thread must have a Looper, such as the main thread.
                manager.requestLocationUpdates(provider, 60000, 100, new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        LocationManager.this.listener.onLocationChanged(location);
                    }
                });
            }
        } catch (SecurityException e) {
            // A SecurityException ends the loop early; any fix found before it stays in best and
            // is returned.
            this.listener.onLocationError();
        }

        return best;
    }
}
