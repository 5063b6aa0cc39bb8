/*
 * Handles the two buttons of the live-wallpaper settings, chosen by kind. Kind 0 picks the storage
 * permission by platform level: READ_MEDIA_IMAGES from TIRAMISU on, WRITE_EXTERNAL_STORAGE before.
 * It requests that permission through the activity's result registry under the key
 * "storagePermission". Any other kind starts the folder chooser.
 */
package livewallpaper;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.activity.result.contract.ActivityResultContracts;

import folderchooser.FolderChooserActivity;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.lw.WallpaperMainActivity;

/**
 * The clicks of the live-wallpaper settings. Kind 0 asks for the storage permission and hides the
 * permission button once it is granted; kind 1 opens the folder chooser.
 */
public class WallpaperClickListener implements View.OnClickListener {

    public final WallpaperMainActivity activity;
    public final int kind;

    public WallpaperClickListener(WallpaperMainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
                // Registered on the registry at click time and launched at once; a denial leaves
                // the permission button showing.
                activity.getActivityResultRegistry().register("storagePermission",
                        new ActivityResultContracts.RequestPermission(), granted -> {
                            if (granted) {
                                // The button is looked up on the activity when the answer arrives.
                                activity.findViewById(R.id.btnPermission).setVisibility(View.GONE);
                            }
                        }).launch(permission);
                break;
            default:
                // Launched through the activity's directory picker, so the chosen folder comes
                // back to that launcher's result callback.
                activity.directoryPickerLauncher.launch(new Intent(activity, FolderChooserActivity.class));
                break;
        }
    }
}
