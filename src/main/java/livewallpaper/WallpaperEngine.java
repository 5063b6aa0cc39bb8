/*
 * Runs a live wallpaper that cycles through the image files of a folder. drawFrame decodes the
 * next file when no bitmap is cached, draws the bitmap centre-cropped and, while visible, posts
 * itself to run after the chosen interval. run drops the cached bitmap, so the drawFrame it calls
 * advances to the next file. The surface and visibility callbacks keep holder and visible current
 * and cancel the pending change whenever the wallpaper is hidden or its surface or engine goes
 * away. Because the bitmap is a static field of AutoWallpaperService, every engine in the process
 * shares it.
 */
package livewallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.lw.AutoWallpaperService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The live wallpaper: shows the images of the chosen folder ("DIR") one after another, changing
 * after the interval chosen in the settings ("selectedId"). The current image is kept in
 * AutoWallpaperService.wallpaperBitmap.
 */
public class WallpaperEngine extends WallpaperService.Engine implements Runnable {

    public final AutoWallpaperService service;
    /**
     * A main-looper handler, so run and drawFrame execute on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public SurfaceHolder holder;
    /**
     * The last visibility reported; only a visible engine schedules the next change.
     */
    public boolean visible;
    /**
     * The folder of the current cycle; a different saved "DIR" resets index to 0.
     */
    public String directory;
    /**
     * Count of files taken from this folder. It is used modulo the file count, so it wraps instead
     * of running past the list.
     */
    public int index;

    public WallpaperEngine(AutoWallpaperService service) {
        // Engine is an inner class of WallpaperService, so it is created through the service
        // instance.
        service.super();
        this.service = service;
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        this.holder = holder;
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        this.holder = holder;
        // Only a visible engine redraws after a size change; a hidden one draws when it becomes
        // visible.
        if (visible) {
            drawFrame();
        }
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        // With no surface there is nothing to draw on, so the pending change is cancelled and
        // holder cleared; drawFrame returns early while holder is null.
        visible = false;
        handler.removeCallbacks(this);
        this.holder = null;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        this.visible = visible;
        if (visible) {
            drawFrame();
        } else {
            // A hidden engine schedules nothing. Becoming visible draws at once and restarts the
            // interval from that moment.
            handler.removeCallbacks(this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(this);
    }

    /** The interval has passed: the next image of the folder. */
    @Override
    public final void run() {
        AutoWallpaperService.wallpaperBitmap = null;
        drawFrame();
    }

    /** Draws the current image (loading the next one when there is none) and schedules the change. */
    public final void drawFrame() {
        // The pending change is removed first, so calls from visibility or size changes never
        // leave two timers running.
        handler.removeCallbacks(this);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service);
        // With no saved "DIR", the default folder is "QHD Wallpapers" under the public Pictures
        // directory.
        String path = preferences.getString("DIR", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + "/QHD Wallpapers");
        if (!path.equals(directory)) {
            directory = path;
            index = 0;
        }
        // Returns before drawing or scheduling, so no further change is posted until a surface
        // exists.
        if (holder == null) {
            return;
        }
        if (AutoWallpaperService.wallpaperBitmap == null) {
            // Only files are kept, matched by lower-cased extension: "A.JPG" is kept as "a.jpg",
            // and a subfolder is skipped.
            File[] images = new File(path).listFiles(file -> file.isFile()
                    && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|bmp|gif)"));
            // A missing or empty folder returns without scheduling, so nothing changes until
            // drawFrame is called again.
            if (images == null || images.length == 0) {
                return;
            }
            // Sorted by path, so every listing gives the same order.
            Arrays.sort(images);
            // With 3 files and index 4, file 4 % 3 = 1 is decoded. If decode returns null, the
            // cache stays empty and nothing is drawn this time.
            AutoWallpaperService.wallpaperBitmap = decode(images[index % images.length], holder.getSurfaceFrame().width(),
                    holder.getSurfaceFrame().height());
            index++;
        }
        Bitmap bitmap = AutoWallpaperService.wallpaperBitmap;
        Canvas canvas = holder.lockCanvas();
        // lockCanvas can return null when the surface cannot be drawn on; drawing is then skipped.
        if (canvas != null) {
            try {
                if (bitmap != null) {
                    // Centre-crop: scaled to cover the whole surface.
                    float scale = Math.max(canvas.getWidth() / (float) bitmap.getWidth(), canvas.getHeight() / (float) bitmap.getHeight());
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    matrix.postTranslate((canvas.getWidth() - bitmap.getWidth() * scale) / 2f, (canvas.getHeight() - bitmap.getHeight() * scale) / 2f);
                    canvas.drawBitmap(bitmap, matrix, null);
                }
            } finally {
                // Unlocked in finally, so the canvas is posted and released even if drawing
                // throws.
                holder.unlockCanvasAndPost(canvas);
            }
        }
        if (visible) {
            // With no saved choice, fifteen_minutes is used.
            handler.postDelayed(this, interval(preferences.getInt("selectedId", R.id.fifteen_minutes)));
        }
    }

    /** The change interval of the radio choice saved by the settings, in milliseconds. */
    public static long interval(int selectedId) {
        // one_day gives 24 * 60 * 60000 = 86,400,000 ms; any id not listed falls back to 15
        // minutes.
        long minute = 60 * 1000L;
        if (selectedId == R.id.five_minutes) {
            return 5 * minute;
        } else if (selectedId == R.id.thirty_minutes) {
            return 30 * minute;
        } else if (selectedId == R.id.one_hour) {
            return 60 * minute;
        } else if (selectedId == R.id.one_day) {
            return 24 * 60 * minute;
        }
        return 15 * minute;
    }

    /** Decodes the image at no less than the surface size (a power-of-two subsample of it). */
    public static Bitmap decode(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's dimensions, not its pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, options);
            options.inSampleSize = 1;
            // The sample size doubles while the next halving still covers the surface. A 4320x7680
            // file on a 1080x1920 surface gets 4 (1080x1920), since 8 would give 540 wide. A zero
            // or negative size skips the loop and keeps full size.
            while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
        } catch (IOException e) {
            // An unreadable file gives null, which drawFrame treats as nothing to draw.
            return null;
        }
        // The file is opened again because the bounds pass used up the first stream; options now
        // carries the chosen sample size.
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
