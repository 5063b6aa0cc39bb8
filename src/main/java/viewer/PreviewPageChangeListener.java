/*
 * Keeps the preview activity's current position in step with the pager, and on each selection may
 * trigger two side effects: a fetch of further pictures and placing a native ad on the selected
 * page. The scroll callbacks do nothing.
 */
package viewer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.model.ListType;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;

import preview.PreviewFragment;

/**
 * Follows the shown page: near the end of the list the next page of pictures loads (not for the liked
 * list), and every previewNativeAdCount-th page shows a loaded native ad.
 */
public final class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    public final PreviewActivity activity;

    public PreviewPageChangeListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        activity.currentPosition = position;
        // The fetch starts within the last three pictures, e.g. from position 17 when 20 are
        // loaded; a visible loading view marks a fetch in flight, so a second one is not started.
        if (activity.type != ListType.LIKED && position >= activity.viewModel.pictures.size() - 3
                && activity.loadingView.getVisibility() != View.VISIBLE) {
            PreviewActivity.loadPictures(activity);
        }
        Integer every = QHDWallpapers.getInstance().previewNativeAdInterval;
        if (QHDWallpapers.getInstance().previewNativeAdEnabled && !activity.viewModel.nativeAds.isEmpty()
                && every != null && every > 0 && (position + 1) % every == 0) {
            PreviewFragment page = activity.pagerAdapter.getPage(position);
            // The page may not be instantiated yet; then this selection shows no ad.
            if (page != null) {
                page.showNativeAd(activity.viewModel.nativeAds.get((position / every) % activity.viewModel.nativeAds.size()));
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
