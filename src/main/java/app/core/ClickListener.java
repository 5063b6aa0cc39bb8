/*
 * The kind picks the action. Kind 4 casts the owner to a Dialog and dismisses it. Every other kind
 * treats the owner as a PreviewFragment and toggles its picture in the liked store. The store is
 * read on each tap, so the heart follows what is stored, not any in-memory flag.
 */
package app.core;

import android.app.Dialog;
import android.view.View;

import com.fasterxml.jackson.databind.ObjectMapper;

import crash.CrashReporter;

import info.pelrenor.qhdwallpaper.R;

import preview.PreviewFragment;

/**
 * Kind 4 closes the dialog it holds; kind 5 likes or unlikes the preview's picture in the liked
 * store and shows the new state on the heart.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 4:
                ((Dialog) owner).dismiss();
                break;
            default:
                PreviewFragment fragment = (PreviewFragment) owner;
                String imageId = String.valueOf(fragment.picture.getId());
                try {
                    // A null entry means the picture is not liked yet. It is then stored as
                    // Jackson JSON under its id as a string, so id 42 goes in under the key "42".
                    if (fragment.likedDb.getImageData(imageId) == null) {
                        fragment.likedDb.likeImage(imageId, new ObjectMapper().writeValueAsString(fragment.picture));
                        fragment.likeImage.setImageResource(R.drawable.ic_heart_liked);
                        fragment.likeHeart.setSelected(true);
                    } else {
                        fragment.likedDb.unlikeImage(imageId);
                        fragment.likeImage.setImageResource(R.drawable.ic_heart_normal);
                        fragment.likeHeart.setSelected(false);
                    }
                } catch (Exception e) {
                    CrashReporter.getInstance().record(e);
                }
                break;
        }
    }
}
