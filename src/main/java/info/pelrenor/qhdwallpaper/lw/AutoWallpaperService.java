/*
 * Live wallpaper service that gives the system a new WallpaperEngine, built with this service,
 * each time it asks for an engine.
 */
package info.pelrenor.qhdwallpaper.lw;

import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;

import livewallpaper.WallpaperEngine;

public class AutoWallpaperService extends WallpaperService {

    public String wallpaperDirectory;
    /**
     * Static, so it is shared beyond one instance; WallpaperMainActivity sets it to null whenever
     * a new folder is saved.
     */
    public static Bitmap wallpaperBitmap;

    @Override
    public final Engine onCreateEngine() {
        return new WallpaperEngine(this);
    }
}
