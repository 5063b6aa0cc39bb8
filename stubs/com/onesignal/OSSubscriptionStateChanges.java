// Stand-in for the push SDK's OSSubscriptionStateChanges: the subscription state after a change.
package com.onesignal;

public final class OSSubscriptionStateChanges {
    private final OSSubscriptionState to;

    OSSubscriptionStateChanges(OSSubscriptionState to) {
        this.to = to;
    }

    public OSSubscriptionState getTo() {
        return to;
    }
}
