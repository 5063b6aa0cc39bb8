/*
 * Application subclass that serves as a process-wide holder for shared services and state.
 * onCreate starts crash reporting, records the singleton, loads two asset typefaces and starts
 * push and ads SDKs; the Volley queue and analytics tracker are created lazily on first request.
 * Ad placement flags, positions and two image lists live here so screens can read and change them
 * through getters and setters. getInstance and the static typefaces stay null until onCreate has
 * run.
 */
package info.pelrenor.qhdwallpaper.controller;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.onesignal.OneSignal;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.constants.Constants;
import info.pelrenor.qhdwallpaper.imageviewer.FullImageViewWithPager;
import info.pelrenor.qhdwallpaper.jacksonmodel.recent.Recent;
import info.pelrenor.qhdwallpaper.model.support.CategoryViewHandler;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class AppController extends Application {

    /**
     * Not final, so any caller can reassign it at runtime.
     */
    public static String VERSION = "1.0.4";

    public static final String TAG = AppController.class.getSimpleName();

    private RequestQueue mRequestQueue;
    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static AppController mInstance;

    private static final String BARIOL_BOLD_PATH = "bariol_bold.otf";
    private static final String BARIOL_REGULAR_PATH = "bariol_regular.ttf";
    /**
     * Filled by initTypeface during onCreate; null until then.
     */
    public static Typeface bariolBold, bariolRegular;
    private Tracker mTracker;
    public FirebaseRemoteConfig mRemoteConfig;
    private boolean isFirstTime = false;
    private boolean isStartInterstitial = false;
    private boolean isEndInterstitial = false;
    private boolean isShowEndUnityAd = false;
    /**
     * The getters return the live lists, so changes a caller makes are seen by every other caller;
     * the setters replace the reference outright.
     */
    private ArrayList<Recent> images = new ArrayList<Recent>();
    private ArrayList<CategoryViewHandler> imagesHandler = new ArrayList<CategoryViewHandler>();
    /**
     * Default ad settings, used until a setter changes them.
     */
    private boolean isAdMobEndInterstitial = true;
    private int thumbCategoryPosition = 5;
    private int thumbImagePosition = 5;
    private int nativeAdPosition = 10;
    private boolean isShowFbNativeAd = false;
    private int adPosition = 10;
    private boolean isShowBanner = true;
    private boolean isShowTabChangeInterstitial = false;
    private int tabChangePriority = 0;
    private boolean isNativeAdShow = false;

    public boolean isShowEndUnityAd() {
        return isShowEndUnityAd;
    }

    public void setShowEndUnityAd(boolean showEndUnityAd) {
        isShowEndUnityAd = showEndUnityAd;
    }

    public ArrayList<Recent> getImages() {
        return images;
    }

    public void setImages(ArrayList<Recent> images) {
        this.images = images;
    }

    public ArrayList<CategoryViewHandler> getImagesHandler() {
        return imagesHandler;
    }

    public void setImagesHandler(ArrayList<CategoryViewHandler> imagesHandler) {
        this.imagesHandler = imagesHandler;
    }

    public boolean isAdMobEndInterstitial() {
        return isAdMobEndInterstitial;
    }

    public void setAdMobEndInterstitial(boolean adMobEndInterstitial) {
        isAdMobEndInterstitial = adMobEndInterstitial;
    }

    public int getThumbCategoryPosition() {
        return thumbCategoryPosition;
    }

    public void setThumbCategoryPosition(int thumbCategoryPosition) {
        this.thumbCategoryPosition = thumbCategoryPosition;
    }

    public int getThumbImagePosition() {
        return thumbImagePosition;
    }

    public void setThumbImagePosition(int thumbImagePosition) {
        this.thumbImagePosition = thumbImagePosition;
    }

    public int getNativeAdPosition() {
        return nativeAdPosition;
    }

    public void setNativeAdPosition(int nativeAdPosition) {
        this.nativeAdPosition = nativeAdPosition;
    }

    public boolean isShowFbNativeAd() {
        return isShowFbNativeAd;
    }

    public void setShowFbNativeAd(boolean showFbNativeAd) {
        isShowFbNativeAd = showFbNativeAd;
    }

    public boolean isEndInterstitial() {
        return isEndInterstitial;
    }

    public void setEndInterstitial(boolean endInterstitial) {
        isEndInterstitial = endInterstitial;
    }

    public boolean isStartInterstitial() {
        return isStartInterstitial;
    }

    public void setStartInterstitial(boolean startInterstitial) {
        isStartInterstitial = startInterstitial;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public boolean isShowBanner() {
        return isShowBanner;
    }

    public void setShowBanner(boolean showBanner) {
        isShowBanner = showBanner;
    }

    public boolean isShowTabChangeInterstitial() {
        return isShowTabChangeInterstitial;
    }

    public void setShowTabChangeInterstitial(boolean showTabChangeInterstitial) {
        isShowTabChangeInterstitial = showTabChangeInterstitial;
    }

    public int getTabChangePriority() {
        return tabChangePriority;
    }

    public void setTabChangePriority(int tabChangePriority) {
        this.tabChangePriority = tabChangePriority;
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    public void setFirstTime(boolean firstTime) {
        isFirstTime = firstTime;
    }

    public boolean isNativeAdShow() {
        return isNativeAdShow;
    }

    public void setNativeAdShow(boolean nativeAdShow) {
        isNativeAdShow = nativeAdShow;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting starts first, so that failures in the later startup steps can be
        // reported.
        Fabric.with(this, new Crashlytics());

        // Set before the SDK calls below, so getInstance already works if anything they trigger
        // calls back into it.
        mInstance = this;
        initTypeface();
        OneSignal.startInit(this).init();

        // An exception from ads startup is printed and swallowed, so it does not stop the app from
        // launching.
        try {
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only returns the static field; the value comes from onCreate.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * This runs before onCreate, so installing MultiDex here lets classes in secondary dex files
     * load before any startup code uses them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Typeface.createFromAsset throws a runtime exception if a font file is missing from assets,
     * which would abort onCreate.
     */
    private void initTypeface() {
        bariolBold = Typeface.createFromAsset(getAssets(), BARIOL_BOLD_PATH);
        bariolRegular = Typeface.createFromAsset(getAssets(), BARIOL_REGULAR_PATH);
    }

    /**
     * Created on first call with the application context, so the queue is not tied to any
     * activity; later calls reuse the same queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    /**
     * Sets a 20000 ms timeout with Constants.MAX_RETRIES retries (0, so one attempt) and the
     * default backoff. A null or empty tag falls back to TAG, so for example
     * addToRequestQueue(req, "") can later be cancelled with cancelPendingRequests(TAG).
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setRetryPolicy(new DefaultRetryPolicy(20000, Constants.MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Unlike the overload above, this keeps the request's existing retry policy and always tags it
     * with TAG.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if the queue was never created; otherwise cancels every queued request whose
     * tag equals the given one.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }


    /**
     * Synchronized, so the tracker is built once from the global_tracker XML config, with
     * advertising-id collection turned on at creation.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
            mTracker.enableAdvertisingIdCollection(true);
        }
        return mTracker;
    }

    /**
     * Overwrites the value stored under FullImageViewWithPager.OBJECT in the default shared
     * preferences; apply writes to disk asynchronously.
     */
    public void setImsges(String imsges) {

        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putString(FullImageViewWithPager.OBJECT, imsges)
                .apply();

    }


}
