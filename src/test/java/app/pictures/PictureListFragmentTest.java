package app.pictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.squareup.picasso.PicassoProvider;

import app.model.ListType;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.TestServer;
import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.QHDServer;

@RunWith(RobolectricTestRunner.class)
public class PictureListFragmentTest {
    private QHDServer server;
    private final List<String> urls = new ArrayList<>();
    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        QHDWallpapers.getInstance().getRequestQueue().addRequestFinishedListener(r -> urls.add(r.getUrl()));
        // A bare AppCompatActivity hosts the fragment, so no screen logic of the app runs around
        // it.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Serves the sample data with these config lines in place of its own; the program reads the node. */
    private void serve(String... config) throws Exception {
        server = TestServer.start(config);
        TestServer.readConfig(server);
    }

    private PictureListFragment show(ListType type) {
        PictureListFragment fragment = PictureListFragment.newInstance(type);
        // commitNow attaches the fragment synchronously, so its view exists when show returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static View rowImage(RecyclerView list, int row, int id) {
        // Robolectric runs no layout pass by itself, so the list is measured and laid out at
        // 480x4000 to create row holders; a row outside that height would come back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @Test
    public void recentTabShowsGridOfThreeAndOpensPreviewAtPosition() throws Exception {
        serve();
        PictureListFragment fragment = show(ListType.RECENT);
        // 8 sample pictures at three per row make 3 rows (3, 3, 2), and page 2 is the next page to
        // ask for.
        assertTrue(TestServer.idleUntil(() -> fragment.viewModel.pictures.size() == 8));
        assertEquals(3, fragment.adapter.getItemCount());
        assertEquals(2, fragment.viewModel.page);

        // Row 1's second image is picture 1 * 3 + 1 = 4, the position the intent must carry.
        rowImage(fragment.recyclerView, 1, info.pelrenor.qhdwallpaper.R.id.secondImage).performClick();
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ListType.RECENT, intent.getSerializableExtra("type"));
        assertEquals(4, intent.getIntExtra("position", -1));
        // The whole list of 8 goes to the preview through the app object, not through the intent.
        assertEquals(8, QHDWallpapers.getInstance().previewPictures.size());
    }

    @Test
    public void nativeAdRowsEveryNativeAdCountRows() throws Exception {
        serve("nativeAd=true", "nativeAdCount=2");
        PictureListFragment fragment = show(ListType.RANDOM);
        // Ads still loading count as well as loaded ones, so the wait ends once two are asked for.
        assertTrue(TestServer.idleUntil(() -> fragment.adapter.pendingAds.size() + fragment.adapter.nativeAds.size() > 1));
        // Rebinding makes the rows pick up ads that arrived after the first bind.
        fragment.adapter.notifyDataSetChanged();
        assertEquals(View.GONE, rowImage(fragment.recyclerView, 1, info.pelrenor.qhdwallpaper.R.id.adFrame).getVisibility());
        assertEquals(View.VISIBLE, rowImage(fragment.recyclerView, 2, info.pelrenor.qhdwallpaper.R.id.adFrame).getVisibility());
    }

    @Test
    public void failedPageShowsMessageAndRetryAsksTheSamePage() throws Exception {
        serve();
        // The port is kept so that the restarted server answers at the address the failed request
        // used.
        int port = server.port();
        // Stopping the server before show makes the first page request fail; a network is still
        // reported, so the server message appears.
        server.stop();
        PictureListFragment fragment = show(ListType.RECENT);
        TestServer.idleUntil(() -> snackbarText() != null);
        assertEquals("The server encountered a temporary error. Please retry after sometime.", snackbarText().getText().toString());

        // Started directly rather than through TestServer, so the database URL property keeps
        // pointing at the same port.
        server = QHDServer.start(new File("stubs/server/sample"), port);
        host.get().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(TestServer.idleUntil(() -> fragment.viewModel.pictures.size() == 8));
        // The failed request and the retry are the first two recorded URLs; equal URLs mean the
        // retry asks for the same page instead of moving on.
        assertEquals(urls.get(0), urls.get(1));
    }

    @Test
    public void offlineFailureAsksToCheckTheConnection() throws Exception {
        serve();
        // With no active network the same failure gives the connection message instead.
        shadowOf(host.get().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        server.stop();
        show(ListType.WEEKLY);
        TestServer.idleUntil(() -> snackbarText() != null);
        assertEquals("Check your connection and try again.", snackbarText().getText().toString());
    }

    @Test
    public void comingBackKeepsPicturesAndGoesOnFromTheNextPage() throws Exception {
        serve();
        PictureListFragment fragment = show(ListType.MOST);
        assertTrue(TestServer.idleUntil(() -> fragment.viewModel.pictures.size() == 8));
        // Detach and attach destroy and recreate the fragment's view while its view model
        // survives.
        host.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(8, fragment.viewModel.pictures.size());
        assertEquals(3, fragment.adapter.getItemCount());
        assertEquals(2, fragment.viewModel.page);
        // Asking for more must continue at page 2; page 1 was requested exactly once over the
        // whole test.
        fragment.loadPictures();
        assertTrue(TestServer.idleUntil(() -> urls.get(urls.size() - 1).endsWith("most/2")));
        assertEquals(1, urls.stream().filter(u -> u.endsWith("most/1")).count());
    }

    @Test
    public void comingBackBeforeTheFirstPageArrivesAsksForItOnce() throws Exception {
        serve();
        List<Integer> queued = new ArrayList<>();
        // Counting queued events rather than finished URLs also catches a second request that has
        // not finished.
        QHDWallpapers.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) queued.add(event);
        });
        PictureListFragment fragment = show(ListType.MOST);
        // The pause and resume happen before the first response is handled, so a resume that asked
        // again would queue a second request.
        host.pause().resume();
        assertEquals(1, queued.size());
        assertTrue(TestServer.idleUntil(() -> urls.size() == 1));
        assertEquals(8, fragment.viewModel.pictures.size());
    }

    private TextView snackbarText() {
        return host.get().findViewById(com.google.android.material.R.id.snackbar_text);
    }
}
