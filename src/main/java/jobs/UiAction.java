package jobs;

import android.os.Handler;

import com.google.android.material.snackbar.Snackbar;

import info.pelrenor.qhdwallpaper.activities.premiumpreview.PremiumPreviewActivity;

/** Run on the UI thread: kind 27 shows the premium screen's load error with a Retry through the handler. */
public class UiAction implements Runnable {

    public final int kind;
    public final PremiumPreviewActivity activity;
    public final String message;
    public final Handler handler;

    public UiAction(int kind, PremiumPreviewActivity activity, String message, Handler handler) {
        this.kind = kind;
        this.activity = activity;
        this.message = message;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Snackbar.make(activity.binding.root, message, Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", view -> handler.sendEmptyMessage(0)).show();
    }
}
