/*
 * Immutable record of the fine and coarse location permission results, together with a location
 * that may be null.
 */
package analytics.core;

import android.location.Location;

public final class LocationSnapshot {
    public final boolean coarseGranted;
    public final boolean fineGranted;
    public final Location location;

    /**
     * Arguments are given fine first, then coarse, which is the opposite of the field order.
     */
    public LocationSnapshot(boolean fine, boolean coarse, Location location) {
        this.fineGranted = fine;
        this.coarseGranted = coarse;
        this.location = location;
    }
}
