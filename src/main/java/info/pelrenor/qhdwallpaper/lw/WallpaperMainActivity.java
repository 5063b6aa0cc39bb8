/*
 * Settings screen for the live wallpaper: it shows and saves the picture folder under the
 * preference key DIR, restores the checked radio button from selectedId, offers a permission
 * button only when access is missing, and may show a banner ad. A new folder can arrive through
 * directoryPickerLauncher or through onActivityResult with request code 5. Both paths show the
 * path in a toast and in pathView, save it, and clear AutoWallpaperService.wallpaperBitmap.
 * pathView must be assigned in onCreate before either path runs.
 */
package info.pelrenor.qhdwallpaper.lw;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import app.handlers.BaseBillingActivity;

import callbacks.BannerAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;

import java.util.Objects;

import livewallpaper.RadioCheckListener;
import livewallpaper.WallpaperClickListener;

public class WallpaperMainActivity extends BaseBillingActivity {

    /**
     * Second argument for the permission button's WallpaperClickListener; the folder chooser
     * passes 1 instead.
     */
    public static final int START_DEFAULT = 0;
    public long lastBackPressTime = 0;
    public TextView pathView;

    /**
     * Registered as a field initializer, so it exists before the activity is started, as the
     * result API requires. Only RESULT_OK is handled, and a result without extras throws through
     * requireNonNull.
     */
    public final ActivityResultLauncher<Intent> directoryPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                int resultCode = result.getResultCode();
                if (resultCode == RESULT_OK) {
                    Intent data = result.getData();
                    assert data != null;
                    String path = Objects.requireNonNull(data.getExtras()).getString("data");
                    Toast.makeText(this, path, Toast.LENGTH_LONG).show();
                    // apply updates the stored preference in memory at once and writes it to disk
                    // in the background.
                    PreferenceManager.getDefaultSharedPreferences(WallpaperMainActivity.this).edit().putString("DIR", path).apply();
                    pathView.setText(path);
                    // Drops the shared bitmap so nothing from the previous folder is kept.
                    AutoWallpaperService.wallpaperBitmap = null;
                }
            });

    /**
     * Picks the permission by API level: READ_MEDIA_IMAGES from 33, WRITE_EXTERNAL_STORAGE from 23
     * to 32, and below 23 it returns true because permissions are granted at install time. It only
     * checks and never asks for a permission.
     */
    public final boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                Log.v("Wallpaper Settings", "Permission is granted");
                return true;
            } else {
                Log.v("Wallpaper Settings", "Permission is revoked");
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("Wallpaper Settings", "Permission is granted");
                return true;
            } else {
                Log.v("Wallpaper Settings", "Permission is revoked");
                return false;
            }
        } else {
            Log.v("Wallpaper Settings", "Permission is granted");
            return true;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same handling as the launcher, for results delivered with request code 5; other codes
        // and cancelled results are ignored.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            String path = Objects.requireNonNull(data.getExtras()).getString("data");
            Toast.makeText(this, path, Toast.LENGTH_LONG).show();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("DIR", path).apply();
            pathView.setText(path);
            AutoWallpaperService.wallpaperBitmap = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lw_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTextView = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        mTextView.setText(getTitle());

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Checked once at creation: with permission the button is hidden, and without it a click
        // goes to WallpaperClickListener.
        if (hasStoragePermission()) {
            findViewById(R.id.btnPermission).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btnPermission).setOnClickListener(new WallpaperClickListener(this, START_DEFAULT));
        }
        pathView = findViewById(R.id.tvPath);
        // Used when no folder has been saved: a QHD Wallpapers folder inside the public Pictures
        // directory.
        String defaultPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + "/QHD Wallpapers";
        String directory = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("DIR", defaultPath);
        pathView.setText(directory);

        RadioGroup radioGroup = findViewById(R.id.radioGroup1);
        // The listener is attached before check is called, so restoring the saved choice also runs
        // RadioCheckListener whenever the id differs from the one already checked.
        radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
        // fifteen_minutes is selected when selectedId was never stored.
        radioGroup.check(PreferenceManager.getDefaultSharedPreferences(this).getInt("selectedId", R.id.fifteen_minutes));

        findViewById(R.id.llPathChooser).setOnClickListener(new WallpaperClickListener(this, 1));

        // Same banner setup as the search screen, guarded by the same two flags.
        if (QHDWallpapers.getInstance().adsEnabled && !QHDWallpapers.loadingDisabled) {
            AdView mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.banner));
            FrameLayout adContainer = findViewById(R.id.adContainer);
            adContainer.removeAllViews();
            adContainer.addView(mAdView);
            mAdView.setAdSize(computeAdSize());
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.setAdListener(new BannerAdListener(this, 8, adContainer));
            mAdView.loadAd(adRequest);
        }
    }
}
