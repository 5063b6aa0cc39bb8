/*
 * Gives the preview's bottom sheet a callback object bound to its PreviewFragment. The fragment
 * sits in a public final field, so code holding this callback can reach it. Both overrides exist
 * because BottomSheetCallback declares them abstract.
 */
package preview;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The preview's bottom-sheet callback; it holds the fragment whose suggestions list AdapterObserver
 * refreshes. The sheet's arrow carries a word, so it is not turned with the sheet.
 */
public final class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final PreviewFragment fragment;

    public SheetCallback(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(@NonNull View bottomSheet, int newState) {
    }

    @Override
    public final void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
