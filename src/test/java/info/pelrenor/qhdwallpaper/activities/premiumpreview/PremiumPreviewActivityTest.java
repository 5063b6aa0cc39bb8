/*
 * Robolectric tests of PremiumPreviewActivity, which pages through the app singleton's
 * premiumPictures starting at the position extra and loads photo pages and picture info from the
 * HTTPS photos API. A certificate made once for the class becomes the JVM trust store, and
 * startTls starts the server's TLS listener with it, so only tests that call startTls can reach
 * the API. aFailedPageShowsTheErrorWithARetry starts without it to get the error, then starts it
 * before retrying. setUp clears premiumPictures because the singleton's list persists between
 * tests.
 */
package info.pelrenor.qhdwallpaper.activities.premiumpreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import bindings.PagerContentBinding;

import com.squareup.picasso.PicassoProvider;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.TestServer;
import info.pelrenor.qhdwallpaper.models.PremiumPhoto;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.QHDServer;

/**
 * The photos API stays https://photos.example: the run maps that host to 127.0.0.1 (the JVM's
 * jdk.net.hosts.file) and trusts the server's self-made certificate (javax.net.ssl.trustStore).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PremiumPreviewActivityTest {

    private static File keystore;
    private QHDServer server;

    @BeforeClass
    public static void makeCertificate() throws Exception {
        // Written to a new temporary directory, so each run makes its own keystore.
        keystore = new File(Files.createTempDirectory("tls").toFile(), "photos.p12");
        // keytool from the running JDK makes a 2048-bit RSA key pair valid for 2 days, with the
        // name and SAN both photos.example so the host name check passes; inheritIO shows its
        // output in the test log.
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "photos", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=photos.example", "-ext", "SAN=dns:photos.example", "-storetype", "PKCS12",
                "-keystore", keystore.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                .inheritIO().start();
        // A non-zero exit means no keystore, and every TLS test would fail later with a less clear
        // error.
        assertEquals(0, keytool.waitFor());
        // The file holding the key pair is also the trust store, so HTTPS clients in this JVM
        // accept the server's certificate; these properties must be set before the first TLS
        // connection.
        System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = TestServer.start();
        TestServer.readConfig(server);
        QHDWallpapers.getInstance().premiumPictures.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startTls() throws Exception {
        // Port 443 because the API address carries no port.
        server.startTls(443, keystore, "changeit".toCharArray());
    }

    private static PremiumPhoto photo(long id, String path) {
        PremiumPhoto photo = new PremiumPhoto();
        photo.setId(id);
        photo.setPath(path);
        return photo;
    }

    private static PremiumPreviewActivity start(int position, PremiumPhoto... photos) {
        for (PremiumPhoto photo : photos) {
            // The activity reads its pictures from the singleton's list, not from the intent.
            QHDWallpapers.getInstance().premiumPictures.add(photo);
        }
        Intent intent = new Intent(QHDWallpapers.getInstance(), PremiumPreviewActivity.class).putExtra("position", position);
        return Robolectric.buildActivity(PremiumPreviewActivity.class, intent).setup().get();
    }

    private static PagerContentBinding content(PremiumPreviewActivity activity) {
        return activity.binding.content;
    }

    @Test
    public void opensAtThePositionSecureAndHidesTheHint() throws Exception {
        startTls();
        PremiumPreviewActivity activity = start(1, photo(1001, "p1001.png"), photo(1002, "p1002.png"), photo(1003, "p1003.jpg"));
        assertEquals(1, activity.viewPager.getCurrentItem());
        // The window must be marked secure, which blocks screenshots of premium pictures.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(View.VISIBLE, content(activity).tvMessage.getVisibility());
        // The hint is visible at first and hidden three seconds later.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, content(activity).tvMessage.getVisibility());
    }

    @Test
    public void swipingOnLoadsThePhotoPagesWhilePagesRemain() throws Exception {
        startTls();
        PremiumPreviewActivity activity = start(0, photo(1001, "p1001.png"));
        // The first page of the API holds 9 photos.
        assertTrue(TestServer.idleUntil(() -> activity.photoAdapter.getCount() == 9));
        // The server reports a single page.
        assertEquals(Long.valueOf(1), activity.viewModel.pages);
        // Moving to the last item raises pageCount to 2, but with only one page the adapter keeps
        // 9 items and no progress stays visible.
        activity.viewPager.setCurrentItem(8);
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.pageCount);
        assertEquals(View.GONE, content(activity).llProgressViewMain.getVisibility());
        assertEquals(9, activity.photoAdapter.getCount());
    }

    @Test
    public void infoShowsThePictureInfoInTheDialog() throws Exception {
        startTls();
        PremiumPreviewActivity activity = start(0, photo(1002, "p1002.png"));
        // The info tap fetches the picture's details from the API and shows them in a dialog.
        content(activity).ivInfo.performClick();
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ben Okafor", ((TextView) dialog.findViewById(R.id.tv_photographer)).getText().toString());
        assertEquals("https://example.com/photos/1002", ((TextView) dialog.findViewById(R.id.tv_source)).getText().toString());
        assertEquals("CC BY-SA 4.0", ((TextView) dialog.findViewById(R.id.tv_licence)).getText().toString());
        assertEquals("80", ((TextView) dialog.findViewById(R.id.tv_download_count)).getText().toString());
        assertEquals(2, ((LinearLayout) dialog.findViewById(R.id.ll_copyrights)).getChildCount());
    }

    @Test
    public void bannerAndInterstitialAndAnEmptyListCloses() throws Exception {
        startTls();
        PremiumPreviewActivity activity = start(0, photo(1001, "p1001.png"));
        FrameLayout banner = content(activity).adContainer.container;
        // The banner is added to the content's ad container.
        assertEquals(1, banner.getChildCount());
        // The interstitial loads asynchronously, so the test waits for it.
        assertTrue(TestServer.idleUntil(() -> activity.interstitialAd != null));
        content(activity).ivBack.performClick();
        assertTrue(activity.isFinishing());

        QHDWallpapers.getInstance().premiumPictures.clear();
        // With an empty list the activity finishes itself as it starts.
        assertTrue(start(0).isFinishing());
    }

    @Test
    public void aFailedPageShowsTheErrorWithARetry() throws Exception {
        // Without the TLS listener the page request fails and a snackbar shows the error.
        PremiumPreviewActivity activity = start(0, photo(1001, "p1001.png"));
        assertTrue(TestServer.idleUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null));
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("The server encountered a temporary error. Please retry after sometime.", message.getText().toString());

        // The listener is started before retry, so the second request succeeds.
        startTls();
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The retry loads the same 9 photos a first successful request would.
        assertTrue(TestServer.idleUntil(() -> activity.photoAdapter.getCount() == 9));
        assertNotNull(activity.viewModel.pages);
    }
}
