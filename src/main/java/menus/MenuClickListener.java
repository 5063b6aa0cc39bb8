package menus;

import android.content.Intent;
import android.view.View;

import info.pelrenor.qhdwallpaper.activities.MainActivity;
import info.pelrenor.qhdwallpaper.activities.search.SearchActivity;

/**
 * Click listener of the main screen's toolbar. Kind 3: the search icon opens the search screen.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MenuClickListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default:
                activity.startActivity(new Intent(activity, SearchActivity.class));
                break;
        }
    }
}
