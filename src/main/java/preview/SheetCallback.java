package preview;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Turns the sheet's arrow with the sheet: up while collapsed, down while expanded.
 */
public final class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final PreviewFragment fragment;

    public SheetCallback(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            fragment.arrowImage.setRotation(180);
        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            fragment.arrowImage.setRotation(0);
        }
    }

    @Override
    public final void onSlide(@NonNull View bottomSheet, float slideOffset) {
        fragment.arrowImage.setRotation(slideOffset * 180);
    }
}
