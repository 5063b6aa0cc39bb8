/*
 * Reads test config flags for the measurement service and hands each value back through a shared
 * AtomicReference. The mode picks the flag: 0 boolean, 1 string, 2 double, 3 int, and any other
 * value long, each looked up by the current app id. Every path locks the reference, stores the
 * value and calls notify in a finally block, so a thread waiting on that reference wakes even when
 * the lookup throws.
 */
package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

public final class SyncResultRunnable implements Runnable {
    public final int mode;
    public final EventLogger owner;
    /**
     * Serves as both the result slot and the monitor, so a waiting caller must synchronize on this
     * same object.
     */
    public final AtomicReference result;

    public SyncResultRunnable(EventLogger owner, AtomicReference result, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.result = result;
    }

    private final void loadStringFlag() {
        // notify requires holding this monitor, otherwise it throws IllegalMonitorStateException.
        synchronized (this.result) {
            try {
                AtomicReference out = this.result;
                Object app = this.owner.service;
                MeasurementConfig provider = ((MeasurementService) app).config;
                String key = ((MeasurementService) app).appInfo().getAppId();
                ConfigFlag flag = ConfigFlags.stringTestFlag;
                String value;
                // With no app id, the flag's get receives null instead of a per-app value from the
                // flag source.
                if (key == null) {
                    provider.getClass();
                    value = (String) flag.get(null);
                } else {
                    // The raw value is fetched by app id and flag name, and the flag's get turns
                    // it into the returned String.
                    value = (String) flag.get(provider.flagSource.getValue(key, flag.name));
                }
                out.set(value);
            } finally {
                // notify wakes only one waiter, so if several threads wait on this reference, only
                // one returns per lookup.
                this.result.notify();
            }
        }
    }

    private final void loadDoubleFlag() {
        synchronized (this.result) {
            try {
                AtomicReference out = this.result;
                Object app = this.owner.service;
                // Unlike the string path, a null app id is passed directly to getDoubleFlag
                // without a separate branch.
                out.set(((MeasurementService) app).config.getDoubleFlag(((MeasurementService) app).appInfo().getAppId(), ConfigFlags.doubleTestFlag));
            } finally {
                this.result.notify();
            }
        }
    }

    private final void loadIntFlag() {
        synchronized (this.result) {
            try {
                AtomicReference out = this.result;
                Object app = this.owner.service;
                out.set(((MeasurementService) app).config.getIntFlag(((MeasurementService) app).appInfo().getAppId(), ConfigFlags.intTestFlag));
            } finally {
                this.result.notify();
            }
        }
    }

    private final void loadLongFlag() {
        synchronized (this.result) {
            try {
                AtomicReference out = this.result;
                Object app = this.owner.service;
                out.set(((MeasurementService) app).config.getLongFlag(((MeasurementService) app).appInfo().getAppId(), ConfigFlags.longTestFlag));
            } finally {
                this.result.notify();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                synchronized (this.result) {
                    try {
                        AtomicReference out = this.result;
                        Object app = this.owner.service;
                        out.set(((MeasurementService) app).config.getBooleanFlag(((MeasurementService) app).appInfo().getAppId(), ConfigFlags.booleanTestFlag));
                    } finally {
                        this.result.notify();
                    }
                }
                return;
            case 1:
                loadStringFlag();
                return;
            case 2:
                loadDoubleFlag();
                return;
            case 3:
                loadIntFlag();
                return;
            // Negative modes and modes above 3 all end up at the long lookup.
            default:
                loadLongFlag();
                return;
        }
    }
}
