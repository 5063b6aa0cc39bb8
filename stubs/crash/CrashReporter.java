// Stand-in for the crash-reporting SDK (Crashlytics' recordException): recorded errors go to the log.
package crash;

import android.util.Log;

public final class CrashReporter {
    private static final CrashReporter instance = new CrashReporter();

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return instance;
    }

    /**
     * Only logs; nothing is sent to a crash service.
     */
    public void record(Throwable throwable) {
        Log.e("CrashReporter", "Non-fatal exception recorded", throwable);
    }
}
