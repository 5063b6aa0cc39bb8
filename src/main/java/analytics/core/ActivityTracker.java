/*
 * Dispatches Android activity lifecycle callbacks to one of several behaviours picked by kind,
 * each working on the object held in target. Kind 0 walks the listeners of a
 * LifecycleListenerRegistry and either records resume metrics or keeps foreground, background and
 * per-screen timings in a SessionTracker. Kind 1 wraps every event in an x0_2 or c1_2 and hands it
 * to the e1_2's b method. Kind 2 feeds a MeasurementService: it reads referral data from launch
 * intents, keeps screen state under the screen service's lock and posts timer and screen work to
 * its WorkScheduler. Any other kind remembers each launch intent once in a weak set and passes it
 * to handleAnalyticsIntent, which reads notification analytics extras and logs conversion and open
 * events.
 */
package analytics.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewTreeObserver;

import androidx.fragment.app.e_2;

import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.e0_2;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.r7_2;
import com.google.android.gms.internal.measurement.w0_2;
import com.google.android.gms.internal.measurement.x0_2;

import analyticsrules.OriginRules;
import components.AppComponents;
import connector.AnalyticsConnector;
import connector.AnalyticsConnectorImpl;
import measurement.ActivityTimer;
import measurement.ElapsedTimeTask;
import measurement.FeatureFlag;
import measurement.FeatureFlags;
import measurement.MeasurementComponent;
import measurement.MeasurementConfig;
import measurement.MeasurementLogger;
import measurement.MeasurementService;
import measurement.ScreenInfo;
import measurement.ScreenService;
import measurement.ScreenTask;
import measurement.SessionTimer;
import measurement.SessionTimerTask;
import measurement.WorkScheduler;
import messaging.MessagingEvents;
import settings.FeatureGates;
import tasks.MainThreadTask;
import work.ScreenChangeTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Kinds outside 0, 1 and 2 reach only the default branches, which do work in onActivityCreated and
 * onActivityPaused and simply return elsewhere.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /** Selects which set of lifecycle callbacks this instance serves. */
    public final int kind;
    /**
     * Its runtime type must match kind: a LifecycleListenerRegistry for 0, an e1_2 for 1, a
     * MeasurementComponent for 2 and a Set of Intents otherwise; each callback casts it, so a
     * mismatch fails with ClassCastException at the first event that uses it.
     */
    public final Object target;

    /**
     * Nothing here checks that target suits kind; the caller must pair them.
     */
    public ActivityTracker(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 3 with a set backed by a WeakHashMap, so an intent held only by this set can be garbage
     * collected and drop out without an explicit remove.
     */
    public ActivityTracker() {
        this.kind = 3;
        this.target = Collections.newSetFromMap(new WeakHashMap<>());
    }

    @Override
    public final void onActivityCreated(final Activity activity, final Bundle bundle) {
        // Kind 0 ignores creation; its bookkeeping starts in onActivityStarted.
        switch (this.kind) {
            case 0:
                return;
            case 1:
                ((e1_2)target).b(new x0_2(
                                this,
                                bundle,
                                activity
                        )
                );
                return;
            case 2: {
                MeasurementComponent component = (MeasurementComponent) this.target;
                // The inner try turns any RuntimeException from referral handling into a logged
                // error, while the outer finally makes the screen service see the creation even if
                // that handling throws.
                try {
                    try {
                        MeasurementLogger logger = ((MeasurementService) component.host).logger;
                        MeasurementService.checkService(logger);
                        logger.verbose.log("onActivityCreated");
                        Intent intent = activity.getIntent();
                        if (intent != null) {
                            r7_2.B.A.a_4();
                            MeasurementConfig config = ((MeasurementService) component.host).config;
                            FeatureFlag flag = FeatureFlags.USE_REFERRAL_URL;
                            Uri data = null;
                            Uri uri;
                            // With USE_REFERRAL_URL off only the intent's data URI is used. With
                            // it on, a missing or non-hierarchical data URI (for example
                            // "mailto:a@b") is replaced by the URI parsed from the referral_url
                            // extra, or by null when that extra is absent or empty.
                            if (!config.isEnabled(null, flag)) {
                                data = intent.getData();
                                uri = data;
                            } else {
                                uri = intent.getData();
                                if (uri == null || !uri.isHierarchical()) {
                                    Bundle extras = intent.getExtras();
                                    if (extras != null) {
                                        String string = extras.getString("com.android.vending.referral_url");
                                        if (!TextUtils.isEmpty(string)) {
                                            data = Uri.parse(string);
                                        }
                                    }
                                    uri = data;
                                }
                            }
                            // Absent and opaque URIs stop here, since Uri.getQueryParameter throws
                            // on an opaque URI.
                            if (uri != null && uri.isHierarchical()) {
                                MeasurementService.checkPresent(((MeasurementService) component.host).referrerTracker);
                                String stringExtra = intent.getStringExtra("android.intent.extra.REFERRER_NAME");
                                // Three exact referrer names map to the source "gs"; any other
                                // value, including a missing extra, maps to "auto".
                                if (("android-app://com.google.android.googlequicksearchbox/https/www.google.com".equals(stringExtra) || "https://www.google.com".equals(stringExtra)) || "android-app://com.google.appcrawler".equals(stringExtra)) {
                                    stringExtra = "gs";
                                } else {
                                    stringExtra = "auto";
                                }
                                final String str = stringExtra;
                                // Null when the URI has no referrer query parameter; it is
                                // forwarded anyway.
                                final String queryParameter = uri.getQueryParameter("referrer");
                                // True for a fresh creation and false when the activity is being
                                // recreated from saved state, letting the posted task tell the two
                                // apart.
                                final boolean isNewInstance = bundle == null;
                                WorkScheduler scheduler = ((MeasurementService) component.host).scheduler;
                                MeasurementService.checkService(scheduler);
                                // The referral work runs later on the service's scheduler rather
                                // than inside this callback, which is why the captured values are
                                // final locals.
                                scheduler.post(new e_2(
                                                this,
                                                isNewInstance,
                                                uri,
                                                str,
                                                queryParameter
                                        )
                                );
                            }
                        }
                    } catch (RuntimeException e) {
                        MeasurementLogger logger = ((MeasurementService) component.host).logger;
                        MeasurementService.checkService(logger);
                        logger.error.logWithValue(e, "Throwable caught in onActivityCreated");
                    }
                } finally {
                    // Runs whether or not referral parsing failed, and also when the intent was
                    // null.
                    ScreenService screenService = ((MeasurementService) component.host).screenService;
                    MeasurementService.checkComponent(screenService);
                    screenService.onCreate(activity, bundle);
                }
                return;
            }
            default: {
                Intent intent = activity.getIntent();
                // Set.add returns false for an intent already present, so each intent object is
                // handled at most once while it stays in the set; a null intent is skipped.
                if (intent != null && ((Set) target).add(intent)) {
                    // On API level 25 and lower the handling is deferred to a later turn of the
                    // main looper through MainThreadTask; newer levels handle the intent
                    // immediately on the calling thread.
                    if (Build.VERSION.SDK_INT <= 25) {
                        new Handler(Looper.getMainLooper())
                                .post(new MainThreadTask(
                                        this,
                                        11,
                                        intent));
                    } else {
                        handleAnalyticsIntent(intent);
                    }
                }
            }
        }

    }

    @Override
    public final void onActivityStarted(final Activity activity) {
        switch (this.kind) {
            case 0: {
                activity.toString();
                // Each listener's own kind picks its work: 0 only attaches a layout listener, any
                // other value drives the SessionTracker bookkeeping below.
                for (final LifecycleListener item : (List<LifecycleListener>) ((LifecycleListenerRegistry) target).listeners) {
                    final ScreenLifecycleListener next = (ScreenLifecycleListener) item;
                    switch (next.kind) {
                        case 0:
                            final ViewTreeObserver viewTreeObserver = activity.getWindow().getDecorView().getViewTreeObserver();

                            viewTreeObserver.addOnGlobalLayoutListener(
                                    new LayoutListener(
                                            next,
                                            activity,
                                            0
                                    )
                            );
                            continue;
                        default:
                            activity.toString();
                            SessionTracker sessionTracker = (SessionTracker) next.target;
                            /**
                             * Set up screen tracking information
                             */
                            String id = sessionTracker.agent == null ? null : sessionTracker.agent.name;
                            // The new ScreenRecord carries this activity's simple class name and
                            // the previous record's name, or null when no record existed yet.
                            String simpleName = activity.getClass().getSimpleName();
                            sessionTracker.agent = new ScreenRecord(simpleName, id);
                            // Keyed by activity.toString(), the same key onActivityStopped
                            // removes, so a start and its stop pair up per activity instance.
                            sessionTracker.screens.put(activity.toString(), sessionTracker.agent);

                            // activityCount is the number of started but not yet stopped
                            // activities across the app.
                            ++sessionTracker.activityCount;
                            // firstSession is set from isChangingConfigurations on the latest
                            // stop, so a restart caused by a configuration change such as rotation
                            // is not treated as a return from background.
                            if (sessionTracker.activityCount == 1 && !sessionTracker.firstSession) {
                                /**
                                 * This activity is the first to be started after it was fully stopped.
                                 */
                                activity.toString();
                                long nanoTime = System.nanoTime();
                                // On a return from background foregroundTotal still holds the time
                                // of the last full stop, so n is the background gap in
                                // milliseconds: stopped at 2,000,000,000 ns and started at
                                // 9,000,000,000 ns gives 7000.
                                long n = (long) ((nanoTime - sessionTracker.foregroundTotal) / 1000000.0);
                                // Both marks restart here; foregroundTotal then spans the whole
                                // foreground period and foregroundStart is moved again at each
                                // pause.
                                sessionTracker.foregroundTotal = nanoTime;
                                sessionTracker.foregroundStart = nanoTime;
                                // Background time is logged only once the session has started, but
                                // the marks above are reset either way.
                                if (((SessionTracker) next.target).sessionStarted) {
                                    SessionTracker.logForegroundTime("fl.background.time", activity.getClass().getSimpleName(), n);
                                }
                            }

                            // A layout listener is attached on every start, not only on a return
                            // from background.
                            final ViewTreeObserver viewTreeObserver2 = activity.getWindow().getDecorView().getViewTreeObserver();

                            viewTreeObserver2.addOnGlobalLayoutListener(
                                    new LayoutListener(
                                            next,
                                            activity,
                                            1
                                    )
                            );
                    }
                }
                return;
            }
            case 1:{
                ((e1_2)target).b(new c1_2(
                                this,
                                activity,
                                0
                        )
                );
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onActivityResumed(final Activity activity) {
        switch (this.kind) {
            case 0:
                activity.toString();
                for (final LifecycleListener item : (List<LifecycleListener>) ((LifecycleListenerRegistry) target).listeners) {
                    final ScreenLifecycleListener next = (ScreenLifecycleListener) item;
                    switch (next.kind) {
                        case 0:
                            // Kind-0 listeners record resume time and memory figures through
                            // ResumeMetrics under the three given keys.
                            ResumeMetrics.record((ResumeMetrics)next.target, activity, "fl.resume.time", "fl.resume.runtime.memory", "fl.resume.system.memory");
                            continue;
                        default:
                            final SessionTracker sessionTracker = ((SessionTracker) next.target);
                            if (sessionTracker.sessionStarted) {
                                final ScreenRecord agent = sessionTracker.agent;
                                // Right after a pause foregroundStart holds the pause time, so
                                // this stores the pause-to-resume gap: paused at 3,000,000,000 ns
                                // and resumed at 3,250,000,000 ns stores 250.
                                if (agent != null) {
                                    /**
                                     * Milliseconds since foregroundStart was last set.
                                     */
                                    agent.foregroundMillis = (long) ((System.nanoTime() - sessionTracker.foregroundStart) / 1000000.0);
                                }
                            }
                            continue;
                    }
                }
                return;
            case 1:
                ((e1_2)target).b(new c1_2(
                                this,
                                activity,
                                1
                        )
                );
                return;
            case 2: {
                final SessionTimer sessionTimer = ((MeasurementService) ((MeasurementComponent)this.target).host).sessionTimer;
                MeasurementService.checkComponent(sessionTimer);
                // elapsedRealtime keeps counting through deep sleep; the stamp is taken now but
                // the session timer work runs later on the scheduler, posted with 0 here and 1
                // from onActivityPaused.
                final long elapsedRealtime = SystemClock.elapsedRealtime();
                final WorkScheduler sessionScheduler = ((MeasurementService) sessionTimer.host).scheduler;
                MeasurementService.checkService(sessionScheduler);
                sessionScheduler.post(new SessionTimerTask(sessionTimer, elapsedRealtime, 0));

                final ScreenService screenService = ((MeasurementService) ((MeasurementComponent)this.target).host).screenService;
                MeasurementService.checkComponent(screenService);
                // resumed, paused and currentActivity are shared through screenService.lock; Java
                // monitors are reentrant, so the nested block on the same lock does not block.
                synchronized (screenService.lock) {
                    screenService.resumed = true;
                    // Screen state is reset only when a different activity resumes; resuming the
                    // same activity keeps lastScreen.
                    if (activity != screenService.currentActivity) {
                        synchronized (screenService.lock) {
                            screenService.currentActivity = activity;
                            screenService.paused = false;
                        }
                        if (((MeasurementService) screenService.host).config.screenTrackingEnabled()) {
                            screenService.lastScreen = null;
                            final WorkScheduler scheduler = ((MeasurementService) screenService.host).scheduler;
                            MeasurementService.checkService(scheduler);
                            scheduler.post(new ScreenTask(screenService, 1));
                        }
                    }
                }
                // With screen tracking off the last screen is restored as current and the method
                // returns before any per-activity screen or activity timer work.
                if (!((MeasurementService) screenService.host).config.screenTrackingEnabled()) {
                    screenService.currentScreen = screenService.lastScreen;
                    final WorkScheduler scheduler = ((MeasurementService) screenService.host).scheduler;
                    MeasurementService.checkService(scheduler);
                    scheduler.post(new ScreenTask(screenService, 0));
                    return;
                }
                // screenFor supplies this activity's ScreenInfo, which updateScreen then applies
                // with false as its last argument.
                final ScreenInfo screen = screenService.screenFor(activity);

                screenService.updateScreen(activity, screen, false);

                // The activity timer gets its own elapsedRealtime read, so its stamp can differ
                // slightly from the session timer's.
                final ActivityTimer activityTimer = ((MeasurementService) screenService.host).activityTimer();
                final long elapsedRealtime1 = SystemClock.elapsedRealtime();
                final WorkScheduler timerScheduler = ((MeasurementService) activityTimer.host).scheduler;
                MeasurementService.checkService(timerScheduler);
                timerScheduler.post(new ElapsedTimeTask(activityTimer, elapsedRealtime1, 0));

                return;
            }

            default:
                return;
        }
    }

    @Override
    public final void onActivityPaused(final Activity activity) {
        switch (this.kind) {
            case 0:
                activity.toString();
                // Only listeners of non-zero kind react to a pause, by moving foregroundStart to
                // now so the next resume measures from this pause.
                for (final LifecycleListener item : (List<LifecycleListener>) ((LifecycleListenerRegistry) target).listeners) {
                    final ScreenLifecycleListener next = (ScreenLifecycleListener) item;
                    switch (next.kind) {
                        case 0:
                            continue;
                        default:
                            ((SessionTracker) next.target).foregroundStart = System.nanoTime();
                            continue;
                    }
                }
                return;
            case 1:
                ((e1_2)target).b(new c1_2(
                                this,
                                activity,
                                2
                        )
                );
                return;
            case 2: {
                final ScreenService screenService = ((MeasurementService) ((MeasurementComponent)this.target).host).screenService;
                MeasurementService.checkComponent(screenService);
                // Both flags flip under the lock before any work is posted, so a reader holding
                // the lock sees the activity as paused.
                synchronized (screenService.lock) {
                    screenService.resumed = false;
                    screenService.paused = true;
                }
                final long elapsedRealtime = SystemClock.elapsedRealtime();
                // With tracking off the current screen is cleared and only the pause time is
                // posted; with it on the current screen is first kept as previousScreen, and
                // ScreenChangeTask gets this activity's screen and the pause time.
                if (!((MeasurementService) screenService.host).config.screenTrackingEnabled()) {
                    screenService.currentScreen = null;
                    final WorkScheduler scheduler = ((MeasurementService) screenService.host).scheduler;
                    MeasurementService.checkService(scheduler);
                    scheduler.post(new ElapsedTimeTask(screenService, elapsedRealtime, 1));
                } else {
                    final ScreenInfo screen = screenService.screenFor(activity);
                    screenService.previousScreen = screenService.currentScreen;
                    screenService.currentScreen = null;
                    final WorkScheduler scheduler = ((MeasurementService) screenService.host).scheduler;
                    MeasurementService.checkService(scheduler);
                    scheduler.post(new ScreenChangeTask(screenService, screen, elapsedRealtime, 2));
                }

                // The session timer is stamped after the screen work, with a separate clock read.
                final SessionTimer sessionTimer = ((MeasurementService) ((MeasurementComponent)this.target).host).sessionTimer;
                MeasurementService.checkComponent(sessionTimer);
                final long elapsedRealtime1 = SystemClock.elapsedRealtime();
                final WorkScheduler sessionScheduler = ((MeasurementService) sessionTimer.host).scheduler;
                MeasurementService.checkService(sessionScheduler);
                sessionScheduler.post(new SessionTimerTask(sessionTimer, elapsedRealtime1, 1));
                return;
            }
            default:
                // Only a finishing activity releases its intent from the set; a merely paused one
                // keeps it, so onActivityCreated still treats that intent as handled.
                if (activity.isFinishing()) {
                    ((Set) target).remove(activity.getIntent());
                }
                return;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle) {
        switch (this.kind) {
            case 1: {
                // A fresh e0_2 is passed to target with the activity, then g0(50L) is asked for a
                // bundle; a null result leaves the outgoing state untouched, otherwise every entry
                // is copied into it.
                final e0_2 e0_2 = new e0_2();
                ((e1_2)target).b(new x0_2(
                                this,
                                activity,
                                e0_2
                        )
                );
                final Bundle g0 = e0_2.g0(50L);
                if (g0 != null) {
                    bundle.putAll(g0);
                }
                return;
            }
            case 2: {
                final ScreenService screenService = ((MeasurementService) ((MeasurementComponent)this.target).host).screenService;
                MeasurementService.checkComponent(screenService);
                // Saving needs tracking on and a non-null bundle; an activity with no recorded
                // ScreenInfo saves nothing.
                if (((MeasurementService)screenService.host).config.screenTrackingEnabled() && bundle != null) {
                    final ScreenInfo screen = (ScreenInfo) screenService.screensByActivity.get(activity);
                    if (screen != null) {
                        final Bundle bundle2 = new Bundle();
                        bundle2.putLong("id", screen.id);
                        bundle2.putString("name", screen.name);
                        bundle2.putString("referrer_name", screen.referrerName);
                        // id, name and referrer_name are nested under one key so they stay grouped
                        // in the activity's saved state.
                        bundle.putBundle("com.google.app_measurement.screen_service", bundle2);
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onActivityDestroyed(final Activity activity) {
        switch (this.kind) {
            case 1:{
                ((e1_2)target).b(new c1_2(
                                this,
                                activity,
                                4
                        )
                );
                return;
            }
            case 2: {
                final ScreenService screenService = ((MeasurementService) ((MeasurementComponent)target).host).screenService;
                MeasurementService.checkComponent(screenService);
                // currentActivity is cleared only if it still points at this activity, so
                // destroying a background activity leaves the resumed one in place; the check and
                // the write share the lock.
                synchronized (screenService.lock) {
                    if (activity == screenService.currentActivity) {
                        screenService.currentActivity = null;
                    }
                }
                // With tracking off the per-activity screen map is left as it is.
                if (!((MeasurementService)screenService.host).config.screenTrackingEnabled()) {
                    return;
                }

                screenService.screensByActivity.remove(activity);

                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onActivityStopped(final Activity activity) {
        switch (this.kind) {
            case 0:
                activity.toString();
                for (final LifecycleListener item : (List<LifecycleListener>) ((LifecycleListenerRegistry) target).listeners) {
                    final ScreenLifecycleListener next = (ScreenLifecycleListener) item;
                    switch (next.kind) {
                        case 0:
                            continue;
                        default:
                            final SessionTracker sessionTracker = (SessionTracker) next.target;
                            // Removes the record put under the same toString key at start; null if
                            // none was stored.
                            final ScreenRecord screen = (ScreenRecord) sessionTracker.screens.remove(activity.toString());
                            // Rewritten on every stop; the latest value decides whether the next
                            // count transition at start or stop is ignored.
                            sessionTracker.firstSession = activity.isChangingConfigurations();

                            // With two activities started, stopping one takes the count from 2 to
                            // 1 and logs nothing; stopping the second reaches 0 and closes the
                            // foreground period.
                            --sessionTracker.activityCount;
                            if (sessionTracker.activityCount == 0 && !sessionTracker.firstSession) {
                                /**
                                 * This activity is the last to be stopped before the whole app is fully stopped.
                                 */
                                activity.toString();
                                final long nanoTime = System.nanoTime();
                                // foregroundTotal was set at the return to foreground, so n is the
                                // foreground span: started at 1,000,000,000 ns and stopped at
                                // 4,500,000,000 ns gives 3500; it is then reset to the stop time
                                // for the next background gap.
                                final long n = (long) ((nanoTime - sessionTracker.foregroundTotal) / 1000000.0);
                                sessionTracker.foregroundTotal = nanoTime;
                                if (sessionTracker.sessionStarted) {
                                    SessionTracker.logForegroundTime("fl.foreground.time", activity.getClass().getSimpleName(), n);
                                }
                            }
                            if (sessionTracker.sessionStarted && screen != null && screen.active) {
                                /**
                                 * Only log the screen time once a session has started and the screen is still active.
                                 */
                                final EventLogger eventLogger = EventLogger.getInstance();
                                // Milliseconds since screen.startTime, stored as a string in the
                                // record's own parameter map, so 1,200 ms becomes "1200".
                                final long duration = (long) ((System.nanoTime() - screen.startTime) / 1000000.0);
                                final HashMap parameters = screen.parameters;
                                parameters.put("fl.duration", Long.toString(duration));
                                // The event is sent only when gate 16 is on, but the screen is
                                // marked inactive either way so it is never timed twice.
                                if (FeatureGates.isEnabled(16)) {
                                    eventLogger.logEvent("Flurry.ScreenTime", parameters, true, false);
                                }
                                screen.active = false;
                            }

                    }
                }

                return;
            case 1:
                ((e1_2)target).b(new c1_2(
                                this,
                                activity,
                                3
                        )
                );
                return;
            default:
                return;
        }


    }

    /**
     * Static, so onActivityCreated can call it inline or from a posted task; it reads only the
     * intent's extras.
     */
    public static void handleAnalyticsIntent(Intent intent) {
        Bundle extras;
        // Reading extras can throw while the bundle is unparcelled; any RuntimeException is logged
        // and treated as having no analytics data.
        try {
            extras = intent.getExtras();
            if (extras != null)
                extras = extras.getBundle("gcm.n.analytics_data");
            else extras = null;
        }catch (RuntimeException e) {
            Log.w(
                "FirebaseMessaging",
                    "Failed trying to get analytics data from Intent extras.",
                    e
            );
            extras = null;
        }

        // Nothing happens unless the nested bundle exists and its "google.c.a.e" value is exactly
        // "1".
        if (extras != null && "1".equals(extras.getString("google.c.a.e"))) {
            // Only "1" in "google.c.a.tc" turns on conversion tracking; any other value or no
            // value just logs at debug level.
            if ("1".equals(extras.getString("google.c.a.tc"))) {
                /**
                 * Log an event with user properties to indicate conversion.
                 */
                AnalyticsConnector connector = (AnalyticsConnector) AppComponents.getInstance().get(AnalyticsConnector.class);
                // Level 3 is Log.DEBUG.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d(
                            "FirebaseMessaging",
                            "Received event with track-conversion=true. Setting user property and reengagement event"
                    );
                }
                // A null connector means no AnalyticsConnector component is available, and only a
                // warning is logged.
                if (connector != null) {
                    // The campaign id may be null and is passed unchanged to both the user
                    // property and the event.
                    final String string = extras.getString("google.c.a.c_id");
                    final AnalyticsConnectorImpl connectorImpl = (AnalyticsConnectorImpl) connector;
                    // "_ln" is set only when OriginRules allow the "fcm" origin and that property;
                    // the "_cmp" event below is sent without this check here.
                    if (OriginRules.isAllowedOrigin("fcm") && OriginRules.isAllowedUserProperty("fcm", "_ln")) {
                        final e1_2 client = (e1_2) connectorImpl.measurement.client;
                        client.b(new w0_2(client, "fcm", "_ln", string));
                    }

                    final Bundle bundle = new Bundle();
                    bundle.putString("source", "Firebase");
                    bundle.putString("medium", "notification");
                    bundle.putString("campaign", string);
                    connectorImpl.logEvent("fcm", "_cmp", bundle);
                } else {
                    Log.w(
                            "FirebaseMessaging",
                            "Unable to set user property for conversion tracking:  analytics library is missing"
                    );
                }
            } else {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d(
                            "FirebaseMessaging",
                            "Received event with track-conversion=false. Do not set user property"
                    );
                }
            }
            // The "_no" event is logged for every intent that passed the "google.c.a.e" check,
            // whether or not conversion tracking ran.
            MessagingEvents.logEvent(extras, "_no");
        }
    }
}
