/*
 * Tests the auto-wallpaper settings screen and its wallpaper engine. The settings tests build
 * WallpaperMainActivity and check that the chosen folder and interval show again in a new
 * instance. They also check that the permission button hides once access is granted. The engine
 * tests write a folder path to the default shared preferences and create AutoWallpaperService's
 * engine. They hand it a BitmapHolder surface, advance the main-looper clock, and read pixels from
 * the bitmap the engine drew on. The service keeps a static bitmap, which setUp clears before each
 * test.
 */
package info.pelrenor.qhdwallpaper.lw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import folderchooser.FolderChooserActivity;

import info.pelrenor.qhdwallpaper.TestServer;
import info.pelrenor.qhdwallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import server.QHDServer;

/**
 * Native graphics mode lets the PNG files encode and decode for real and pixel reads return the
 * drawn colours.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperMainActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Only tests that need the app's config start a server; otherwise it stays null, hence the
     * check in tearDown.
     */
    private QHDServer server;

    @Before
    public void setUp() {
        // wallpaperBitmap is static, so a bitmap from an earlier test would otherwise still be
        // there.
        AutoWallpaperService.wallpaperBitmap = null;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void settingsShowSaveAndRestoreTheFolderAndInterval() throws Exception {
        server = TestServer.start();
        TestServer.readConfig(server);
        WallpaperMainActivity activity = Robolectric.setupActivity(WallpaperMainActivity.class);
        TextView path = activity.findViewById(R.id.tvPath);
        // By default, the folder path ends in "/QHD Wallpapers", fifteen minutes is checked, and
        // the ad container holds one view.
        assertTrue(path.getText().toString().endsWith("/QHD Wallpapers"));
        assertEquals(R.id.fifteen_minutes, ((RadioGroup) activity.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.adContainer)).getChildCount());

        activity.findViewById(R.id.llPathChooser).performClick();
        // The folder chooser is started for a result. The reply delivers the chosen folder under
        // "data", and the path label shows it at once.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FolderChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("data", "/sdcard/Mine"));
        assertEquals("/sdcard/Mine", path.getText().toString());
        // After picking one hour, a newly built activity shows both the chosen folder and the
        // one-hour interval.
        activity.findViewById(R.id.one_hour).performClick();

        WallpaperMainActivity again = Robolectric.setupActivity(WallpaperMainActivity.class);
        assertEquals("/sdcard/Mine", ((TextView) again.findViewById(R.id.tvPath)).getText().toString());
        assertEquals(R.id.one_hour, ((RadioGroup) again.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
    }

    @Test
    public void permissionButtonAsksAndHidesOnceGranted() {
        WallpaperMainActivity activity = Robolectric.setupActivity(WallpaperMainActivity.class);
        View button = activity.findViewById(R.id.btnPermission);
        // The tap requests READ_MEDIA_IMAGES, and the button stays visible until the result
        // arrives.
        button.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
        assertEquals(View.VISIBLE, button.getVisibility());

        // The grant is recorded before the result is delivered, so the button hides on a granted
        // result.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void engineDrawsTheFolderImagesOneAfterAnother() throws Exception {
        File folder = tmp.newFolder();
        // The two files hold solid colours: a.png red and b.png blue.
        image(new File(folder, "a.png"), Color.RED);
        image(new File(folder, "b.png"), Color.BLUE);
        BitmapHolder holder = startEngine(folder);
        // Pixel (20, 40) is the centre of the 40 by 80 surface, and the first image drawn is the
        // red one.
        assertEquals(Color.RED, holder.bitmap.getPixel(20, 40));

        // Fourteen minutes still show red. One more minute, fifteen in all and the default
        // interval, switches to blue.
        ShadowLooper.idleMainLooper(14, TimeUnit.MINUTES);
        assertEquals(Color.RED, holder.bitmap.getPixel(20, 40));
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(Color.BLUE, holder.bitmap.getPixel(20, 40));
    }

    @Test
    public void engineDrawsNothingForAnEmptyFolder() throws Exception {
        BitmapHolder holder = startEngine(tmp.newFolder());
        // With no images, the engine never posts a frame, even after a full fifteen-minute
        // interval.
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        assertEquals(0, holder.posts);
    }

    private static BitmapHolder startEngine(File folder) {
        // DIR holds the folder path; it is written before the engine is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("DIR", folder.getAbsolutePath()).apply();
        WallpaperService.Engine engine = Robolectric.setupService(AutoWallpaperService.class).onCreateEngine();
        BitmapHolder holder = new BitmapHolder();
        // The holder is created, then sized to 40 by 80 in RGBA_8888, then made visible, in the
        // order a host calls these.
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 40, 80);
        engine.onVisibilityChanged(true);
        return holder;
    }

    private static void image(File file, int color) throws Exception {
        // An 8 by 8 bitmap filled with one colour, so any part of it drawn shows that colour.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The host's surface: a canvas on a bitmap. */
    private static final class BitmapHolder implements SurfaceHolder {
        /**
         * Same 40 by 80 size as getSurfaceFrame reports.
         */
        final Bitmap bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        /**
         * Counts the frames the engine posts through unlockCanvasAndPost.
         */
        int posts;

        @Override
        public Canvas lockCanvas() {
            // Every lock returns a new Canvas on the same bitmap, so what the engine draws stays
            // there after unlock.
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posts++;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, 40, 80);
        }

        @Override
        public void addCallback(Callback callback) {
        }

        @Override
        public void removeCallback(Callback callback) {
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Surface getSurface() {
            return null;
        }
    }
}
