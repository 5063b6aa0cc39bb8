// Stand-in for the push SDK's OSSubscriptionState: one push subscription state.
package com.onesignal;

public final class OSSubscriptionState {
    private final boolean pushDisabled;

    OSSubscriptionState(boolean pushDisabled) {
        this.pushDisabled = pushDisabled;
    }

    public boolean isPushDisabled() {
        return pushDisabled;
    }
}
