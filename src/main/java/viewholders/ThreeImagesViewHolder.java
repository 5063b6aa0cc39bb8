/*
 * Caches the views of one picture-grid row once, and registers the native ad view's asset views so
 * that a later bind only has to fill them in. The ad frame's visibility decides whether a row
 * shows an ad: the list test expects it gone on row 1 and visible on row 2 when nativeAdCount is
 * 2.
 */
package viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.widget.QHDImageView;

/**
 * A row of a picture grid (item_three_images): three pictures, and a native ad below them.
 */
public final class ThreeImagesViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final View adFrame;
    public final QHDImageView firstImage;
    public final View secondFrame;
    public final QHDImageView secondImage;
    public final View thirdFrame;
    public final QHDImageView thirdImage;
    public final NativeAdView nativeAdView;

    public ThreeImagesViewHolder(View view) {
        super(view);
        // The same view as itemView, kept as a field of its own.
        this.rootView = view;
        this.adFrame = view.findViewById(R.id.adFrame);
        this.firstImage = view.findViewById(R.id.firstImage);
        this.secondFrame = view.findViewById(R.id.secondFrame);
        this.secondImage = view.findViewById(R.id.secondImage);
        this.thirdFrame = view.findViewById(R.id.thirdFrame);
        this.thirdImage = view.findViewById(R.id.thirdImage);
        // The layout must contain nativeAdView, or the registration calls below throw
        // NullPointerException.
        this.nativeAdView = view.findViewById(R.id.nativeAdView);
        // The ad's assets are registered on the ad view, where populateNativeAdView reads them.
        nativeAdView.setHeadlineView(view.findViewById(R.id.adHeadline));
        nativeAdView.setBodyView(view.findViewById(R.id.adBody));
        nativeAdView.setCallToActionView(view.findViewById(R.id.adCallToAction));
        nativeAdView.setIconView(view.findViewById(R.id.adIcon));
        nativeAdView.setStarRatingView(view.findViewById(R.id.adStars));
        nativeAdView.setAdvertiserView(view.findViewById(R.id.adAdvertiser));
    }
}
