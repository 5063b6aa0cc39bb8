/*
 * Base for screens that sell the remove_ads product and show ads. onCreate opens a
 * BillingConnection and starts MobileAds and analytics, and onDestroy tears the connection down
 * field by field. Purchase lists pass from handlePurchaseResult to processPurchases, which
 * verifies each remove_ads purchase, acknowledges it when needed and keeps the process-wide
 * QHDWallpapers.loadingDisabled flag in step, posting ActionRunnable through the main looper when
 * the flag changes. startActivity and finish add slide transitions, and computeAdSize derives a
 * banner size from screen metrics. The billing methods dereference billingClient, so they must run
 * after onCreate.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Toast;

import security.PurchaseVerifier;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.ActionRunnable;
import app.core.BaseActivity;

import billing.AcknowledgeCall;
import billing.AcknowledgeParams;
import billing.BillingConnection;
import billing.BillingResponse;
import billing.BillingResults;
import billing.BillingServiceConnection;
import billing.PurchaseUpdateListener;
import billing.SkuDetailsCall;
import billing.SkuEntry;
import billinglog.BillingLogger;
import callbacks.HostCallback;
import crash.CrashReporter;
import util.AppUtils;

import info.pelrenor.qhdwallpaper.QHDWallpapers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public abstract class BaseBillingActivity extends BaseActivity implements PurchaseUpdateListener {
    /**
     * Null until onCreate; onDestroy tolerates null.
     */
    public BillingConnection billingClient;
    /**
     * Receives the acknowledge results from processPurchases; querySkuDetails creates its own
     * PurchaseListener on each call instead.
     */
    public final PurchaseListener purchaseListener = new PurchaseListener(this);
    public FirebaseAnalytics analytics;

    @Override
    public final void finish() {
        super.finish();
        // Reverse of the slide pair used in startActivity, so a closing screen leaves toward the
        // right.
        overridePendingTransition(info.pelrenor.qhdwallpaper.R.anim.slide_from_left, info.pelrenor.qhdwallpaper.R.anim.slide_to_right);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The connection is created before startConnection and before any billing call, since all
        // of them read this field.
        billingClient = new BillingConnection(true, this, this);
        billingClient.startConnection(new HostCallback((Object) this));
        MobileAds.initialize(this, null);
        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BillingConnection client = billingClient;
        if (client != null) {
            try {
                // Teardown order is: stop the receiver manager, detach the listener, unbind, drop
                // the service, stop the executor. A step that throws skips the rest, but the
                // finally block still sets the state.
                client.receiverManager.destroy();
                if (client.serviceConnection != null) {
                    BillingServiceConnection connection = client.serviceConnection;
                    // The listener is cleared and disconnected is set under the connection's lock,
                    // so code reading them under the same lock sees both changes together.
                    synchronized (connection.lock) {
                        connection.listener = null;
                        connection.disconnected = true;
                    }
                }
                // Unbinding happens only when a service is present, and serviceConnection is
                // nulled only in that case; service is nulled either way.
                if (client.serviceConnection != null && client.service != null) {
                    BillingLogger.info("BillingClient", "Unbinding from service.");
                    client.context.unbindService(client.serviceConnection);
                    client.serviceConnection = null;
                }
                client.service = null;
                ExecutorService executorService = client.executorService;
                if (executorService != null) {
                    // shutdownNow interrupts running tasks and returns queued ones without running
                    // them.
                    executorService.shutdownNow();
                    client.executorService = null;
                }
            } catch (Exception e) {
                BillingLogger.error("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                // State 3 is set even after an exception; processPurchases and querySkuDetails
                // treat state 0 or 3 as disconnected.
                client.connectionState = 3;
            }
        }
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // Logs a Referrer event with Memory=LowMemory; any failure during logging is recorded
        // rather than thrown.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("Memory", "LowMemory");
            analytics.logEvent("Referrer", bundle);
        } catch (Exception e) {
            CrashReporter.getInstance().record(e);
        }
    }

    public final AdSize computeAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // Screen width in dp, truncated: 1080 px at density 2.625 gives 411.
        int i = (int) (((float) displayMetrics.widthPixels) / displayMetrics.density);
        AdSize adSize = AdSize.BANNER;
        // Height comes from the application context's resources, with this activity as the
        // fallback when there is no application context.
        Context applicationContext = getApplicationContext() != null ? getApplicationContext() : this;
        int i2 = -1;
        Resources resources = applicationContext.getResources();
        if (resources != null) {
            DisplayMetrics displayMetrics2 = resources.getDisplayMetrics();
            if (!(displayMetrics2 == null || resources.getConfiguration() == null)) {
                // Screen height in dp, rounded: 2280 px at density 2.625 gives 869.
                i2 = Math.round(((float) displayMetrics2.heightPixels) / displayMetrics2.density);
            }
        }
        // A height of -1 means resources, metrics or configuration were missing. The result is
        // INVALID.
        if (i2 == -1) {
            adSize = AdSize.INVALID;
        } else {
            // Height is capped at 15% of the screen height (at most 90) and is never below 50.
            int min = Math.min(90, Math.round(((float) i2) * 0.15f));
            // Width bands pick the natural height. Above 655 scales 728x90, 633 to 655 uses 81,
            // 527 to 632 scales 468x60, 433 to 526 uses 68, and 432 or less scales 320x50.
            if (i > 655) {
                i2 = Math.round((((float) i) / 728.0f) * 90.0f);
            } else if (i > 632) {
                i2 = 81;
            } else if (i > 526) {
                i2 = Math.round((((float) i) / 468.0f) * 60.0f);
            } else if (i > 432) {
                i2 = 68;
            } else {
                i2 = Math.round((((float) i) / 320.0f) * 50.0f);
            }
            // Example: width 411 and height 869 give a cap of min(90, 130) = 90 and a band height
            // of round(411/320*50) = 64, so the size is 411x64. A window 869 wide and 300 tall is
            // capped at 45, and the floor lifts it to 50.
            i2 = Math.min(min, i2);
            int max = Math.max(i2, 50);
            adSize = new AdSize(i, max);
        }
        return adSize;
    }

    /**
     * Handles each purchase in order. Only "remove_ads" is matched, by the first element of
     * purchase.a(). A purchaseState of 4 is excluded, and a missing state reads as 1. The screen is
     * recreated only when a purchase changes QHDWallpapers.loadingDisabled.
     */
    public final void processPurchases(List list) {
        // Purchases are handled in list order; a remove_ads purchase that fails verification
        // returns early and leaves the rest of the list unhandled.
        for (Purchase purchase : (List<Purchase>) list) {
            boolean isPending = true;
            // A purchase in state 4 fails this test but can still reach the else-if branch at the
            // end of the loop.
            boolean isActive = "remove_ads".equals(purchase.a().get(0)) && purchase.c.optInt("purchaseState", 1) != 4;
            if (isActive) {
                boolean verified;
                try {
                    // An IOException from verification is recorded and then counts as a failed
                    // verification.
                    verified = PurchaseVerifier.verify(purchase.a, purchase.b);
                } catch (IOException e) {
                    CrashReporter.getInstance().record(e);
                    verified = false;
                }
                if (verified) {
                    // A missing acknowledged value counts as acknowledged, so such a purchase goes
                    // straight to the loadingDisabled branch.
                    boolean optBoolean = purchase.c.optBoolean("acknowledged", true);
                    if (!optBoolean) {
                        JSONObject jSONObject = purchase.c;
                        // The token is read from token, then from purchaseToken. When neither key
                        // exists, the empty result reaches the invalidToken check below, provided
                        // the client is ready.
                        String optString = jSONObject.optString("token", jSONObject.optString("purchaseToken"));
                        if (optString != null) {
                            AcknowledgeParams params = new AcknowledgeParams(1);
                            params.purchaseToken = optString;
                            BillingConnection client = billingClient;
                            PurchaseListener listener = this.purchaseListener;
                            // Checks run in this order, and each failure is reported to
                            // purchaseListener: not ready, empty token, acknowledge unsupported,
                            // then scheduling. This path leaves loadingDisabled unchanged.
                            if (!client.isReady()) {
                                listener.onAcknowledgeResult(BillingResults.serviceDisconnected);
                            } else if (TextUtils.isEmpty(params.purchaseToken)) {
                                BillingLogger.warn("BillingClient", "Please provide a valid purchase token.");
                                listener.onAcknowledgeResult(BillingResults.invalidToken);
                            } else if (!client.acknowledgeSupported) {
                                listener.onAcknowledgeResult(BillingResults.featureNotSupported);
                            } else if (client.executeAsync(new AcknowledgeCall(1, client, params, listener), 30000L, new androidx.activity.d_2(14, listener), client.handler()) == null) {
                                int i = client.connectionState;
                                if (i == 0 || i == 3) {
                                    listener.onAcknowledgeResult(BillingResults.serviceDisconnected);
                                } else {
                                    listener.onAcknowledgeResult(BillingResults.internalError);
                                }
                            }
                        } else {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                    } else if (!QHDWallpapers.loadingDisabled) {
                        // Seeing the same acknowledged purchase again posts nothing, because the
                        // flag is already true the second time.
                        QHDWallpapers.loadingDisabled = true;
                        new Handler(Looper.getMainLooper()).post(new ActionRunnable(this, 1, null));
                    }
                } else {
                    // A failed verification shows a long toast, re-enables loading if it was
                    // disabled, and stops processing the list.
                    Toast.makeText(this, "Error : Invalid Purchase", 1).show();
                    if (QHDWallpapers.loadingDisabled) {
                        QHDWallpapers.loadingDisabled = false;
                        recreateOnMainThread();
                    }
                    return;
                }
            } else if ("remove_ads".equals(purchase.a().get(0)) && QHDWallpapers.loadingDisabled) {
                if (purchase.c.optInt("purchaseState", 1) != 4) {
                    isPending = false;
                }
                if (isPending) {
                    QHDWallpapers.loadingDisabled = false;
                    recreateOnMainThread();
                } else {
                    QHDWallpapers.loadingDisabled = false;
                    recreateOnMainThread();
                }
            }
        }
    }

    @Override
    public final void startActivity(Intent intent) {
        // Any launch exception, such as no matching activity, is recorded and shown as a message;
        // the slide transition runs only after a successful launch.
        try {
            super.startActivity(intent);
            overridePendingTransition(info.pelrenor.qhdwallpaper.R.anim.slide_from_right, info.pelrenor.qhdwallpaper.R.anim.slide_to_left);
        } catch (Exception e) {
            CrashReporter.getInstance().record(e);
            AppUtils.showMessage(this, "Error! Application or Activity Not Found.");
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onBillingSetupFailed() {
    }

    public final void querySkuDetails() {
        ArrayList arrayList = new ArrayList();
        arrayList.add("remove_ads");
        // The SKU list holds only remove_ads and is queried as the inapp type; an empty SKU would
        // throw IllegalArgumentException before anything is scheduled.
        ArrayList arrayList2 = new ArrayList(arrayList);
        BillingConnection client = billingClient;
        PurchaseListener listener = new PurchaseListener(this);
        // Each failure is reported through onSkuDetailsResult with a null list.
        if (!client.isReady()) {
            listener.onSkuDetailsResult(BillingResults.serviceDisconnected, null);
        } else if (!TextUtils.isEmpty("inapp")) {
            ArrayList arrayList3 = new ArrayList();
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (!TextUtils.isEmpty(str)) {
                    arrayList3.add(new SkuEntry(str));
                } else {
                    throw new IllegalArgumentException("SKU must be set.");
                }
            }
            // Same null-return handling as the acknowledge call in processPurchases.
            if (client.executeAsync(new SkuDetailsCall(client, "inapp", arrayList3, listener), 30000L, new androidx.activity.d_2(15, listener), client.handler()) == null) {
                int i = client.connectionState;
                if (i == 0 || i == 3) {
                    listener.onSkuDetailsResult(BillingResults.serviceDisconnected, null);
                } else {
                    listener.onSkuDetailsResult(BillingResults.internalError, null);
                }
            }
        } else {
            BillingLogger.warn("BillingClient", "Please fix the input params. SKU type can't be empty.");
            listener.onSkuDetailsResult(BillingResults.emptySkuType, null);
        }
    }

    public final void handlePurchaseResult(BillingResponse response, ArrayList arrayList) {
        int i = response.responseCode;
        // Code 0 needs a non-null list; code 0 with a null list falls through to the error toast.
        if (i == 0 && arrayList != null) {
            processPurchases(arrayList);
            onPurchasesProcessed();
        } else if (i == 7) {
            // Code 7 reloads purchases from the client and processes them without calling
            // onPurchasesProcessed; a null list is skipped.
            List purchases = billingClient.queryPurchases().purchases;
            if (purchases != null) {
                processPurchases(purchases);
            }
        } else if (i == 1) {
            onPurchaseCancelled();
        } else {
            // Any other code shows a short toast with the response's debug message.
            Toast.makeText(getApplicationContext(), "Error " + response.debugMessage, 0).show();
        }
    }

    /**
     * Empty hook that handlePurchaseResult calls for response code 1.
     */
    public void onPurchaseCancelled() {
    }

    /**
     * Empty hook that handlePurchaseResult calls after a code 0 list is processed.
     */
    public void onPurchasesProcessed() {
    }

    public void onBillingReady() {
    }

    /**
     * Posts to the main looper, so it can be called from any thread; processPurchases also posts
     * the same runnable directly in its acknowledged branch.
     */
    public final void recreateOnMainThread() {
        new Handler(Looper.getMainLooper()).post(new ActionRunnable(this, 1, null));
    }
}
