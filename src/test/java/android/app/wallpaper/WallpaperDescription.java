package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's ShadowWallpaperManager names this type (added after SDK 35),
 * which the SDK 35 framework jar lacks; without it WallpaperManager cannot load under the tests.
 */
public final class WallpaperDescription {
}
