package info.pelrenor.qhdwallpaper.activities.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.j4_2;

import analytics.core.ApiConfig;

import app.model.ListType;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.picasso.PicassoProvider;

import containers.AdContainerBinding;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.TestServer;
import info.pelrenor.qhdwallpaper.activities.EditImageActivity;
import info.pelrenor.qhdwallpaper.activities.category.CategoryActivity;
import info.pelrenor.qhdwallpaper.db.DBHelper;
import info.pelrenor.qhdwallpaper.models.Picture;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import preview.PreviewFragment;
import server.QHDServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

    private QHDServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.readConfig(server);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The system creates the manifest's providers on a device; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        QHDWallpapers.getInstance().dataBinding.clear();
        QHDWallpapers.getInstance().dataBinding.add(picture("1001", "p1001.png"));
        QHDWallpapers.getInstance().dataBinding.add(picture("1002", "p1002.png"));
    }

    @After
    public void tearDown() {
        server.stop();
        QHDWallpapers.adsEnabled = false;
        QHDWallpapers.loadingDisabled = false;
    }

    private static Picture picture(String id, String p) {
        Picture picture = new Picture();
        picture.setId(id);
        picture.setP(p);
        return picture;
    }

    private PreviewActivity open(ListType type) throws Exception {
        Intent intent = new Intent(app, PreviewActivity.class).putExtra("type", type).putExtra("position", 0);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> page(activity) != null && page(activity).previewImage.getDrawable() != null));
        return activity;
    }

    /**
     * Like TestServer.idleUntil, but the clock moves on too: Picasso's dispatcher thread hands its
     * results over after a delay, which the paused clock would never reach.
     */
    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return TestServer.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static PreviewFragment page(PreviewActivity activity) {
        return activity.pagerAdapter.getPage(activity.viewPager.getCurrentItem());
    }

    private static File downloaded(String p) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "QHD Wallpapers/qhd_" + p);
    }

    /** The full image as a download would leave it. */
    private static File alreadyDownloaded() throws Exception {
        File file = downloaded("p1001.png");
        file.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/sample/images/p1001.png").toPath(), file.toPath());
        return file;
    }

    @Test
    public void swipesFromTheTappedPictureAndLoadsTheNextPageNearTheEnd() throws Exception {
        PreviewActivity activity = open(ListType.RECENT);
        TextView hint = ((j4_2) activity.binding.content).C;
        assertEquals(View.VISIBLE, hint.getVisibility());

        activity.viewPager.setCurrentItem(1);
        assertTrue(TestServer.idleUntil(() -> activity.pagerAdapter.getCount() == 10));
        assertEquals(2, activity.pageCount);

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void theLikedListLoadsNoFurtherPage() throws Exception {
        PreviewActivity activity = open(ListType.LIKED);
        activity.viewPager.setCurrentItem(1);
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.pagerAdapter.getCount());
    }

    private static View firstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstClickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void infoDialogShowsTheCreditsAndOpensTheSourceAndATag() throws Exception {
        PreviewActivity activity = open(ListType.RECENT);
        activity.actionButton.performClick();
        assertTrue(TestServer.idleUntil(() -> activity.dialogShown));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ana Ruiz", ((TextView) dialog.findViewById(R.id.tv_photographer)).getText().toString());
        assertEquals("CC BY 4.0", ((TextView) dialog.findViewById(R.id.tv_licence)).getText().toString());
        assertEquals(1, ((LinearLayout) dialog.findViewById(R.id.ll_copyrights)).getChildCount());
        assertFalse(((TextView) dialog.findViewById(R.id.tv_download_count)).getText().toString().isEmpty());

        dialog.findViewById(R.id.tv_source).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/photos/1001"), view.getData());

        firstClickable(dialog.findViewById(R.id.cp_tags)).performClick();
        Intent tag = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals(ListType.TAG, tag.getSerializableExtra("type"));
        assertEquals("1", tag.getStringExtra("ID"));

        dialog.findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.dialogShown);
    }

    @Test
    public void theSheetOpensAndClosesWithItsArrowAndBack() throws Exception {
        PreviewActivity activity = open(ListType.RECENT);
        PreviewFragment page = page(activity);
        page.arrowImage.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, page.bottomSheetBehavior.getState());

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, page.bottomSheetBehavior.getState());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void downloadSavesTheFullImageCountsItAndDoesNotFetchItAgain() throws Exception {
        PreviewActivity activity = open(ListType.RECENT);
        page(activity).binding.sheet.d.performClick();

        assertTrue(TestServer.idleUntil(() -> "Download Completed.".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(downloaded("p1001.png").exists());
        assertFalse(page(activity).progressDialog.isShowing());
        assertTrue(TestServer.idleUntil(() -> Integer.valueOf(1).equals(server.downloads().get(1001))));

        ShadowToast.reset();
        ProgressDialog first = page(activity).progressDialog;
        page(activity).binding.sheet.d.performClick();
        assertEquals("Download Completed.", ShadowToast.getTextOfLatestToast());
        assertSame(first, page(activity).progressDialog);
    }

    @Test
    public void setAsWallpaperOnHomeAndLockScreens() throws Exception {
        alreadyDownloaded();
        PreviewActivity activity = open(ListType.RECENT);
        page(activity).binding.sheet.g.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_lock_screen_home_screen).performClick();
        assertTrue(TestServer.idleUntil(() -> app.getString(R.string.wallpaper_successfully_changed).equals(ShadowToast.getTextOfLatestToast())));
        WallpaperManager manager = WallpaperManager.getInstance(app);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void shareSendsTheDownloadedImage() throws Exception {
        File file = alreadyDownloaded();
        PreviewActivity activity = open(ListType.RECENT);
        page(activity).binding.sheet.h.performClick();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(file.getPath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void editOpensTheEditorWithTheDownloadedImage() throws Exception {
        File file = alreadyDownloaded();
        PreviewActivity activity = open(ListType.RECENT);
        page(activity).binding.sheet.e.performClick();

        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), edit.getStringExtra("PATH"));
        assertEquals(ApiConfig.mediaUrl + "application/upload/picture/thumb_360/p1001.png", edit.getStringExtra("THUMB_PATH"));
    }

    @Test
    public void theHeartTogglesTheLikeAndShowsItWhenThePageOpens() throws Exception {
        PreviewActivity activity = open(ListType.RECENT);
        page(activity).likeHeart.performClick();
        assertNotNull(new DBHelper(app).getImageData("1001"));
        assertTrue(page(activity).likeHeart.isSelected());

        PreviewActivity again = open(ListType.RECENT);
        assertTrue(page(again).likeHeart.isSelected());
        page(again).likeHeart.performClick();
        assertNull(new DBHelper(app).getImageData("1001"));
        assertFalse(page(again).likeHeart.isSelected());
    }

    @Test
    public void bannerAndInterstitialEveryDownloadCountDownloadsUnlessAdsAreRemoved() throws Exception {
        QHDWallpapers.adsEnabled = true;
        QHDWallpapers.getInstance().loadOnStart = true;
        QHDWallpapers.getInstance().retryLimit = 1;
        alreadyDownloaded();
        PreviewActivity activity = open(ListType.RECENT);
        FrameLayout banner = ((AdContainerBinding) ((j4_2) activity.binding.content).B).container;
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(TestServer.idleUntil(() -> activity.adLoader != null));

        Object shown = activity.adLoader;
        page(activity).binding.sheet.g.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_home_screen).performClick();
        assertTrue(TestServer.idleUntil(() -> activity.adLoader != null && activity.adLoader != shown));

        QHDWallpapers.loadingDisabled = true;
        PreviewActivity adFree = open(ListType.RECENT);
        assertEquals(0, ((AdContainerBinding) ((j4_2) adFree.binding.content).B).container.getChildCount());
    }

    @Test
    public void aNativeAdCardReplacesTheSheetUntilClosed() throws Exception {
        QHDWallpapers.getInstance().showOnResume = true;
        QHDWallpapers.getInstance().logEnabled = true;
        QHDWallpapers.getInstance().loadTimeout = 2;
        PreviewActivity activity = open(ListType.LIKED);
        assertTrue(TestServer.idleUntil(() -> !activity.viewModel.nativeAds.isEmpty()));

        activity.viewPager.setCurrentItem(1);
        assertTrue(TestServer.idleUntil(() -> page(activity) != null && page(activity).adContainer.getVisibility() == View.VISIBLE));
        PreviewFragment page = page(activity);
        assertEquals(View.INVISIBLE, page.bottomSheetLayout.getVisibility());

        page.binding.content.closeAd.performClick();
        assertEquals(View.GONE, page.adContainer.getVisibility());
        assertEquals(View.VISIBLE, page.bottomSheetLayout.getVisibility());
    }
}
