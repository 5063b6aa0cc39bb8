// Stand-in for the ads SDK's MobileAds: initialisation, and the answer of every ad load (posted to the
// main looper). A test can make loads fail with setFailLoads(true); nothing in the app calls it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.function.Consumer;

public final class MobileAds {
    private static volatile boolean failLoads;

    private MobileAds() {
    }

    /** Nothing to set up here; tells the listener (if any) on the main looper. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
            }));
        }
    }

    /** Test hook: while set, every ad load fails with a no-fill LoadAdError. */
    public static void setFailLoads(boolean fail) {
        failLoads = fail;
    }

    /**
     * Answers an ad load on the main looper: loaded.run(), or failed with a no-fill error while loads
     * are set to fail. Used by the stand-in's ad classes.
     */
    public static void answerLoad(Runnable loaded, Consumer<LoadAdError> failed) {
        boolean fail = failLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                failed.accept(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
            } else {
                loaded.run();
            }
        });
    }
}
