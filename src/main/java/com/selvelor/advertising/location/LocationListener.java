/*
 * Receives each location update forwarded by LocationManager.listen, or a notice that no location
 * can be obtained.
 */
package com.selvelor.advertising.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);

    void onLocationError();
}
