// Stand-in for the ads SDK's MobileAds: initialisation, and the answer of every ad load (posted to the
// main looper). A load fails with the SDK's network error when the context has no connected network; a
// test can make loads fail with setFailLoads(true); nothing in the app calls it.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.function.Consumer;

public final class MobileAds {
    private static volatile boolean failLoads;

    private MobileAds() {
    }

    /** Nothing to set up here (the app passes no listener). */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }

    /** Test hook: while set, every ad load fails with a no-fill LoadAdError. */
    public static void setFailLoads(boolean fail) {
        failLoads = fail;
    }

    /**
     * Answers an ad load on the main looper: loaded.run(), or failed with a network error when the
     * context has no connected network, or with a no-fill error while loads are set to fail. Used by
     * the stand-in's ad classes.
     */
    public static void answerLoad(Context context, Runnable loaded, Consumer<LoadAdError> failed) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        boolean offline = network == null || !network.isConnected();
        boolean fail = failLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (offline) {
                failed.accept(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network Error.", "com.google.android.gms.ads"));
            } else if (fail) {
                failed.accept(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
            } else {
                loaded.run();
            }
        });
    }
}
