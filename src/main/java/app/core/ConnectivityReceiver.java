/*
 * Routes each broadcast by the kind fixed at construction: one branch of onReceive runs, and
 * target is cast to the type that branch expects, so kind and target must be chosen together. The
 * branches notify a BaseComponent or trackers, refresh locale, time-zone and settings values, fan
 * out to locally registered receivers, track whether the user is present, turn the active network
 * into a code, post handler work and send image dispatcher messages. register() and kind 12 use
 * the same ht target, and kind 12 unregisters itself and clears target after starting a sync.
 * Kinds other than 0 to 12 fall to the default branch.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.internal.ads.cl0;
import com.google.android.gms.internal.ads.fc0;
import com.google.android.gms.internal.ads.hm0;
import com.google.android.gms.internal.ads.ht;
import com.google.android.gms.internal.ads.i8_2;
import com.google.android.gms.internal.ads.r9_2;
import com.google.android.gms.internal.ads.xq0;
import com.google.android.gms.internal.ads.yf1;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import broadcast.LocalReceivers;
import device.ScreenState;
import diagnostics.TaskLogger;
import imaging.ImageDispatcher;
import imaging.ImageUtils;
import settings.LocaleInfo;
import settings.SettingsMonitor;
import settings.SystemValue;
import tracker.BroadcastTracker;
import tracker.NetworkTracker;

public final class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Chooses the onReceive branch and never changes after construction.
     */
    public final int kind;
    /**
     * What the chosen branch acts on; only kind 12 sets it to null, after unregistering.
     */
    public Object target;

    public ConnectivityReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ConnectivityReceiver(Object target, int kind, int extra) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Same as the two-argument constructor with the arguments in the other order.
     */
    public ConnectivityReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void register() {
        if (Log.isLoggable("FirebaseMessaging", 3) || (Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", 3))) {
            Log.d("FirebaseMessaging", "Connectivity change received registered");
        }
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        ht task = (ht) this.target;
        // Registers on the context from the ht target's a(), the same context kind 12 later
        // unregisters from.
        task.a().registerReceiver(this, intentFilter);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                ((BaseComponent) target).onChanged();
                break;
            case 1:
                // A null intent is dropped; any other is handed whole to the tracker.
                if (intent != null) {
                    ((BroadcastTracker) target).onBroadcast(intent);
                    break;
                }
                break;
            case 2:
                // Only the connectivity action counts, and the tracker re-reads and stores its own
                // state instead of using the broadcast's contents.
                if (intent != null && intent.getAction() != null && intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    TaskLogger.getInstance().debug(NetworkTracker.TAG, "Network broadcast received");
                    NetworkTracker networkTracker = (NetworkTracker) target;
                    networkTracker.setState(networkTracker.readState());
                    break;
                }
                break;
            case 3: {
                SystemValue localeValue = (SystemValue) target;
                int mode = SystemValue.MODE;
                // The new value comes from Locale.getDefault() at delivery time, not from the
                // intent.
                localeValue.setValue(new LocaleInfo(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()));
                break;
            }
            case 4: {
                SettingsMonitor.refresh((SettingsMonitor) target, null);
                break;
            }
            case 5: {
                SystemValue timeZoneValue = (SystemValue) target;
                // The ID comes from TimeZone.getDefault(), not from the intent.
                String id = TimeZone.getDefault().getID();
                int mode = SystemValue.MODE;
                timeZoneValue.setValue(id);
                break;
            }
            case 6: {
                LocalReceivers localReceivers = (LocalReceivers) target;
                synchronized (localReceivers) {
                    // Matches are gathered before any receiver runs, so the map walk is finished
                    // first, but every call still happens under the LocalReceivers lock. A
                    // receiver is a single map key, so it runs at most once per broadcast.
                    ArrayList matching = new ArrayList();
                    for (Map.Entry entry : (Set<Map.Entry>) ((Map) localReceivers.receivers).entrySet()) {
                        if (((IntentFilter) entry.getValue()).hasAction(intent.getAction())) {
                            matching.add((BroadcastReceiver) entry.getKey());
                        }
                    }
                    int size = matching.size();
                    for (int index = 0; index < size; index++) {
                        ((BroadcastReceiver) matching.get(index)).onReceive(context, intent);
                    }
                }
                break;
            }
            case 7:
                // USER_PRESENT sets the flag and SCREEN_OFF clears it; other actions leave it as
                // it was.
                if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
                    ((ScreenState) target).userPresent = true;
                } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    ((ScreenState) target).userPresent = false;
                }
                break;
            case 8:
                Handler handler = i8_2.M;
                ((i8_2) target).d();
                break;
            case 9:
                r9_2 stateOwner = (r9_2) target;
                int flags = r9_2.P;
                stateOwner.c(3);
                break;
            case 10:
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                // Map the active connection to a network type code; 0 when it can't be determined.
                int networkType = 0;
                // With no ConnectivityManager, or when reading network info throws
                // SecurityException, the code stays 0.
                if (connectivityManager != null) {
                    try {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        // No active network, or one not connected, gives 1.
                        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                            networkType = 1;
                        } else {
                            // Types 0, 4 and 5 are refined by subtype: 13 gives 5, 1 and 2 give 3,
                            // and an unlisted subtype such as 16 gives 6. Type 1 gives 2, 6 gives
                            // 5, 9 gives 7, and any other type gives 8.
                            switch (activeNetworkInfo.getType()) {
                                case 0:
                                case 4:
                                case 5:
                                    switch (activeNetworkInfo.getSubtype()) {
                                        case 1:
                                        case 2:
                                            networkType = 3;
                                            break;
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 14:
                                        case 15:
                                        case 17:
                                            networkType = 4;
                                            break;
                                        case 13:
                                            networkType = 5;
                                            break;
                                        case 18:
                                            networkType = 2;
                                            break;
                                        case 20:
                                            // Subtype 20 gives 9 only when xq0.a is at least 29,
                                            // and 0 otherwise.
                                            networkType = xq0.a >= 29 ? 9 : 0;
                                            break;
                                        default:
                                            networkType = 6;
                                            break;
                                    }
                                    break;
                                case 1:
                                    networkType = 2;
                                    break;
                                case 6:
                                    networkType = 5;
                                    break;
                                case 9:
                                    networkType = 7;
                                    break;
                                default:
                                    networkType = 8;
                                    break;
                            }
                        }
                    } catch (SecurityException unused) {
                    }
                }
                // When xq0.a is at least 31 and the code is 5, a cl0 built on the observer is
                // registered on the main executor and then unregistered, instead of passing the
                // code directly. If getting the TelephonyManager or either call throws, the
                // observer gets 5 through hm0.e.
                if (xq0.a >= 31 && networkType == 5) {
                    hm0 networkObserver = (hm0) this.target;
                    TelephonyManager telephonyManager;
                    try {
                        telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    } catch (RuntimeException unused) {
                        hm0.e(5, networkObserver);
                        break;
                    }
                    telephonyManager.getClass();
                    try {
                        cl0 callback = new cl0(networkObserver);
                        telephonyManager.registerTelephonyCallback(context.getMainExecutor(), callback);
                        telephonyManager.unregisterTelephonyCallback(callback);
                    } catch (RuntimeException unused2) {
                        hm0.e(5, networkObserver);
                    }
                } else {
                    // Every other code is passed straight to hm0.e with the observer.
                    hm0.e(networkType, (hm0) target);
                }
                break;
            case 11:
                yf1 handlerOwner = (yf1) target;
                // The work is posted as an fc0 to the target's handler b, not run inside
                // onReceive.
                handlerOwner.b.post(new fc0(15, handlerOwner));
                break;
            case 12:
                ht syncTask = (ht) target;
                // Acts only while target is set and its b() is true. After one sync starts, the
                // receiver unregisters and drops target, so any later delivery does nothing here.
                if (syncTask != null && syncTask.b()) {
                    if (Log.isLoggable("FirebaseMessaging", 3) || (Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", 3))) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
                    }
                    ht currentTask = (ht) target;
                    ((FirebaseMessaging) currentTask.D).getClass();
                    FirebaseMessaging.b(currentTask, 0L);
                    ((ht) target).a().unregisterReceiver(this);
                    this.target = null;
                    break;
                }
                break;
            default:
                if (intent != null) {
                    String action = intent.getAction();
                    // AIRPLANE_MODE with a state extra sends message 10 with arg1 set to 1 or 0;
                    // without the extra, nothing is sent.
                    if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
                        if (intent.hasExtra("state")) {
                            ImageDispatcher dispatcher = (ImageDispatcher) this.target;
                            boolean booleanExtra = intent.getBooleanExtra("state", false);
                            dispatcher.handler.sendMessage(dispatcher.handler.obtainMessage(10, booleanExtra ? 1 : 0, 0));
                            break;
                        }
                    } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                        StringBuilder keyBuilder = ImageUtils.KEY_BUILDER;
                        // getActiveNetworkInfo can return null when no network is active, so
                        // message 9 may carry null.
                        NetworkInfo activeNetworkInfo2 = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                        ImageDispatcher networkDispatcher = (ImageDispatcher) this.target;
                        networkDispatcher.handler.sendMessage(networkDispatcher.handler.obtainMessage(9, activeNetworkInfo2));
                        break;
                    }
                }
                break;
        }
    }
}
