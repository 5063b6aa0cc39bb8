// Stand-in for the billing library's BillingClient, under the members the app's inlined calls reach.
// No billing service exists here: startConnection connects to the stand-in on the main looper, the
// client holds no purchase (only a test's own addTestPurchase adds one), and a purchase flow always
// answers "user cancelled" (code 1) with no purchases.
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import billinglog.BillingLogger;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;

public final class BillingConnection {
    private static final String TAG = "BillingClient";
    private static final List<Purchase> heldPurchases = new ArrayList<>();

    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int connectionState;
    public volatile boolean acknowledgeSupported;
    public final Context context;
    public final ReceiverManager receiverManager;
    public BillingServiceConnection serviceConnection;
    /** The bound billing service. None exists here, so it stays null and teardown never unbinds. */
    public IBinder service;
    public ExecutorService executorService;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /** Pending purchases are always enabled here; the flag changes nothing. */
    public BillingConnection(boolean enablePendingPurchases, Context context, PurchaseUpdateListener listener) {
        this.context = context.getApplicationContext();
        receiverManager = new ReceiverManager(listener);
    }

    /** Test hook: the stand-in holds this purchase from now on. Nothing in the app calls it. */
    public static void addTestPurchase(Purchase purchase) {
        synchronized (heldPurchases) {
            heldPurchases.add(purchase);
        }
    }

    /** Test hook: drops every purchase added by addTestPurchase. */
    public static void clearTestPurchases() {
        synchronized (heldPurchases) {
            heldPurchases.clear();
        }
    }

    public boolean isReady() {
        return connectionState == 2 && serviceConnection != null;
    }

    public void startConnection(BillingStateListener listener) {
        if (isReady()) {
            BillingLogger.info(TAG, "Service connection is valid. No need to re-initialize.");
            listener.onBillingSetupFinished(BillingResults.ok);
        } else if (connectionState == 1) {
            BillingLogger.warn(TAG, "Client is already in the process of connecting to billing service.");
            listener.onBillingSetupFinished(BillingResults.alreadyConnecting);
        } else if (connectionState == 3) {
            BillingLogger.warn(TAG, "Client was already closed and can't be reused. Please create another instance.");
            listener.onBillingSetupFinished(BillingResults.serviceDisconnected);
        } else {
            connectionState = 1;
            serviceConnection = new BillingServiceConnection(this, listener);
            // The library's BillingClient binds to the store's billing service at this point and
            // reports BILLING_UNAVAILABLE when it finds none. This stub always posts setUp, which
            // reports OK unless the connection was marked disconnected before it ran.
            uiHandler.post(serviceConnection::setUp);
        }
    }

    /** The purchases held, or null with serviceDisconnected while not ready. */
    public Purchase.PurchasesResult queryPurchases() {
        if (!isReady()) {
            return new Purchase.PurchasesResult(BillingResults.serviceDisconnected, null);
        }
        synchronized (heldPurchases) {
            return new Purchase.PurchasesResult(BillingResults.ok, new ArrayList<>(heldPurchases));
        }
    }

    /**
     * Runs the call on the client's executor. If it is not done after 95% of the timeout (ms) it is
     * cancelled and onTimeout runs on the handler. Null when the call cannot be started.
     */
    public <T> Future<T> executeAsync(Callable<T> callable, long timeout, Runnable onTimeout, Handler handler) {
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(2, runnable -> {
                Thread thread = new Thread(runnable, "billing");
                thread.setDaemon(true);
                return thread;
            });
        }
        try {
            Future<T> task = executorService.submit(callable);
            handler.postDelayed(() -> {
                if (!task.isDone() && !task.isCancelled()) {
                    task.cancel(true);
                    BillingLogger.warn(TAG, "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, (long) (timeout * 0.95));
            return task;
        } catch (Exception e) {
            BillingLogger.error(TAG, "Async task throws exception!", e);
            return null;
        }
    }

    /** The handler of the calling thread's looper, else the main looper's. */
    public Handler handler() {
        return Looper.myLooper() == null ? uiHandler : new Handler(Looper.myLooper());
    }

    /**
     * Starts the purchase flow of the product. No store exists to pay in, so the flow ends as if the
     * user closed it: the PurchaseUpdateListener hears "user cancelled" with no purchases.
     */
    public BillingResponse launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        if (!isReady()) {
            receiverManager.deliver(BillingResults.serviceDisconnected);
            return BillingResults.serviceDisconnected;
        }
        BillingLogger.info(TAG, "Constructing buy intent for " + skuDetails.sku + ", item type: " + skuDetails.type);
        receiverManager.deliver(BillingResults.userCanceled);
        return BillingResults.ok;
    }

    /** Posts an async call's answer to the main looper, unless the call was cancelled meanwhile. */
    void answer(Runnable answer) {
        if (!Thread.interrupted()) {
            uiHandler.post(answer);
        }
    }

    /** Marks the held purchase with this token acknowledged. */
    static BillingResponse acknowledge(String token) {
        synchronized (heldPurchases) {
            for (Purchase purchase : heldPurchases) {
                if (token.equals(purchase.c.optString("token", purchase.c.optString("purchaseToken")))) {
                    try {
                        purchase.c.put("acknowledged", true);
                    } catch (JSONException e) {
                        return BillingResults.internalError;
                    }
                    return BillingResults.ok;
                }
            }
        }
        return BillingResults.itemNotOwned;
    }

    /** Hands purchase-flow outcomes to the PurchaseUpdateListener on the main looper until destroyed. */
    public final class ReceiverManager {
        private volatile PurchaseUpdateListener listener;

        ReceiverManager(PurchaseUpdateListener listener) {
            this.listener = listener;
        }

        void deliver(BillingResponse response) {
            uiHandler.post(() -> {
                PurchaseUpdateListener current = listener;
                if (current != null) {
                    current.handlePurchaseResult(response, null);
                }
            });
        }

        public void destroy() {
            listener = null;
        }
    }
}
