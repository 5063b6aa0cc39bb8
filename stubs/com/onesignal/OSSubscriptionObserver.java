// Stand-in for the push SDK's OSSubscriptionObserver: told of each push subscription change.
package com.onesignal;

public interface OSSubscriptionObserver {
    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
