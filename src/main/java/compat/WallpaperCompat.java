/*
 * Passes straight through to WallpaperManager.setStream with no crop hint and backup allowed, and
 * returns the id of the wallpaper that was set.
 */
package compat;

import android.app.WallpaperManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sets the wallpaper from a stream on the screens chosen by which (1 home, 2 lock, 3 both).
 */
public final class WallpaperCompat {

    public static int setStream(WallpaperManager manager, InputStream in, int which) throws IOException {
        return manager.setStream(in, null, true, which);
    }
}
