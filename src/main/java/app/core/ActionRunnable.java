/*
 * Carries an owner, a kind number and an optional file, and on run does the single UI step its
 * kind names. Kinds 1, 8, 13 and 17 are handled first, each with its own owner type. Every other
 * kind assumes a PreviewFragment owner. The owner must match the kind or a cast throws
 * ClassCastException, and only kinds 17 and 18 read the file.
 */
package app.core;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import info.pelrenor.qhdwallpaper.activities.SplashActivity;
import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;
import info.pelrenor.qhdwallpaper.activities.premiumpreview.PremiumPreviewActivity;

import java.io.File;

import preview.PreviewFragment;

/**
 * A UI-thread action chosen by kind. 1 recreates the activity; 8 hides the premium screen's hint,
 * 13 the preview's; 14 counts a download of the preview page; 17 shows a saved picture as the splash
 * background; 18 opens the set-as-wallpaper choice for the file; 20 closes the native ad; 21
 * downloads; 22, 23 and 24 download, then set as wallpaper, edit or share; 25 opens or closes the
 * bottom sheet.
 */
public final class ActionRunnable implements Runnable {
    public final Object owner;
    public final int kind;
    /**
     * May be null for kinds that never read it.
     */
    public final File file;

    public ActionRunnable(Object owner, int kind, File file) {
        this.owner = owner;
        this.kind = kind;
        this.file = file;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ((Activity) owner).recreate();
                return;
            case 8:
                ((PremiumPreviewActivity) owner).binding.content.tvMessage.setVisibility(View.GONE);
                return;
            case 13:
                ((PreviewActivity) owner).binding.content.tvMessage.setVisibility(View.GONE);
                return;
            case 17:
                SplashActivity splashActivity = (SplashActivity) owner;
                // By the time this runs the splash may be finishing or have no image view, so the
                // picture is set only while both checks pass.
                if (!splashActivity.isFinishing() && splashActivity.imageView != null) {
                    splashActivity.imageView.setImageURI(Uri.fromFile(file));
                }
                return;
            default:
                break;
        }
        // Only kinds outside 1, 8, 13 and 17 get here, so all of them need a PreviewFragment
        // owner.
        PreviewFragment fragment = (PreviewFragment) owner;
        switch (kind) {
            case 14:
                fragment.updateDownloadCount();
                break;
            case 18:
                fragment.setAsWallpaper(file);
                break;
            case 20:
                // Hides the ad and brings back the sheet and the activity's action button. The
                // cast needs the fragment to be attached to a PreviewActivity.
                fragment.adContainer.setVisibility(View.GONE);
                fragment.bottomSheetLayout.setVisibility(View.VISIBLE);
                ((PreviewActivity) fragment.requireActivity()).actionButton.setVisibility(View.VISIBLE);
                break;
            case 25:
                // Toggle: expanded collapses, and any other state, such as collapsed or dragging,
                // expands.
                if (fragment.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    fragment.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    fragment.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            // Any kind not matched above, not only 21, ends here and downloads. For example, kind
            // 21 runs a download with all three follow-up flags false.
            default:
                // 21 to 24: each tap asks for its own follow-up only.
                fragment.setAsAfterDownload = kind == 22;
                fragment.editAfterDownload = kind == 23;
                fragment.shareAfterDownload = kind == 24;
                // The flags are written first, so downloadImage starts with the follow-up of this
                // tap.
                fragment.downloadImage();
                break;
        }
    }
}
