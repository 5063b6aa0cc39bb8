package views;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import bindings.TenViewBinding;

/**
 * View binding of the preview page's content (content_preview): the picture, the wallpaper progress
 * and the native-ad card.
 */
public final class ContentBinding {
    public final ConstraintLayout root;
    public final FrameLayout adLayout;
    public final AppCompatImageView closeAd;
    public final AppCompatImageView previewImage;
    public final LinearLayout wallpaperSetProgress;
    public final TenViewBinding nativeAd;

    public ContentBinding(ConstraintLayout root, FrameLayout adLayout, AppCompatImageView closeAd,
            AppCompatImageView previewImage, LinearLayout wallpaperSetProgress, TenViewBinding nativeAd) {
        this.root = root;
        this.adLayout = adLayout;
        this.closeAd = closeAd;
        this.previewImage = previewImage;
        this.wallpaperSetProgress = wallpaperSetProgress;
        this.nativeAd = nativeAd;
    }
}
