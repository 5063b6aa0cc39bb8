/*
 * Decides whether the installed Play Store is new enough for the Install Referrer flow by reading
 * its version code through the service context. A null package source or any exception during the
 * lookup is logged as a warning and reported as not compatible.
 */
package app.measurement;

import com.google.android.gms.internal.ads.qd_2;

public final class PlayStoreVersionCheck {
    public final MeasurementService app;

    public PlayStoreVersionCheck(MeasurementManager host) {
        this.app = host.service;
    }

    public final boolean isPlayStoreCompatible() {
        MeasurementService app = this.app;
        int versionCode;
        try {
            qd_2 packageManager = l7.b_2.a(app.context);
            if (packageManager == null) {
                MeasurementLogger log = app.logger;
                // checkLogger runs before the logger is used, in this branch and in the catch
                // below.
                MeasurementService.checkLogger(log);
                log.warn.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
                return false;
            }
            // The lookup targets the com.android.vending package with flag 128; any exception it
            // throws goes to the catch below and yields false.
            versionCode = packageManager.b(128, "com.android.vending").versionCode;
        } catch (Exception e) {
            MeasurementLogger log = app.logger;
            MeasurementService.checkLogger(log);
            log.warn.logWithCause(e, "Failed to retrieve Play Store version for Install Referrer");
            return false;
        }
        // The comparison is inclusive, so a version code equal to the threshold counts as
        // compatible.
        return versionCode >= 80837300;
    }
}
