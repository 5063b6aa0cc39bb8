/*
 * Robolectric tests of CategoryActivity, which lists a category's pictures in a grid, pages
 * through them from the server and opens the preview. setUp reads the config from a server holding
 * extra pictures, so category 1 spans a 21-picture first page and a 4-picture second page while
 * category 2 holds 3. A next page is requested only when the grid binds its last row, which show
 * forces by laying the list out. The tests check the title, banner and preview launch, that a
 * partial last page ends paging, and that repeated binds send only one request.
 */
package info.pelrenor.qhdwallpaper.activities.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.RequestQueue;
import com.squareup.picasso.PicassoProvider;

import app.model.ListType;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.TestServer;
import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;

import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import server.QHDServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    private QHDServer server;

    @Before
    public void setUp() throws Exception {
        // Static flag reset so a value left by another test cannot switch off loading here.
        QHDWallpapers.loadingDisabled = false;
        server = TestServer.startWithMorePictures();
        TestServer.readConfig(server);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ActivityController<CategoryActivity> launch(String id, String title) {
        // The extras the activity reads: category id, toolbar title and the list type passed on to
        // the preview.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("ID", id).putExtra("TITLE", title).putExtra("type", ListType.CATEGORY);
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup();
    }

    /** Lays the grid out; binding its last row asks for the next page. */
    private static View show(CategoryActivity activity) {
        // A 480 × 2000 layout is tall enough to bind every row the tests need, with no window
        // drawing.
        View list = activity.findViewById(R.id.rvList);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void categoryScreenShowsTitleBannerPicturesAndOpensPreview() throws Exception {
        CategoryActivity activity = launch("2", "Cities").get();
        assertEquals("Cities", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(TestServer.idleUntil(() -> activity.viewModel.items.size() == 3));
        // The banner is added to the binding's ad container, and its one child is the ad view.
        FrameLayout banner = (FrameLayout) activity.binding.adContainer.container;
        assertEquals(1, banner.getChildCount());

        // The third image of the first row is item index 2, the position passed to the preview.
        show(activity).findViewById(R.id.thirdImage).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("ID"));
        assertEquals(ListType.CATEGORY, intent.getSerializableExtra("type"));
        assertEquals(2, intent.getIntExtra("position", -1));

        // The toolbar's home item finishes the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void comingBackGoesOnAfterAPartialLastPage() throws Exception {
        ActivityController<CategoryActivity> controller = launch("1", "Nature");
        CategoryActivity activity = controller.get();
        // The first page gives 21 pictures.
        assertTrue(TestServer.idleUntil(() -> activity.viewModel.items.size() == 21));
        show(activity);
        // Binding the last row asked for page 2, which added 4, giving 25 in all.
        assertTrue(TestServer.idleUntil(() -> activity.viewModel.items.size() == 25));

        // Page 2 held 4 pictures; coming back must not ask for it again.
        controller.pause().resume();
        show(activity);
        assertTrue(TestServer.idleUntil(() -> activity.loadingView.getVisibility() == View.GONE));
        assertEquals(25, activity.viewModel.items.size());
    }

    @Test
    public void bindingTheLastRowAgainBeforeTheAnswerAsksOnce() throws Exception {
        List<String> queued = new ArrayList<>();
        // Records every request URL the app's queue accepts, so repeated page requests can be
        // counted.
        QHDWallpapers.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) queued.add(request.getUrl());
        });
        CategoryActivity activity = launch("1", "Nature").get();
        assertTrue(TestServer.idleUntil(() -> activity.viewModel.items.size() == 21));
        RecyclerView list = (RecyclerView) show(activity);
        // Rebinding every row binds the last row a second time before page 2 has answered.
        list.getAdapter().notifyDataSetChanged();
        show(activity);
        // Two requests, the first page and page 2 once, even though the last row was bound twice.
        assertEquals(2, queued.size());
        assertTrue(TestServer.idleUntil(() -> activity.loadingView.getVisibility() == View.GONE));
        assertEquals(25, activity.viewModel.items.size());
    }
}
