/*
 * Delegate with a one-shot setup: the constructor counts itself on the host, initialize runs the
 * subclass hook once and then counts it as initialized, and checkInitialized guards later use.
 */
package app.measurement;

public abstract class InitializableDelegate extends BaseDelegate {
    public boolean initialized;

    public InitializableDelegate(MeasurementManager host) {
        super(host);
        this.host.delegateCount++;
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The hook's result is not used; the flag and the host count change only after the hook
        // returns, so a throwing hook leaves this delegate uninitialized.
        onInitialize();
        this.host.initializedCount++;
        this.initialized = true;
    }

    public abstract boolean onInitialize();
}
