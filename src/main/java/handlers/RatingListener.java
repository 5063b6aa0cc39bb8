/*
 * Handles the two answers of the main screen's rating prompt. Both first store the pref as true. A
 * cleared threshold then opens the store listing built from the package name. Submitted feedback
 * is instead queued as a FeedbackRequest to the "feedback" path of ApiConfig.apiNewUrl on the
 * shared request queue.
 */
package handlers;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import app.api.ApiConfig;
import app.handlers.FeedbackRequest;
import rating.RatingDialog;
import rating.RatingDialogFormListener;
import rating.RatingThresholdClearedListener;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.activities.MainActivity;

/**
 * The rating prompt's answers: a rating at the threshold opens the store page; the feedback of a lower
 * one is posted to the server. Either way the prompt is not shown again (pref "rating").
 */
public final class RatingListener implements RatingThresholdClearedListener, RatingDialogFormListener {
    public final MainActivity activity;

    public RatingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {
        // Stored before the store page opens, so leaving the app there still counts as answered.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("rating", true).apply();
        // ACTION_VIEW on the listing URL for this package; the system picks the app that opens it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }

    @Override
    public final void onFormSubmitted(String feedback) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("rating", true).apply();
        // The feedback text goes out through the application's single Volley queue.
        QHDWallpapers.getInstance().addToRequestQueue(
                new FeedbackRequest(activity, ApiConfig.apiNewUrl + "feedback", null, null, feedback, 0));
    }
}
