/*
 * Robolectric tests of SplashActivity's start-up: it reads the remote config, restores purchases,
 * loads an interstitial, then starts MainActivity and finishes. setUp starts the server for every
 * test without reading its config; the splash reads it itself. tearDown resets the static ad
 * failure switch and the test purchases, so neither leaks into later tests. Other tests cover the
 * offline alert, the one-time liked-picture migration, the install referrer and a purchase whose
 * signature fails.
 */
package info.pelrenor.qhdwallpaper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import billing.BillingConnection;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.TestServer;
import info.pelrenor.qhdwallpaper.db.DBHelper;
import server.QHDServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {
    private QHDServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // launchWithoutInterstitialOpensMain turns load failures on; resetting the switch keeps
        // later tests loading ads.
        MobileAds.setFailLoads(false);
        BillingConnection.clearTestPurchases();
        server.stop();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The splash shows its background (the default: no saved picture), reads the remote config, shows the interstitial and opens the main screen when it is dismissed. */
    @Test
    public void launchShowsInterstitialThenOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in an array
        // slot, the only way a lambda can hand a value back to this local.
        assertTrue(TestServer.idleUntil(() -> (next[0] = nextStarted()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.adShown);
        assertTrue(splash.isFinishing());
        // Proves the resource default background was set, because no picture is saved.
        assertEquals(R.drawable.default_bg, shadowOf(splash.imageView.getDrawable()).getCreatedFromResId());
        // Without any override, the served sample config sets defaultTab to 1.
        assertEquals(1, QHDWallpapers.getInstance().defaultTab);
    }

    /** With no interstitial the main screen opens as soon as billing and the ad load have answered. */
    @Test
    public void launchWithoutInterstitialOpensMain() throws Exception {
        // With loads failing, the splash goes on as soon as billing and the failed ad load have
        // both answered.
        MobileAds.setFailLoads(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(TestServer.idleUntil(() -> (next[0] = nextStarted()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(splash.adShown);
    }

    /** Offline, the alert shows and no main screen opens; Ok closes the app. */
    @Test
    public void offlineAlertOkCloses() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info is what the splash treats as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The alert is already showing when setup returns, with no looper idling.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No Active Internet Connection Found!",
                ((TextView) dialog.findViewById(R.id.tv_info_message)).getText().toString());
        // The app stays open until the user presses Ok.
        assertFalse(splash.isFinishing());
        dialog.findViewById(R.id.tv_info_positive).performClick();
        // Runs the finish that the click posts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // Offline, the main screen is never started.
        assertNull(nextStarted());
    }

    /** The one-time migration keeps only the file name of each liked picture. */
    @Test
    public void likedImagesAreMigratedOnce() {
        DBHelper db = new DBHelper(app);
        // Stored with its full server path, as the splash's migration expects.
        db.likeImage("5", "{\"id\":\"5\",\"p\":\"application/upload/picture/sky.jpg\"}");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // After the migration only the last path segment remains: the path above becomes sky.jpg.
        assertEquals("sky.jpg", db.getLikedImages().get(0).getP());
        // The flag the migration sets so that it does not run again on the next start.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isDataUpdated", false));
    }

    /** The install-referrer service is absent here: the splash asks, nothing is stored. */
    @Test
    public void referrerUnavailableStoresNothing() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The client is created even when the service cannot be reached.
        assertNotNull(splash.referrerClient);
        assertFalse(splash.referrerClient.isReady());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isReferrerStore", false));
    }

    /** The splash restores a held purchase at start; it fails the signature check, ads stay and the main screen opens. */
    @Test
    public void restoredPurchaseWithoutValidSignatureKeepsAds() throws Exception {
        // A remove_ads purchase in state 0 whose signature does not verify, so the restore rejects
        // it.
        BillingConnection.addTestPurchase(new Purchase(
                "{\"productId\":\"remove_ads\",\"purchaseState\":0,\"purchaseToken\":\"t1\",\"acknowledged\":true}", "c2ln"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        assertTrue(TestServer.idleUntil(() -> (next[0] = nextStarted()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The rejected purchase shows an error toast but does not stop the main screen from
        // opening.
        assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast());
        assertFalse(QHDWallpapers.loadingDisabled);
    }
}
