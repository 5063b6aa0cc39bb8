// Stand-in for the billing library's service connection: finishes the setup of a BillingConnection and
// tells its BillingStateListener, unless the connection was torn down (disconnected) meanwhile.
package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class BillingServiceConnection implements ServiceConnection {
    public final Object lock = new Object();
    public BillingStateListener listener;
    public boolean disconnected;
    private final BillingConnection client;

    BillingServiceConnection(BillingConnection client, BillingStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    /** The stand-in's service is always there: the client becomes ready. Runs on the main looper. */
    void setUp() {
        synchronized (lock) {
            if (disconnected) {
                return;
            }
            // The library's connection asks the bound service which API versions it supports
            // before it reports setup. This stub marks the client ready and acknowledge-capable at
            // once.
            client.connectionState = 2;
            client.acknowledgeSupported = true;
            if (listener != null) {
                listener.onBillingSetupFinished(BillingResults.ok);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.service = service;
        setUp();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.service = null;
        client.connectionState = 0;
        synchronized (lock) {
            if (listener != null) {
                listener.onBillingServiceDisconnected();
            }
        }
    }
}
