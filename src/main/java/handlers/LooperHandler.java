package handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import info.pelrenor.qhdwallpaper.activities.premiumpreview.PremiumPreviewActivity;

/** The premium screen's retry: kind 7 fetches the photo page again. */
public class LooperHandler extends Handler {

    public final PremiumPreviewActivity activity;
    public final int kind;

    public LooperHandler(PremiumPreviewActivity activity, Looper looper, int kind) {
        super(looper);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        PremiumPreviewActivity.fetchPhotoPage(activity);
    }
}
