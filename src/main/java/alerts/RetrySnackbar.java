/*
 * Picks the view that anchors a snackbar from the kind and host, then shows the message until it
 * is dismissed, with a Retry action. Retry sends the kind itself as an empty message to the
 * handler, so the handler alone decides what to load again. The host must be the type its kind
 * expects, or the cast in run throws ClassCastException.
 */
package alerts;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import info.pelrenor.qhdwallpaper.activities.premiumpreview.PremiumPreviewActivity;

/**
 * Shows a failed page's message on its screen with a Retry action; Retry sends the handler its
 * message, which asks for the same page again. Kinds: 12 the categories tab, 13 a picture list tab
 * (the host is the fragment); 10 the preview screen, 14 the category screen, 15 the search screen
 * (the host is the activity); 27 the premium screen (on its root view).
 */
public final class RetrySnackbar implements Runnable {
    public final int kind;
    public final Object host;
    public final String message;
    public final Handler handler;

    public RetrySnackbar(int kind, Object host, String message, Handler handler) {
        this.kind = kind;
        this.host = host;
        this.message = message;
        this.handler = handler;
    }

    @Override
    public final void run() {
        View view;
        // Kinds 12 and 13 go through the fragment's activity, and requireActivity throws if the
        // fragment is no longer attached. Every kind not named, including numbers outside the
        // listed set, is cast to Activity.
        switch (kind) {
            case 12:
            case 13:
                view = ((Fragment) host).requireActivity().findViewById(android.R.id.content);
                break;
            case 27:
                view = ((PremiumPreviewActivity) host).binding.root;
                break;
            default:
                view = ((Activity) host).findViewById(android.R.id.content);
                break;
        }
        // Each tap on Retry sends the same number. For example, kind 13 sends message 13 and kind
        // 27 sends 27.
        Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", v -> handler.sendEmptyMessage(kind))
                .show();
    }
}
