// Stand-in for the ads SDK's OnInitializationCompleteListener: only the type of MobileAds.initialize's
// listener (the app passes none).
package com.google.android.gms.ads.initialization;

/**
 * Declares no method here, unlike the SDK's interface, which has onInitializationComplete.
 */
public interface OnInitializationCompleteListener {
}
