/*
 * Turns fetching on or off for every RemoteConfigController in the registry when the app's
 * background state changes. It holds the RemoteConfigRegistry class lock while walking the
 * instances.
 */
package remoteconfig;

import background.BackgroundStateListener;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

public final class ConfigUpdateListener implements BackgroundStateListener {

    public static final AtomicReference instance = new AtomicReference();

    @Override
    public final void onBackgroundStateChanged(boolean messagePlayBillingConfig) {
        Random purchaseErrorResponseCode = RemoteConfigRegistry.random;
        synchronized (RemoteConfigRegistry.class) {
            Iterator i = RemoteConfigRegistry.instances.values().iterator();
            while (i.hasNext()) {
                ((RemoteConfigController) i.next()).setFetchEnabled(messagePlayBillingConfig);
            }
        }
    }
}
