/*
 * Publishes itself as a static instance in onCreate, sets up Fresco and OneSignal once per
 * process, and lazily creates the one Volley queue that every request shares. The public fields
 * are plain holders that other screens read and write; this class itself never sets them.
 */
package info.pelrenor.qhdwallpaper;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.onesignal.OneSignal;

import info.pelrenor.qhdwallpaper.models.Picture;
import info.pelrenor.qhdwallpaper.models.PremiumPhoto;

import java.util.ArrayList;

/**
 * The application: one Volley queue for every request, image pipeline set up, and the values that the
 * remote "config" node and the remove-ads purchase set for every screen.
 */
public class QHDWallpapers extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static QHDWallpapers mInstance;
    private RequestQueue mRequestQueue;

    /** Pictures handed from a list to the preview pager. */
    public ArrayList<Picture> previewPictures = new ArrayList<>();
    public ArrayList<PremiumPhoto> premiumPictures = new ArrayList<>();

    /** The remove-ads purchase. */
    public static boolean loadingDisabled;
    /** Remote "bannerAd". */
    public static boolean adsEnabled;
    /** Remote "previewNativeAd". */
    public boolean previewNativeAdEnabled;
    /** Remote "downloadAd". */
    public boolean downloadAdEnabled;
    /** Remote "nativeAd". */
    public boolean nativeAdEnabled;
    /** Remote "isForceUpdate". */
    public boolean forceUpdateEnabled;
    /** Remote "isCustomAd". */
    public boolean customAdEnabled;
    /** Remote "showInAppPurchaseMenu". */
    public boolean purchaseMenuEnabled;
    /** Remote "downloadCount". */
    public int downloadAdInterval;
    /** Remote "nativeAdCount". */
    public int nativeAdInterval;
    /** Remote "defaultTab". */
    public int defaultTab;
    /** Remote "previewNativeAdCount". */
    public Integer previewNativeAdInterval;

    public static synchronized QHDWallpapers getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Fresco must be initialized before any image request or drawee is used. Here it is set to
        // use buffer memory chunks and the Java transcoder.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
        OneSignal.initWithContext(this);
    }

    public RequestQueue getRequestQueue() {
        // Created on first use with the application context, so the queue holds no screen alive.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Accepts a request of any type; every call goes to the same queue.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
