/*
 * Saves the checked radio button's view id to the default preferences under "selectedId" each time
 * the selection changes.
 */
package livewallpaper;

import android.preference.PreferenceManager;
import android.widget.RadioGroup;

import info.pelrenor.qhdwallpaper.lw.WallpaperMainActivity;

/**
 * Saves the checked change interval of the live-wallpaper settings under "selectedId"; the engine
 * reads it back.
 */
public class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final WallpaperMainActivity activity;

    public RadioCheckListener(WallpaperMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The raw view id is stored, not minutes. WallpaperEngine.interval maps it back, and any
        // id it does not know gives 15 minutes.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("selectedId", checkedId).apply();
    }
}
