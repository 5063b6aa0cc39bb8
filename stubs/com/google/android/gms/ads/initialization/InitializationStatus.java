// Stand-in for the ads SDK's InitializationStatus (handed to OnInitializationCompleteListener).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
