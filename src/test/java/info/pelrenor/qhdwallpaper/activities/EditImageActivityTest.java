/*
 * Robolectric tests of the image editor at SDK 35 with native graphics. Each test opens the editor
 * on a real sample JPEG copied into the cache dir, with a thumbnail URL on the local server. They
 * cover the filter strip and selection, saving to the public Pictures folder with a media-scan
 * broadcast, setting a lock-screen wallpaper, sharing with a fresh interstitial, the permission
 * request flow, the banner and back. Saved files are named from the filter index and the source
 * file's name, and saved builds that path.
 */
package info.pelrenor.qhdwallpaper.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiConfig;

import com.google.android.gms.ads.AdView;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.QHDServer;
import viewholders.FilterViewHolder;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {

    private QHDServer server;
    private Application app;
    private File image;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.readConfig(server);
        app = RuntimeEnvironment.getApplication();
        // This name becomes part of the saved file's name; see saved.
        image = new File(app.getCacheDir(), "qhd_p1003.jpg");
        // REPLACE_EXISTING keeps the copy from failing if the file is already there.
        Files.copy(new File("stubs/server/sample/images/p1003.jpg").toPath(), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private EditImageActivity open() {
        // mediaUrl is set by readConfig in setUp, so the thumbnail path points at this test's
        // server.
        Intent intent = new Intent(app, EditImageActivity.class)
                .putExtra("THUMB_PATH", ApiConfig.mediaUrl + "application/upload/picture/thumb_360/p1003.jpg")
                .putExtra("PATH", image.getAbsolutePath());
        return Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
    }

    private File saved(int index) {
        // For index 0 this gives Pictures/QHD Wallpapers/qhd_0_qhd_p1003.jpg.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "QHD Wallpapers/qhd_" + index + "_" + image.getName());
    }

    private void grant() {
        // Granting before the click lets the save go ahead without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void stripShowsTwentyOneFiltersAndATapAppliesAndMarksOne() throws Exception {
        EditImageActivity activity = open();
        RecyclerView strip = activity.findViewById(R.id.rvFilters);
        // All 21 holders exist after setup's layout; hasController shows that an image was
        // attached.
        assertEquals(21, strip.getAdapter().getItemCount());
        assertTrue(activity.imageView.hasController());

        FilterViewHolder third = (FilterViewHolder) strip.findViewHolderForAdapterPosition(3);
        assertTrue(third.image.hasController());
        third.image.performClick();
        // The mark updates asynchronously; the wait's result is not checked, since the asserts
        // below check the same state.
        TestServer.idleUntil(() -> ((FilterViewHolder) strip.findViewHolderForAdapterPosition(3)).selectedMark.getVisibility() == View.VISIBLE);

        // The holders are looked up again because a rebind may replace them.
        assertEquals(3, activity.imageIndex);
        assertEquals(View.VISIBLE, ((FilterViewHolder) strip.findViewHolderForAdapterPosition(3)).selectedMark.getVisibility());
        assertEquals(View.GONE, ((FilterViewHolder) strip.findViewHolderForAdapterPosition(0)).selectedMark.getVisibility());
    }

    @Test
    public void saveWritesAJpegTellsTheScannerAndToasts() throws Exception {
        grant();
        EditImageActivity activity = open();
        activity.findViewById(R.id.ivDownloadButton).performClick();

        File file = saved(0);
        assertTrue(TestServer.idleUntil(() -> app.getString(R.string.wallpaper_saved_successfully).equals(ShadowToast.getTextOfLatestToast())));
        byte[] head = new byte[2];
        // FF D8 is the JPEG start-of-image marker, so the bytes are checked rather than the file's
        // name.
        System.arraycopy(Files.readAllBytes(file.toPath()), 0, head, 0, 2);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        // The most recent broadcast must be the media-scanner request for the saved file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
    }

    @Test
    public void saveAndSetAsLockScreenWallpaper() throws Exception {
        grant();
        EditImageActivity activity = open();
        activity.findViewById(R.id.ivSetWallpaperButton).performClick();
        // The choice between home and lock screen comes as a dialog, so the test waits until it is
        // showing.
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_lock_screen).performClick();
        assertTrue(TestServer.idleUntil(() -> app.getString(R.string.wallpaper_successfully_changed).equals(ShadowToast.getTextOfLatestToast())));
        // A lock-screen bitmap recorded by the shadow shows that the image reached that slot.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_LOCK));
        // The progress overlay must be hidden again once the work ends.
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
    }

    @Test
    public void saveAndShareSendsTheFileAndShowsTheInterstitial() throws Exception {
        grant();
        EditImageActivity activity = open();
        // The interstitial loads asynchronously; the first ad object is kept so that a later load
        // can be told apart from it.
        assertTrue(TestServer.idleUntil(() -> activity.interstitialAd != null));
        Object ad = activity.interstitialAd;
        activity.findViewById(R.id.ivShareButton).performClick();
        assertTrue(TestServer.idleUntil(() -> saved(0).exists() && shadowOf(app).peekNextStartedActivity() != null));
        // A different non-null ad means a replacement was loaded after the share.
        assertTrue(TestServer.idleUntil(() -> activity.interstitialAd != null && activity.interstitialAd != ad));

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, and that intent's stream URI must point at the saved
        // file.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(saved(0).getPath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void withoutPermissionTheRequestComesFirstAndTheSaveFollowsTheGrant() throws Exception {
        // Without a grant, the click must ask for the permission and write nothing yet.
        EditImageActivity activity = open();
        activity.findViewById(R.id.ivDownloadButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
        assertFalse(saved(0).exists());

        grant();
        // Robolectric does not deliver the result by itself, so the test grants the permission and
        // calls the callback by hand.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(TestServer.idleUntil(() -> saved(0).exists()));
    }

    @Test
    public void backClosesAndTheBannerShows() {
        EditImageActivity activity = open();
        FrameLayout banner = activity.findViewById(R.id.banner_ad);
        // Setup has already put an AdView as the frame's first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
