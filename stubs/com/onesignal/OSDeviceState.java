// Stand-in for the push SDK's OSDeviceState: the device's push state when it was asked for.
package com.onesignal;

public final class OSDeviceState {
    private final boolean pushDisabled;

    OSDeviceState(boolean pushDisabled) {
        this.pushDisabled = pushDisabled;
    }

    public boolean isPushDisabled() {
        return pushDisabled;
    }
}
