/*
 * Supplies the device's last known location only when both can_defer and allowed are set and a
 * location permission is granted. The started field records whether a lookup was attempted.
 */
package analytics.core;

import android.location.Location;
import android.location.LocationManager;

import p4.Permissions;

public final class LocationProvider extends BaseHolder {
    public static final int NO_OP = 0;
    public boolean allowed = false;
    public Location currentLocation = null;
    public boolean started = false;
    public boolean can_defer = true;

    public LocationProvider(com.flurry.sdk.d_2 registry) {
        registry.k(new RegistrationTask(this, 2));
    }

    @Override
    public final void collect(HolderListener listener) {
        super.collect(listener);
        // After the base class handles the listener, a HolderTask with code 6 is posted for that
        // same listener.
        post(new HolderTask(this, 6, listener));
    }

    public final Location getLastLocation() {
        String coarsePermission = "android.permission.ACCESS_COARSE_LOCATION";
        String finePermission = "android.permission.ACCESS_FINE_LOCATION";
        Location location = null;
        // When either flag is off, this returns null without touching started.
        if (this.can_defer && this.allowed) {
            String provider;
            if (Permissions.isGranted(finePermission) || Permissions.isGranted(coarsePermission)) {
                this.started = true;
                // Fine permission selects the passive provider; with only coarse permission, the
                // network provider is used.
                if (Permissions.isGranted(finePermission)) {
                    provider = "passive";
                } else {
                    provider = "network";
                }
                LocationManager locationManager = (LocationManager) com.facebook.imageutils.c_2.f.getSystemService("location");
                // A missing location service yields null while started stays true.
                if (locationManager != null) {
                    location = locationManager.getLastKnownLocation(provider);
                }
                return location;
            }
            // When neither permission is granted, started is cleared and null is returned.
            this.started = false;
            return null;
        }
        return null;
    }
}
