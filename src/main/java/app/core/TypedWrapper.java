/*
 * One adapter class serves many callback interfaces. The int type chosen at construction says
 * which role an instance plays, and target holds the object that the interface methods cast and
 * delegate to. Most methods assume a particular target class and throw ClassCastException when
 * target holds another. The type also picks behavior directly in the constructor, codecFor,
 * sendAnalyticsReport and toString. readSoManifest and writeSoManifest form a pair that stores an
 * array of string pairs as a type-14 instance.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.d4_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.AudienceNetworkActivity;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.internal.api.AudienceNetworkActivityApi;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.internal.ads.ay0;
import com.google.android.gms.internal.ads.h5_2;
import com.google.android.gms.internal.ads.ry0;
import com.google.android.gms.internal.ads.wr;
import com.google.android.gms.internal.ads.zzall;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.WeakHashMap;

import actions.ViewCommand;

import analytics.core.AnalyticsManager;
import analytics.core.BasicCodec;
import analytics.core.CodecProvider;
import analytics.core.DeferredAction;
import analytics.core.ElementCodec;
import analytics.core.ListSerializer;
import analytics.core.ReportFailedTask;
import analytics.core.ReportRunnable;
import analytics.core.ReportSentTask;
import analytics.core.RuntimeChecks;
import analytics.core.StreamCodec;
import analytics.core.TaskItem;
import analytics.core.TaskRunner;

import app.measurement.LogChannel;
import app.measurement.MeasurementHelper;
import app.measurement.MeasurementLogger;
import app.measurement.MeasurementService;

import appset.AppSetIdProvider;

import banners.BannerAdLoader;

import clients.ClientConnection;

import components.ComponentFactory;
import components.ComponentSource;
import components.FactoryHolder;

import connections.ConnectionFailedListener;

import coordinator.ChildLayoutParams;

import dialogs.DialogClickListener;
import dialogs.StoreDialog;

import events.StateEvent;

import fonts.FontInfo;

import graphics.FontStyleReader;

import media.MediaAdapter;

import reports.ReportCallback;

import requests.AdRequestConfig;

import states.StateListener;
import states.StateOwner;

import support.SupportUtils;

import tasks.AsyncResult;
import tasks.AsyncResultImpl;
import tasks.TaskContinuation;

import util.ObjectChecks;

import views.ContentInfoSource;
import views.InsetsImpl;
import views.InsetsListener;
import views.ViewFlags;
import views.ViewHelper;
import views.WindowInsetsData;

public class TypedWrapper implements d4_2, androidx.appcompat.widget.f1_2, InsetsListener, FontStyleReader, ContentInfoSource, ViewCommand, DialogClickListener,
        AudienceNetworkActivityApi, StateListener, ComponentFactory, CodecProvider, MediaViewListener, h5_2, ay0, ConnectionFailedListener, TaskContinuation {

    public final int type;
    public Object target;

    public TypedWrapper(int type) {
        this.type = type;
        // Only type 23 gets a default target: a new request config preloaded with one test device
        // id, which addAdMobExtras may later remove. Every other type starts with a null target.
        switch (this.type) {
            case 23:
                AdRequestConfig requestConfig = new AdRequestConfig();
                requestConfig.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
                this.target = requestConfig;
                break;
            default:
                this.target = null;
                break;
        }
    }

    /**
     * Nothing checks that target's class matches type; a mismatch only shows up when a method
     * casts target.
     */
    public TypedWrapper(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public TypedWrapper(ContentInfo content) {
        this.type = 6;
        // The getClass call makes a null argument throw NullPointerException here, at
        // construction, instead of in a later accessor.
        content.getClass();
        this.target = content;
    }

    /**
     * Reads the layout that writeSoManifest writes. It expects one version byte that must be 1,
     * then a non-negative int count, then two modified-UTF-8 strings per entry, which become one
     * array element. For example, byte 01, int 2 and four strings give a two-element array. A
     * wrong version or a negative count throws RuntimeException, and a file that ends early
     * surfaces as the IOException from RandomAccessFile.
     */
    public static final TypedWrapper readSoManifest(RandomAccessFile raf) throws IOException {
        int version = raf.readByte();
        if (version != 1) {
            throw new RuntimeException("wrong dso manifest version");
        }
        int numEntries = raf.readInt();
        if (numEntries < 0) {
            throw new RuntimeException("illegal number of shared libraries");
        }
        com.facebook.soloader.v_2[] phLdls = new com.facebook.soloader.v_2[numEntries];
        for (int index = 0; index < numEntries; ++index) {
            String libname = raf.readUTF();
            String libhash = raf.readUTF();
            phLdls[index] = new com.facebook.soloader.v_2(libname, libhash);
        }
        // Type 14 records that target is this entry array, which writeSoManifest casts back to.
        return new TypedWrapper(14, phLdls);
    }

    @Override
    public final ry0 a_4() {
        BannerAdLoader adLaOp = (BannerAdLoader) this.target;
        // Requests a banner with the loader's own context and nulls for the other arguments. It
        // then returns the value from the request's future, cast to the interface's result type.
        return (ry0) adLaOp.loadRequest(adLaOp.context, null, "BANNER", null, null).future.get();
    }

    @Override
    public final Object create(ComponentSource source) {
        return ((FactoryHolder) this.target).provider.resolve(source);
    }

    @Override
    public final ClipData getClip() {
        // getClip, getFlags, getSource and getWrapped all need target to be a ContentInfo, as set
        // up by the ContentInfo constructor.
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public void d(int value) {
    }

    @Override
    public final void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printer, String[] args) {
        // The AudienceNetworkActivityApi methods in this class each forward to a static accessor
        // on the activity held in target. They pass their arguments through, except finish, which
        // drops its flags.
        AudienceNetworkActivity.access$1201((AudienceNetworkActivity) this.target, prefix, fileDescriptor, printer, args);
    }

    @Override
    public final void onAdded(StateEvent event) {
        ((StateOwner) this.target).getClass();
    }

    @Override
    public final boolean perform(View view) {
        ((DrawerLayout) this.target).getClass();
        // Returns true only when the static check on the view passes and the drawer's i value for
        // it isn't 2. Only in that case is b called on the view; otherwise the command is reported
        // as not handled.
        if (DrawerLayout.n(view) && ((DrawerLayout) this.target).i(view) != 2) {
            ((DrawerLayout) this.target).b(view);
            return true;
        }
        return false;
    }

    @Override
    public final void finish(int flags) {
        AudienceNetworkActivity.access$601((AudienceNetworkActivity) this.target);
    }

    @Override
    public final void onRemoved(StateEvent event) {
        ((StateOwner) this.target).getClass();
    }

    @Override
    public final void onConnectionFailed(com.google.android.gms.common.b_2 result) {
        ((ClientConnection) this.target).onConnectionFailed(result);
    }

    @Override
    public final Object apply(AsyncResult task) {
        AsyncResult result;
        AppSetIdProvider provider = (AppSetIdProvider) this.target;
        // Successful tasks, canceled tasks and failures without an ApiException are returned
        // untouched. Canceled tasks count as unsuccessful, so the explicit canceled test is what
        // keeps them out of the remapping.
        if (!task.isSuccessful() && !((AsyncResultImpl) task).canceled) {
            Exception exception = task.getException();
            if (exception instanceof ApiException) {
                // The status code decides the outcome. Code 15 becomes a failed result with a
                // timeout message, and 43000 a failed result with an internal-error message. Codes
                // 17 and 43001 to 43003 are replaced by whatever provider.fallback.fetch()
                // returns. Any other code hands back the original task.
                switch (((ApiException) exception).A.B) {
                    case 15: {
                        result = SupportUtils.failedResult(new Exception("The operation to get app set ID timed out. Please try again later."));
                        break;
                    }
                    case 17:
                    case 43001:
                    case 43002:
                    case 43003: {
                        result = provider.fallback.fetch();
                        break;
                    }
                    case 43000: {
                        result = SupportUtils.failedResult(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                        break;
                    }
                    default: {
                        return task;
                    }
                }
                return result;
            }
            return task;
        }
        return task;
    }

    @Override
    public final void i(zzall zzAll) {
        ((wr) this.target).d(zzAll);
    }

    @Override
    public final int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public final WindowInsetsData onApplyInsets(View view, WindowInsetsData insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
        // Work happens only when ObjectChecks.equals reports a change from the layout's stored
        // insets, so an identical repeat skips the layout request. The new insets and a
        // top-is-positive flag are then saved. Drawing is skipped only when there is no top inset
        // and no background, so a top of 24 keeps drawing on even without a background.
        if (!ObjectChecks.equals(coordinatorLayout.N, insets)) {
            coordinatorLayout.N = insets;
            int top = insets.getTop();
            boolean z = top > 0;
            coordinatorLayout.O = z;
            coordinatorLayout.setWillNotDraw(!z && coordinatorLayout.getBackground() == null);
            InsetsImpl insetsImpl = insets.impl;
            if (!insetsImpl.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View child = coordinatorLayout.getChildAt(index);
                    WeakHashMap viewMap = ViewHelper.viewMap;
                    if (ViewFlags.fitsSystemWindows(child) && ((ChildLayoutParams) child.getLayoutParams()).behavior != null && insetsImpl.isConsumed()) {
                        break;
                    }
                }
            }
            coordinatorLayout.requestLayout();
        }
        // The same insets object is returned whether or not anything changed.
        return insets;
    }

    @Override
    public final int getWeight(Object font) {
        // getWeight and isItalic read straight from the FontInfo argument and ignore both type and
        // target.
        return ((FontInfo) font).weight;
    }

    @Override
    public final boolean isItalic(Object font) {
        return ((FontInfo) font).italic;
    }

    @Override
    public final void onClick(StoreDialog clicked) {
        StoreDialog storeDialog = (StoreDialog) this.target;
        Context context = storeDialog.context;
        Uri uri = Uri.parse(storeDialog.config.storeUrl);
        // The dialog's store URL opens through a VIEW intent. When no activity can take it, a
        // short toast is shown instead of letting the exception escape. The dialog is dismissed in
        // both cases, and the clicked argument is ignored in favor of target.
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", uri));
        }
        catch (ActivityNotFoundException unused) {
            Toast.makeText(context, "Couldn't find PlayStore on this device", 0).show();
        }
        ((StoreDialog) this.target).dismiss();
    }

    @Override
    public final ContentInfo getWrapped() {
        return (ContentInfo) this.target;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AudienceNetworkActivity.access$1101((AudienceNetworkActivity) this.target, requestCode, resultCode, intent);
    }

    @Override
    public final void onBackPressed() {
        AudienceNetworkActivity.access$801((AudienceNetworkActivity) this.target);
    }

    @Override
    public final void onComplete(MediaView mediaView) {
        // Completion is forwarded only when the adapter has a listener set. The other MediaView
        // callbacks in this class have empty bodies.
        if (((MediaAdapter) this.target).listener != null) {
            ((MediaAdapter) this.target).listener.onVideoComplete();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        AudienceNetworkActivity.access$901((AudienceNetworkActivity) this.target, configuration);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AudienceNetworkActivity.access$001((AudienceNetworkActivity) this.target, savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        AudienceNetworkActivity.access$701((AudienceNetworkActivity) this.target);
    }

    @Override
    public final void onEnterFullscreen(MediaView mediaView) {
    }

    @Override
    public final void onExitFullscreen(MediaView mediaView) {
    }

    @Override
    public final void onFullscreenBackground(MediaView mediaView) {
    }

    @Override
    public final void onFullscreenForeground(MediaView mediaView) {
    }

    @Override
    public final void onPause() {
        AudienceNetworkActivity.access$201((AudienceNetworkActivity) this.target);
    }

    @Override
    public final void onPause(MediaView mediaView) {
    }

    @Override
    public final void onPlay(MediaView mediaView) {
    }

    @Override
    public final void onResume() {
        AudienceNetworkActivity.access$301((AudienceNetworkActivity) this.target);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        AudienceNetworkActivity.access$501((AudienceNetworkActivity) this.target, bundle);
    }

    @Override
    public final void onStart() {
        AudienceNetworkActivity.access$101((AudienceNetworkActivity) this.target);
    }

    @Override
    public final void onStop() {
        AudienceNetworkActivity.access$401((AudienceNetworkActivity) this.target);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return AudienceNetworkActivity.access$1001((AudienceNetworkActivity) this.target, event);
    }

    @Override
    public final void onVolumeChange(MediaView mediaView, float volume) {
    }

    @Override
    public void p(int value) {
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public final void onChanged(StateEvent event) {
        ((StateOwner) this.target).getClass();
    }

    @Override
    public final StreamCodec codecFor(int index) {
        // The index argument plays no part. Type 16 gets a BasicCodec built with 1, and every
        // other type gets a list serializer over an ElementCodec built with 3.
        switch (this.type) {
            case 16:
                return new BasicCodec(1);
            default:
                return new ListSerializer(new ElementCodec(3));
        }
    }

    public final void sendAnalyticsReport() {
        // Only type 18 does work. Its target is a TaskItem whose callback, response code and body
        // are turned into follow-up tasks posted on the callback's AnalyticsManager. Nothing
        // happens when the task has no callback or was canceled.
        switch (this.type) {
            case 18: {
                TaskItem task = (TaskItem) this.target;
                if (task.callback != null) {
                    boolean canceled;
                    // Only the canceled flag is read under the task's lock; the rest runs after
                    // the lock is released.
                    synchronized (task.lock) {
                        canceled = task.canceled;
                    }
                    if (!canceled) {
                        ReportCallback callback = task.callback;
                        Object body = task.responseBody;
                        callback.getClass();
                        String response = (String) body;
                        int responseCode = task.responseCode;
                        // Any code other than 200 first posts a ReportRunnable carrying the code
                        // and response. This also happens for codes the next check treats as sent,
                        // such as 204, which takes both paths.
                        if (responseCode != 200) {
                            TaskRunner runner = (AnalyticsManager) callback.manager;
                            ReportRunnable runnable = new ReportRunnable(callback, responseCode, response, 1);
                            int counter = AnalyticsManager.counter;
                            runner.post(runnable);
                        }
                        // Codes 200 to 299 and also 400 count as delivered. The response is
                        // recorded, then a ReportSentTask with the report key and body is posted,
                        // followed by a DeferredAction built with 4. Any other code, such as 404
                        // or 500, posts a ReportFailedTask for the report key instead.
                        if (responseCode >= 200 && responseCode < 300 || responseCode == 400) {
                            String logTag = ((AnalyticsManager) callback.manager).tag;
                            SupportUtils.log(5, "Analytics report sent to " + (String) callback.url);
                            String responseTag = ((AnalyticsManager) callback.manager).tag;
                            AnalyticsManager.recordResponse(response);
                            if (response != null) {
                                String bodyTag = ((AnalyticsManager) callback.manager).tag;
                                "HTTP response: ".concat(response);
                            }
                            AnalyticsManager manager = (AnalyticsManager) callback.manager;
                            String reportKey = (String) callback.reportKey;
                            String reportBody = (String) callback.reportBody;
                            manager.post(new ReportSentTask(manager, responseCode, reportKey, reportBody));
                            TaskRunner runner = (AnalyticsManager) callback.manager;
                            runner.getClass();
                            runner.post(new DeferredAction(4, runner));
                        } else {
                            String logTag = ((AnalyticsManager) callback.manager).tag;
                            SupportUtils.log(5, "Analytics report sent with error " + (String) callback.url);
                            TaskRunner runner = (AnalyticsManager) callback.manager;
                            String reportKey = (String) callback.reportKey;
                            runner.post(new ReportFailedTask(runner, 0, reportKey));
                        }
                    }
                }
                return;
            }
            default:
                // Other types only pass a constant true to RuntimeChecks.check and return.
                RuntimeChecks.check(true);
                return;
        }
    }

    @Override
    public final String toString() {
        // Only type 6 formats itself around the wrapped ContentInfo; every other type falls back
        // to Object's default string.
        switch (this.type) {
            case 6:
                return "ContentInfoCompat{" + (ContentInfo) this.target + "}";
            default:
                return super.toString();
        }
    }

    /**
     * The bundle goes into the config's extras under the adapter class's name, replacing any
     * earlier bundle for that key. When the bundle's _emulatorLiveAds flag is true, the test
     * device added by the type-23 constructor is removed again; a missing flag reads as false and
     * keeps it. target must be an AdRequestConfig.
     */
    public final void addAdMobExtras(Bundle bundle) {
        AdRequestConfig requestConfig = (AdRequestConfig) this.target;
        requestConfig.getClass();
        Class adapterClass = AdMobAdapter.class;
        String name = adapterClass.getName();
        requestConfig.extras.putBundle(name, bundle);
        if (adapterClass.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
            ((AdRequestConfig) this.target).testDevices.remove("B3EEABB8EE11C2BE770B684D95219ECB");
        }
    }

    /**
     * Writes what readSoManifest reads: version byte 1, the element count, then each element's A
     * and B strings in array order. A file written here therefore reads back with the same count
     * and strings, in the same order.
     */
    public final void writeSoManifest(RandomAccessFile raf) throws IOException {
        raf.writeByte(1);
        raf.writeInt((((com.facebook.soloader.v_2[]) this.target).length));
        int index = 0;
        while (index != ((com.facebook.soloader.v_2[]) this.target).length) {
            raf.writeUTF((((com.facebook.soloader.v_2[]) this.target)[index].A));
            raf.writeUTF((((com.facebook.soloader.v_2[]) this.target)[index].B));
            ++index;
        }
    }

    /**
     * need is 1-based. 1 picks debug, 2 an error channel, 4 verbose, 5 a warning channel, and 3 or
     * any other value info. For 2 and 5, msgId chooses the service channel; otherwise has false
     * chooses the local channel and has true the plain one. Each branch makes sure the logger is
     * initialized before reading the channel.
     */
    public final void logMessage(int need, String param, List children, boolean msgId, boolean has) {
        LogChannel channel;
        // Picks the logger channel for the level, then logs with as many arguments as given.
        switch (need - 1) {
            case 0: {
                MeasurementLogger logger = ((MeasurementService) ((MeasurementHelper) this.target).service).logger;
                MeasurementService.ensureInitialized(logger);
                channel = logger.debug;
                break;
            }
            case 1: {
                if (msgId) {
                    MeasurementLogger logger = ((MeasurementService) ((MeasurementHelper) this.target).service).logger;
                    MeasurementService.ensureInitialized(logger);
                    channel = logger.serviceError;
                } else if (!has) {
                    MeasurementLogger logger = ((MeasurementService) ((MeasurementHelper) this.target).service).logger;
                    MeasurementService.ensureInitialized(logger);
                    channel = logger.localError;
                } else {
                    MeasurementLogger logger = ((MeasurementService) ((MeasurementHelper) this.target).service).logger;
                    MeasurementService.ensureInitialized(logger);
                    channel = logger.error;
                }
                break;
            }
            case 3: {
                MeasurementLogger logger = ((MeasurementService) ((MeasurementHelper) this.target).service).logger;
                MeasurementService.ensureInitialized(logger);
                channel = logger.verbose;
                break;
            }
            case 4: {
                if (msgId) {
                    MeasurementLogger logger = ((MeasurementService) ((MeasurementHelper) this.target).service).logger;
                    MeasurementService.ensureInitialized(logger);
                    channel = logger.serviceWarning;
                } else if (!has) {
                    MeasurementLogger logger = ((MeasurementService) ((MeasurementHelper) this.target).service).logger;
                    MeasurementService.ensureInitialized(logger);
                    channel = logger.localWarning;
                } else {
                    MeasurementLogger logger = ((MeasurementService) ((MeasurementHelper) this.target).service).logger;
                    MeasurementService.ensureInitialized(logger);
                    channel = logger.warning;
                }
                break;
            }
            default: {
                MeasurementLogger logger = ((MeasurementService) ((MeasurementHelper) this.target).service).logger;
                MeasurementService.ensureInitialized(logger);
                channel = logger.info;
                break;
            }
        }
        // One to three items go to the channel as arguments, and the three-item call passes param
        // first. An empty list or one with more than three items logs param alone, so four items
        // log only param.
        switch (children.size()) {
            case 1: {
                channel.logWithArg(children.get(0), param);
                return;
            }
            case 2: {
                channel.logWithTwoArgs(children.get(0), children.get(1), param);
                return;
            }
            case 3: {
                channel.logWithThreeArgs(param, children.get(0), children.get(1), children.get(2));
                return;
            }
            default: {
                channel.log(param);
            }
        }
    }
}
