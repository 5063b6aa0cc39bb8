/*
 * Handler callback that finishes the splash activity on any message it gets.
 */
package app.handlers;

import android.os.Handler;
import android.os.Message;

import info.pelrenor.qhdwallpaper.activities.SplashActivity;

public final class FinishHandler implements Handler.Callback {
    public final SplashActivity activity;

    public FinishHandler(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        this.activity.finish();
        // Returning false lets the Handler's own handleMessage run after this.
        return false;
    }
}
