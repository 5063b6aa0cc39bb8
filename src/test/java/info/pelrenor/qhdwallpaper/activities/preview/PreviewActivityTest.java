/*
 * Drives the preview screen end to end under Robolectric against a local test server. Each test
 * opens a list screen (a category, the search or the liked list), taps one grid cell, and starts
 * PreviewActivity from the intent that tap recorded. The helpers lay the grid out so its rows
 * exist and map a list position to a row and a cell. They then wait for the picture to load by
 * polling the server's idle loop while moving the paused main-looper clock. The tests cover
 * paging, the info dialog, the bottom sheet, download, wallpaper, share, edit, likes and ads.
 * Several tests first copy the full image to the download path, so those actions find it on disk.
 */
package info.pelrenor.qhdwallpaper.activities.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;

import app.model.ListType;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.picasso.PicassoProvider;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.TestServer;
import info.pelrenor.qhdwallpaper.activities.EditImageActivity;
import info.pelrenor.qhdwallpaper.activities.category.CategoryActivity;
import info.pelrenor.qhdwallpaper.activities.liked.LikedActivity;
import info.pelrenor.qhdwallpaper.activities.search.SearchActivity;
import info.pelrenor.qhdwallpaper.db.DBHelper;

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

/**
 * Native graphics mode gives real pixel data to decoded images and to the wallpaper bitmaps
 * checked below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

    /**
     * Tests that restart the server assign the new one here, so tearDown stops whichever server is
     * running at the end.
     */
    private QHDServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // loadingDisabled is a static flag, so each test sets it itself instead of inheriting what
        // an earlier test left.
        QHDWallpapers.loadingDisabled = false;
        server = TestServer.startWithMorePictures();
        // The app reads its configuration from this same server before any screen is built.
        TestServer.readConfig(server);
        app = RuntimeEnvironment.getApplication();
        // The media permission is granted up front, so permission checks in the screens find it
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The system creates the manifest's providers on a device; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        // This may be the replacement server a test started, which frees its port for the next
        // test.
        server.stop();
    }

    /** The preview as a user opens it: a tap on the picture at position in a list screen's grid. */
    private PreviewActivity open(Activity screen, int position) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rvList);
        // The grid must be measured and laid out before any view holder exists. Without that,
        // findViewHolderForAdapterPosition returns null for the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Each grid row holds three cells, so the row is position / 3 and the cell is position %
        // 3. For example, position 17 gives row 5, third cell.
        int[] cells = {R.id.firstImage, R.id.secondImage, R.id.thirdImage};
        list.findViewHolderForAdapterPosition(position / 3).itemView.findViewById(cells[position % 3]).performClick();
        // The tap only records the intent it would start. The activity is built from that same
        // intent, so its extras are exactly what the list sent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // Opening counts as done only once the current page's fragment exists and its image view
        // holds a drawable.
        assertTrue(waitFor(() -> page(activity) != null && page(activity).previewImage.getDrawable() != null));
        return activity;
    }

    /** A category's screen once it shows its first page. */
    private CategoryActivity category(String id) throws Exception {
        // The category screen takes its id, title and list type from these extras; here the id
        // also serves as the title.
        Intent intent = new Intent(app, CategoryActivity.class).putExtra("ID", id).putExtra("TITLE", id).putExtra("type", ListType.CATEGORY);
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        // Waits for the first page of items, so the grid has cells to tap.
        assertTrue(TestServer.idleUntil(() -> screen.viewModel.items.size() > 0));
        return screen;
    }

    /** Picture 1001, third in Nature. */
    private PreviewActivity open() throws Exception {
        // Position 2 is row 0, third cell.
        return open(category("1"), 2);
    }

    /** The liked screen's three pictures. */
    private PreviewActivity openLiked(int position) throws Exception {
        // The likes are written straight to the database as minimal JSON with only the id and p
        // fields.
        for (String id : new String[] {"1004", "1005", "1007"}) {
            new DBHelper(app).likeImage(id, "{\"id\":\"" + id + "\",\"p\":\"p" + id + ".png\"}");
        }
        // The liked screen is built after the three rows exist, so it lists all of them. Position
        // 0 is the first cell of row 0.
        return open(Robolectric.buildActivity(LikedActivity.class).setup().get(), position);
    }

    /**
     * Like TestServer.idleUntil, but the clock moves on too: Picasso's dispatcher thread hands its
     * results over after a delay, which the paused clock would never reach.
     */
    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return TestServer.idleUntil(() -> {
            // The clock moves 50 ms on every poll, so a delay of n ms is reached after about n /
            // 50 polls.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static PreviewFragment page(PreviewActivity activity) {
        // This is the fragment for the pager's current item. It can be null before the pager has
        // created it, so open checks for null first.
        return activity.pagerAdapter.getPage(activity.viewPager.getCurrentItem());
    }

    private static File downloaded(String p) {
        // A download lands in the public Pictures folder, under the "QHD Wallpapers" subfolder,
        // named "qhd_" plus the picture's p value. For example, p1001.png becomes qhd_p1001.png.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "QHD Wallpapers/qhd_" + p);
    }

    /** The full image as a download would leave it. */
    private static File alreadyDownloaded() throws Exception {
        File file = downloaded("p1001.png");
        // The parent folders are made first because Files.copy does not create them. Without
        // REPLACE_EXISTING, the copy throws if the target already exists.
        file.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/sample/images/p1001.png").toPath(), file.toPath());
        return file;
    }

    @Test
    public void swipesFromTheTappedPictureAndLoadsTheNextPageNearTheEnd() throws Exception {
        // Position 17 is row 5, third cell, and the pager opens on that picture.
        PreviewActivity activity = open(category("1"), 17);
        TextView hint = activity.binding.content.tvMessage;
        // The swipe hint shows when the preview first opens.
        assertEquals(View.VISIBLE, hint.getVisibility());

        // One page past the tapped picture is near the loaded end, so the next page is fetched.
        // The adapter grows to 25 items and pageCount reads 3.
        activity.viewPager.setCurrentItem(18);
        assertTrue(TestServer.idleUntil(() -> activity.pagerAdapter.getCount() == 25));
        assertEquals(3, activity.pageCount);

        // After three more seconds on the clock, the hint has been hidden.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, hint.getVisibility());

        // Cities' 3 pictures are its whole first page: the preview does not ask for that page again.
        PreviewActivity cities = open(category("2"), 0);
        // Moving to the second of Cities' three pictures still shows the loading view until it
        // settles. Once it is gone, the count is still 3, so nothing was appended.
        cities.viewPager.setCurrentItem(1);
        assertTrue(TestServer.idleUntil(() -> cities.loadingView.getVisibility() == View.GONE));
        assertEquals(3, cities.pagerAdapter.getCount());
    }

    @Test
    public void aSearchForATagWithASpacePagesOn() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.searchInput.setText("forest path");
        // This fires the keyboard's search action on the two-word tag, as a user pressing search
        // would.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestServer.idleUntil(() -> search.viewModel.results.size() == 21));
        // Position 20 is row 6, third cell: the last of the 21 results loaded.
        PreviewActivity activity = open(search, 20);
        activity.viewPager.setCurrentItem(19);
        // Moving to index 19 asks for the next page of the spaced tag. That page adds one picture,
        // and its id is checked at index 21.
        assertTrue(TestServer.idleUntil(() -> activity.pagerAdapter.getCount() == 22));
        assertEquals("901", activity.viewModel.pictures.get(21).getId());
    }

    @Test
    public void theLikedListLoadsNoFurtherPage() throws Exception {
        PreviewActivity activity = openLiked(0);
        activity.viewPager.setCurrentItem(1);
        // No loading view appears for the liked list, even right after the swipe.
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        ShadowLooper.idleMainLooper();
        // Even after pending main-looper messages have run, the count stays at the three liked
        // pictures.
        assertEquals(3, activity.pagerAdapter.getCount());
    }

    @Test
    public void theInfoRetryAsksForTheInfoAgain() throws Exception {
        PreviewActivity activity = openLiked(0);
        // The port is kept so the restarted server answers at the address the app already uses.
        int port = server.port();
        server.stop();
        // With the server down, the info request fails and a snackbar with an action appears.
        activity.actionButton.performClick();
        assertTrue(TestServer.idleUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_action) != null));

        server = QHDServer.start(new File("stubs/server/sample"), port);
        // Tapping the snackbar's action repeats the request. It now reaches the restarted server,
        // and the info dialog opens.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(TestServer.idleUntil(() -> activity.dialogShown));
    }

    /**
     * Searches depth first for the first view, itself or a descendant, that has a click listener,
     * and returns null when none has one. This lets the test tap a tag chip without knowing its
     * id.
     */
    private static View firstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        // The instanceof check in the loop condition ends the loop at once for a view that is not
        // a group.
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
        PreviewActivity activity = open();
        activity.actionButton.performClick();
        assertTrue(TestServer.idleUntil(() -> activity.dialogShown));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ana Ruiz", ((TextView) dialog.findViewById(R.id.tv_photographer)).getText().toString());
        assertEquals("CC BY 4.0", ((TextView) dialog.findViewById(R.id.tv_licence)).getText().toString());
        assertEquals(1, ((LinearLayout) dialog.findViewById(R.id.ll_copyrights)).getChildCount());
        assertFalse(((TextView) dialog.findViewById(R.id.tv_download_count)).getText().toString().isEmpty());

        // The source link starts an ACTION_VIEW intent for the picture's page.
        dialog.findViewById(R.id.tv_source).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/photos/1001"), view.getData());

        // Tapping the first tag chip opens the category screen in TAG mode with the tag's id as
        // ID.
        firstClickable(dialog.findViewById(R.id.cp_tags)).performClick();
        Intent tag = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals(ListType.TAG, tag.getSerializableExtra("type"));
        assertEquals("1", tag.getStringExtra("ID"));

        // dialogShown is cleared only after the main looper runs the close.
        dialog.findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.dialogShown);
    }

    @Test
    public void theSheetOpensAndClosesWithItsArrowAndBack() throws Exception {
        PreviewActivity activity = open();
        PreviewFragment page = page(activity);
        // The arrow expands the sheet once the main looper has run.
        page.arrowImage.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, page.bottomSheetBehavior.getState());

        // Back first collapses an expanded sheet, so the activity is not finishing.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, page.bottomSheetBehavior.getState());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void downloadSavesTheFullImageCountsItAndDoesNotFetchItAgain() throws Exception {
        PreviewActivity activity = open();
        page(activity).binding.sheet.ivDownloadButton.performClick();

        // The success toast marks the end of the download. The file then exists at the download
        // path and the progress dialog is dismissed.
        assertTrue(TestServer.idleUntil(() -> "Download Completed.".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(downloaded("p1001.png").exists());
        assertFalse(page(activity).progressDialog.isShowing());
        // The server's download count for picture 1001 is waited for separately, because it may
        // reach 1 only after the toast.
        assertTrue(TestServer.idleUntil(() -> Integer.valueOf(1).equals(server.downloads().get(1001))));

        // Clearing the toasts means the next check sees only a toast from the second tap.
        ShadowToast.reset();
        ProgressDialog first = page(activity).progressDialog;
        // The second tap shows the success toast with no idling at all. The progress dialog is the
        // same object as before, so this tap made no new one.
        page(activity).binding.sheet.ivDownloadButton.performClick();
        assertEquals("Download Completed.", ShadowToast.getTextOfLatestToast());
        assertSame(first, page(activity).progressDialog);
    }

    @Test
    public void setAsWallpaperOnHomeAndLockScreens() throws Exception {
        // The image is placed on disk before the preview opens.
        alreadyDownloaded();
        PreviewActivity activity = open();
        page(activity).binding.sheet.ivSetWallpaperButton.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The lock-and-home option sets both screens, so bitmaps exist for both FLAG_SYSTEM and
        // FLAG_LOCK.
        dialog.findViewById(R.id.tv_lock_screen_home_screen).performClick();
        assertTrue(TestServer.idleUntil(() -> app.getString(R.string.wallpaper_successfully_changed).equals(ShadowToast.getTextOfLatestToast())));
        WallpaperManager manager = WallpaperManager.getInstance(app);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void shareSendsTheDownloadedImage() throws Exception {
        File file = alreadyDownloaded();
        PreviewActivity activity = open();
        page(activity).binding.sheet.ivShareButton.performClick();

        // The share goes through a chooser. Its EXTRA_INTENT holds the ACTION_SEND, whose stream
        // Uri points at the downloaded file.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(file.getPath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void editOpensTheEditorWithTheDownloadedImage() throws Exception {
        File file = alreadyDownloaded();
        PreviewActivity activity = open();
        page(activity).binding.sheet.ivEditButton.performClick();

        // The editor gets the local file's absolute path under PATH. Under THUMB_PATH it gets a
        // URL built from the media base URL, the thumb_360 folder and the file name.
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), edit.getStringExtra("PATH"));
        assertEquals(ApiConfig.mediaUrl + "application/upload/picture/thumb_360/p1001.png", edit.getStringExtra("THUMB_PATH"));
    }

    @Test
    public void theHeartTogglesTheLikeAndShowsItWhenThePageOpens() throws Exception {
        PreviewActivity activity = open();
        // A tap stores the picture's data in the database and selects the heart.
        page(activity).likeHeart.performClick();
        assertNotNull(new DBHelper(app).getImageData("1001"));
        assertTrue(page(activity).likeHeart.isSelected());

        // A new preview reads the like back from the database and shows the heart selected.
        // Another tap there deletes the row and clears the heart.
        PreviewActivity again = open();
        assertTrue(page(again).likeHeart.isSelected());
        page(again).likeHeart.performClick();
        assertNull(new DBHelper(app).getImageData("1001"));
        assertFalse(page(again).likeHeart.isSelected());
    }

    @Test
    public void bannerAndInterstitialEveryDownloadCountDownloads() throws Exception {
        server.stop();
        // The server is restarted with downloadCount=1, and readConfig loads that setting into the
        // app before the preview opens.
        server = TestServer.start("downloadCount=1");
        TestServer.readConfig(server);
        alreadyDownloaded();
        PreviewActivity activity = open();
        FrameLayout banner = activity.binding.content.adContainer.container;
        // Opening the preview places an AdView in the content's banner container.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The interstitial loads after the screen opens, so the test waits for it.
        assertTrue(TestServer.idleUntil(() -> activity.interstitialAd != null));

        // The current interstitial is held so a later replacement can be told apart from it.
        Object shown = activity.interstitialAd;
        page(activity).binding.sheet.ivSetWallpaperButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_home_screen).performClick();
        // After one home-screen wallpaper set, the activity holds a different interstitial object.
        assertTrue(TestServer.idleUntil(() -> activity.interstitialAd != null && activity.interstitialAd != shown));
    }

    @Test
    public void aNativeAdCardReplacesTheSheetUntilClosed() throws Exception {
        // Opens on position 1, the second liked picture.
        PreviewActivity activity = openLiked(1);
        // The native ads load after opening; the ad page needs at least one.
        assertTrue(TestServer.idleUntil(() -> !activity.viewModel.nativeAds.isEmpty()));

        // Every previewNativeAdCount-th (3rd) page shows an ad.
        activity.viewPager.setCurrentItem(2);
        // Index 2 is the third page. The test waits for its fragment and for its ad container to
        // become visible.
        assertTrue(TestServer.idleUntil(() -> page(activity) != null && page(activity).adContainer.getVisibility() == View.VISIBLE));
        PreviewFragment page = page(activity);
        // The bottom sheet is made invisible while the ad card shows.
        assertEquals(View.INVISIBLE, page.bottomSheetLayout.getVisibility());

        // Closing the ad hides its container and brings the sheet back.
        page.binding.content.closeAd.performClick();
        assertEquals(View.GONE, page.adContainer.getVisibility());
        assertEquals(View.VISIBLE, page.bottomSheetLayout.getVisibility());
    }
}
