/*
 * Runs on the given looper and, on any message, ignores the message's content and uses the kind
 * fixed at construction to call back into the owner for the same page again. Because the message
 * itself is never read, every message sent here, whatever its number, triggers the same reload.
 * The owner must be the type its kind expects.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.pictures.PictureListFragment;

import categories.CategoriesFragment;

import info.pelrenor.qhdwallpaper.activities.category.CategoryActivity;
import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;
import info.pelrenor.qhdwallpaper.activities.premiumpreview.PremiumPreviewActivity;
import info.pelrenor.qhdwallpaper.activities.search.SearchActivity;

/**
 * The Retry of a failed page: asks the owner for the same page again. Kinds: 6 the preview, 7 the premium screen,
 * 8 the categories tab, 9 a picture list tab, 10 the category screen, 11 the search screen; 12 the preview's
 * picture info (asked again for the shown picture, as its info button does).
 */
public final class UiHandler extends Handler {
    public final Object owner;
    public final int kind;

    /**
     * handleMessage runs on this looper's thread, so it must be a thread on which the owner's
     * views may be touched.
     */
    public UiHandler(Object owner, Looper looper, int kind) {
        super(looper);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (kind) {
            case 6:
                PreviewActivity.loadPictures((PreviewActivity) owner);
                return;
            case 12:
                ((PreviewActivity) owner).actionButton.performClick();
                return;
            case 7:
                PremiumPreviewActivity.fetchPhotoPage((PremiumPreviewActivity) owner);
                return;
            case 8:
                ((CategoriesFragment) owner).loadCategories();
                return;
            case 9:
                ((PictureListFragment) owner).loadPictures();
                return;
            case 10:
                ((CategoryActivity) owner).loadWallpapers();
                return;
            // Kind 11, and any number not listed above, is cast to SearchActivity.
            default:
                ((SearchActivity) owner).requestSearchPage();
                return;
        }
    }
}
