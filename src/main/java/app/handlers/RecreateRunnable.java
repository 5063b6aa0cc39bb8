package app.handlers;

import android.app.Activity;

/**
 * Posted work on an activity. Kind 1 recreates it.
 */
public final class RecreateRunnable implements Runnable {
    public final Activity activity;
    public final int kind;

    public RecreateRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                activity.recreate();
                break;
        }
    }
}
