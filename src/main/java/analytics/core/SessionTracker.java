/*
 * Process-wide session state reached through a lazily created singleton. Also provides a helper
 * that logs foreground time as an event carrying the current screen and a time value.
 */
package analytics.core;

import java.util.HashMap;

import n7.DeviceInfo;

public final class SessionTracker {
    public static SessionTracker inst;
    public SessionConfig pendingSessionConfig;
    public SessionState sessionState;
    public boolean sessionStarted = false;
    public long foregroundStartTime = 0L;
    public long foregroundTime = 0L;
    public int foregroundActivityCount = 0;
    public boolean stopLoop = false;
    public final HashMap params = new HashMap<>();

    /**
     * Synchronized so that concurrent first calls share a single instance.
     */
    public static synchronized SessionTracker getInstance() {
        if (inst == null) {
            inst = new SessionTracker();
        }
        return inst;
    }

    public static void foregroundTimer(String timeKey, String currentScreen, long time) {
        HashMap map = new HashMap<>();
        map.put("fl.current.screen", currentScreen);
        // The time is stored as decimal text under the key the caller supplies.
        map.put(timeKey, Long.toString(time));
        EventLogger logger = EventLogger.getInstance();
        // On devices below API level 16, nothing is logged.
        if (DeviceInfo.isApiAtLeast(16)) {
            logger.logEvent("Flurry.ForegroundTime", map, false, false);
        }
    }
}
