/*
 * Keeps the preview page's content views as passed in: the constraint root, the ad frame and its
 * close button, the picture, the wallpaper progress and the native-ad binding.
 */
package bindings;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of the preview page's content (content_preview): the picture, the wallpaper progress
 * and the native-ad card.
 */
public final class PreviewContentBinding {
    public final ConstraintLayout root;
    public final FrameLayout adLayout;
    public final AppCompatImageView closeAd;
    public final AppCompatImageView previewImage;
    public final LinearLayout wallpaperSetProgress;
    /**
     * Its ten slots follow the native_ad_layout order given on TenViewBinding, not the editor
     * order.
     */
    public final TenViewBinding nativeAd;

    public PreviewContentBinding(ConstraintLayout root, FrameLayout adLayout, AppCompatImageView closeAd,
            AppCompatImageView previewImage, LinearLayout wallpaperSetProgress, TenViewBinding nativeAd) {
        this.root = root;
        this.adLayout = adLayout;
        this.closeAd = closeAd;
        this.previewImage = previewImage;
        this.wallpaperSetProgress = wallpaperSetProgress;
        this.nativeAd = nativeAd;
    }
}
