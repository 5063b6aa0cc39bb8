package androidx.emoji2.text;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows a failed page's message on its screen with a Retry action; Retry sends the handler its
 * message, which asks for the same page again. Kinds: 12 the categories tab, 13 a picture list tab
 * (the host is the fragment); 14 the category screen, 15 the search screen (the host is the
 * activity).
 */
public final class n_2 implements Runnable {
    public final int kind;
    public final Object host;
    public final String message;
    public final Handler handler;

    public n_2(int kind, Object host, String message, Handler handler) {
        this.kind = kind;
        this.host = host;
        this.message = message;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Activity activity;
        switch (kind) {
            case 12:
            case 13:
                activity = ((Fragment) host).requireActivity();
                break;
            default:
                activity = (Activity) host;
                break;
        }
        View view = activity.findViewById(android.R.id.content);
        Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", v -> handler.sendEmptyMessage(kind))
                .show();
    }
}
