package tasks;

import android.view.View;

import androidx.appcompat.widget.j4_2;

import info.pelrenor.qhdwallpaper.activities.premiumpreview.PremiumPreviewActivity;

/** Posted by the premium screen: kind 8 hides its hint. */
public class PendingAction implements Runnable {

    public final PremiumPreviewActivity activity;
    public final int kind;

    public PendingAction(PremiumPreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ((j4_2) activity.binding.content).C.setVisibility(View.GONE);
    }
}
