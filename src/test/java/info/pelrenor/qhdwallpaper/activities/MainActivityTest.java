/*
 * Robolectric tests that drive MainActivity against a local server which each test starts through
 * serve; config lines passed to serve override the remote settings the app reads. setUp does not
 * start the server, so every test must call serve before launch, and tearDown stops that server
 * and clears the test purchases. The main looper only runs when idle, settle or
 * TestServer.idleUntil advance it, so asynchronous answers need one of these before their result
 * is asserted. Activities the screen starts are read one at a time from the application's
 * started-activity queue.
 */
package info.pelrenor.qhdwallpaper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.onesignal.OneSignal;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import rating.RatingDialog;

import java.time.Duration;

import billing.BillingConnection;
import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.TestServer;
import info.pelrenor.qhdwallpaper.activities.liked.LikedActivity;
import info.pelrenor.qhdwallpaper.activities.search.SearchActivity;
import info.pelrenor.qhdwallpaper.lw.WallpaperMainActivity;
import server.QHDServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Set only by serve, so a test that never calls serve leaves tearDown with nothing to stop.
     */
    private QHDServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered before any activity is built, because the screens load pictures through
        // Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The flag is static and outlives a test in the same JVM, so it is reset here;
        // removeAdsCancelledShowsOops checks that a cancelled purchase leaves it false.
        QHDWallpapers.loadingDisabled = false;
    }

    /** Serves the sample data with these config lines in place of its own; the program reads the node. */
    private void serve(String... config) throws Exception {
        // The server must be running with the overriding lines before readConfig asks it for the
        // node.
        server = TestServer.start(config);
        TestServer.readConfig(server);
    }

    @After
    public void tearDown() {
        BillingConnection.clearTestPurchases();
        server.stop();
    }

    private MainActivity launch() {
        // setup takes the activity through create, start, resume and visible, so its views and
        // menus exist once this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent nextStarted() {
        // Each call removes the intent it returns, so consecutive calls give consecutive launches,
        // and null means nothing more was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle() {
        // Moves the looper clock one second ahead and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the drawer's slide: the host draws no frames by itself. */
    private static void settle(MainActivity main) {
        // Ten steps of 100 ms give one second in all; on each step computeScroll advances the
        // drawer's scroller by the time that has passed, because no frame would call it.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            main.drawerLayout.computeScroll();
        }
    }

    /** Six tabs over the pager, starting on the remote defaultTab. */
    @Test
    public void sixTabsStartOnDefaultTab() throws Exception {
        // Overrides the served config so the pager should open on index 2 rather than the default
        // tab.
        serve("defaultTab=2");
        MainActivity main = launch();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(6, pager.getAdapter().getCount());
        // Index 3 is the fourth of the six pages.
        assertEquals("Weekly Popular", pager.getAdapter().getPageTitle(3));
        assertEquals(2, pager.getCurrentItem());
    }

    /** The toggle opens the drawer, back closes it; liked and auto wallpaper open their screens. */
    @Test
    public void drawerTogglesAndOpensItems() throws Exception {
        serve();
        MainActivity main = launch();
        Toolbar toolbar = main.findViewById(R.id.toolbar_main);
        // The navigation toggle is an ImageButton child of the toolbar with no id, so every
        // ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back closes it instead of raising the exit dialog that
        // backShowsExitDialog expects.
        main.onBackPressed();
        settle(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        Menu menu = main.navView.getMenu();
        // performIdentifierAction runs the navigation listener just as a tap on the item would.
        menu.performIdentifierAction(R.id.nav_liked, 0);
        // nextStarted has already removed this launch, so the following call sees only the auto
        // wallpaper screen.
        assertEquals(LikedActivity.class.getName(), nextStarted().getComponent().getClassName());
        menu.performIdentifierAction(R.id.nav_auto_wallpaper, 0);
        assertEquals(WallpaperMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The search icon opens the search screen. */
    @Test
    public void searchIconOpensSearch() throws Exception {
        serve();
        MainActivity main = launch();
        main.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The notifications checkbox mirrors the push subscription and switches push. */
    @Test
    public void notificationCheckboxSwitchesPush() throws Exception {
        serve();
        MainActivity main = launch();
        // The checkbox sits in the menu item's action view, not in the activity layout.
        CheckBox check = main.navView.getMenu().findItem(R.id.nav_notification).getActionView()
                .findViewById(R.id.chk_notification);
        // Checked at start because push is subscribed on a fresh install.
        assertTrue(check.isChecked());
        main.navView.getMenu().performIdentifierAction(R.id.nav_notification, 0);
        // The menu action turns push off, and the checkbox follows at once.
        assertTrue(OneSignal.getDeviceState().isPushDisabled());
        assertFalse(check.isChecked());
        // Push is turned back on outside the screen; the checkbox catches up only after idle
        // delivers the subscription change on the main looper.
        OneSignal.disablePush(false);
        idle();
        assertTrue(check.isChecked());
    }

    /** Remove ads runs the purchase flow; the billing stand-in cancels it: the "Oops" dialog. */
    @Test
    public void removeAdsCancelledShowsOops() throws Exception {
        serve();
        MainActivity main = launch();
        // The remove-ads item is only worked once billing has connected, so the test waits for the
        // client first.
        assertTrue(TestServer.idleUntil(() -> main.billingClient.isReady()));
        assertTrue(main.navView.getMenu().findItem(R.id.nav_remove_ads).isVisible());
        main.navView.getMenu().performIdentifierAction(R.id.nav_remove_ads, 0);
        // The wait also needs a tvTitle view, so an earlier dialog without one does not end it.
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle) != null));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
        assertEquals("Oops", title.getText().toString());
        // A cancelled purchase must not switch the ad loading off.
        assertFalse(QHDWallpapers.loadingDisabled);
    }

    /** The banner shows when remote bannerAd is on and ads are not removed. */
    @Test
    public void bannerShowsWhenEnabled() throws Exception {
        serve();
        MainActivity main = launch();
        // Lets the banner load its answer before the container is checked.
        idle();
        FrameLayout container = main.findViewById(R.id.adContainer);
        // The AdView is added as the container's first child.
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(FrameLayout.VISIBLE, container.getVisibility());
    }

    /** Back with the drawer closed: the exit dialog, each button's word whole on one line; cancel, follow, exit. */
    @Test
    public void backShowsExitDialog() throws Exception {
        serve();
        MainActivity main = launch();
        main.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A count of 1 means the label did not wrap, measured with the native text layout set on
        // the class.
        for (int id : new int[] {R.id.tv_info_neutral, R.id.tv_info_negative, R.id.tv_info_positive}) {
            assertEquals(1, ((TextView) dialog.findViewById(id)).getLineCount());
        }
        // Negative dismisses the dialog and keeps the activity running.
        dialog.findViewById(R.id.tv_info_negative).performClick();
        assertFalse(dialog.isShowing());
        // Each back press shows the dialog again, so it is fetched anew from the latest dialog.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_info_neutral).performClick();
        // Neutral starts a view intent for the profile link.
        assertEquals("http://instagram.com/_u/sampleprofile", nextStarted().getDataString());
        main.onBackPressed();
        // Positive finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_info_positive).performClick();
        assertTrue(main.isFinishing());
    }

    /** Remote isForceUpdate: the force-update dialog; update opens the store and finishes. */
    @Test
    public void forceUpdateOpensStoreAndFinishes() throws Exception {
        // Only this override turns on the force-update check in the served config.
        serve("isForceUpdate=true");
        MainActivity main = launch();
        // Waits for an AlertDialog specifically, since other dialogs can show first.
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A newer version is required.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The store intent carries the app's own package id.
        assertEquals("market://details?id=info.pelrenor.qhdwallpaper", nextStarted().getDataString());
        assertTrue(main.isFinishing());
    }

    /** Remote isCustomAd: the announcement dialog; positive opens its url. */
    @Test
    public void customAdOpensItsUrl() throws Exception {
        // The activity itself is not needed; only the dialog it shows is checked.
        serve("isCustomAd=true");
        launch();
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://example.com/offer", nextStarted().getDataString());
        // Positive both opens the link and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search from view, parent before children, returning the first view of the given
     * type whose text equals text, or null when none matches; a non-null text requires a type that
     * is a TextView, because of the cast.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Drags on the bar at the point where the given number of stars ends, less one pixel so the
     * touch falls inside the last star rather than on its edge. With no padding, a width of 250
     * and 2 stars, x is 250 × 2 / 5 − 1 = 99, just inside the second 50-pixel star. The down and
     * up events 10 ms apart make one complete touch at half the bar's height.
     */
    private static void rate(RatingBar bar, float stars) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * stars / 5f - 1;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /** The rating prompt shows on the second session; a low rating's feedback is posted to the server. */
    @Test
    public void secondSessionRatingFeedbackIsPosted() throws Exception {
        serve();
        // Two launches make two sessions, and the prompt shows only on the second.
        launch();
        launch();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog);
        rate(find(dialog.getWindow().getDecorView(), RatingBar.class, null), 2);
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText("More colours");
        find(dialog.getWindow().getDecorView(), Button.class, "Submit").performClick();
        // The feedback reaches the server asynchronously, so the test waits for the server's log
        // to hold the text.
        assertTrue(TestServer.idleUntil(() -> server.feedback().contains("More colours")));
    }

    /** Five stars open the store page and stop the prompt. */
    @Test
    public void fiveStarsOpenStore() throws Exception {
        serve();
        launch();
        MainActivity main = launch();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        rate(find(dialog.getWindow().getDecorView(), RatingBar.class, null), 5);
        assertEquals("https://play.google.com/store/apps/details?id=info.pelrenor.qhdwallpaper", nextStarted().getDataString());
        // The stored rating flag is what stops the prompt from showing again.
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(main).getBoolean("rating", false));
    }
}
