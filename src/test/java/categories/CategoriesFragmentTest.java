/*
 * Robolectric tests of the categories fragment on the sample server. They cover the first page of
 * three categories, the page 2 request made when the last row binds, opening a category, and that
 * a quick pause and resume queue only one request. setUp starts the server and reads the config
 * node before any screen loads, and records request URLs in completion order.
 */
package categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.squareup.picasso.PicassoProvider;

import app.model.ListType;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.TestServer;
import info.pelrenor.qhdwallpaper.activities.category.CategoryActivity;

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
public class CategoriesFragmentTest {
    private QHDServer server;
    private final List<String> urls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.readConfig(server);
        Robolectric.setupContentProvider(PicassoProvider.class);
        QHDWallpapers.getInstance().getRequestQueue().addRequestFinishedListener(r -> urls.add(r.getUrl()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void categoriesLoadPageByPageAndOpenTheCategoryScreen() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CategoriesFragment fragment = new CategoriesFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commitNow has already built the view, but the main looper still has to be idled for the
        // response to arrive.
        assertTrue(TestServer.idleUntil(() -> fragment.viewModel.categories.size() == 3));
        // Without an explicit measure and layout Robolectric creates no row holders, so no row
        // would bind.
        fragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        fragment.recyclerView.layout(0, 0, 480, 2000);
        // Binding the last category asks for the next page; past the end the list stays as it is.
        assertTrue(TestServer.idleUntil(() -> urls.size() == 2 && fragment.loadingView.getVisibility() == View.GONE));
        // The second recorded URL is the request made by binding the last row.
        assertTrue(urls.get(1).endsWith("categories/2"));
        assertEquals(3, fragment.adapter.getItemCount());

        // Position 0 is the sample's first category: Nature, with id 1.
        View row = fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Nature", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        // The id goes as a string extra, together with the title and the CATEGORY list type that
        // the next screen reads.
        assertEquals("1", intent.getStringExtra("ID"));
        assertEquals("Nature", intent.getStringExtra("TITLE"));
        assertEquals(ListType.CATEGORY, intent.getSerializableExtra("type"));
    }

    @Test
    public void resumingBeforeTheFirstPageArrivesAsksForItOnce() throws Exception {
        List<Integer> queued = new ArrayList<>();
        QHDWallpapers.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) queued.add(event);
        });
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        CategoriesFragment fragment = new CategoriesFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The pause and resume come before any idling, so the first response has not been handled
        // yet.
        host.pause().resume();
        // One queued request shows that resuming does not ask again while the first page is still
        // pending.
        assertEquals(1, queued.size());
        assertTrue(TestServer.idleUntil(() -> urls.size() == 1));
        assertEquals(3, fragment.viewModel.categories.size());
    }
}
