/*
 * Opens the search screen from the main screen's toolbar: the held MainActivity is both the
 * Intent's context and the one that starts it, so search opens on top of the main screen.
 */
package menus;

import android.content.Intent;
import android.view.View;

import info.pelrenor.qhdwallpaper.activities.MainActivity;
import info.pelrenor.qhdwallpaper.activities.search.SearchActivity;

/**
 * Click listener of the main screen's toolbar: the search icon opens the search screen.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }
}
