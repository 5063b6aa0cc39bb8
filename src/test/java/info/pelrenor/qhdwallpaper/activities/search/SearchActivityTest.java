/*
 * Exercises the search screen against the test server: tag suggestions, keyboard searches, and
 * paging as the result grid is laid out. setUp starts the server, loads its config and builds one
 * SearchActivity; its controller is kept so a test can pause and resume that same activity. search
 * types text and fires the keyboard's search action. show lays the grid out so its rows bind, and
 * binding the last row asks for the next page. Results arrive after requests to the server, so
 * every check waits through TestServer.idleUntil.
 */
package info.pelrenor.qhdwallpaper.activities.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;

import com.squareup.picasso.PicassoProvider;

import app.model.ListType;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.TestServer;
import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;
import info.pelrenor.qhdwallpaper.models.Tag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.QHDServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private QHDServer server;
    /**
     * Kept so a test can pause and resume this same activity instead of building a new one.
     */
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.startWithMorePictures();
        TestServer.readConfig(server);
        Robolectric.setupContentProvider(PicassoProvider.class);
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        activity = controller.get();
    }

    private void search(String text) {
        activity.searchInput.setText(text);
        // Fires the keyboard's search action, just as pressing the search key does.
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Lays the results out; binding their last row asks for the next page. */
    private View show() {
        View list = activity.findViewById(R.id.rvList);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void typedTextSuggestsTagsAndAPickedTagShowsItsPictures() throws Exception {
        // The suggestions filter blocks on its request, so it runs off the main looper as on a device
        // (Robolectric would run it on the main looper).
        Filter filter = ((Filterable) activity.searchInput.getAdapter()).getFilter();
        new Thread(() -> filter.filter("sea")).start();
        // Exactly one suggestion is expected for "sea".
        assertTrue(TestServer.idleUntil(() -> activity.searchInput.getAdapter().getCount() == 1));
        assertEquals("sea shore", ((Tag) activity.searchInput.getAdapter().getItem(0)).getTag());

        // The dropdown is never shown, so a ListView holding the same adapter is built to serve as
        // the parent passed to the click listener.
        ListView suggestions = new ListView(activity);
        suggestions.setAdapter(activity.searchInput.getAdapter());
        // Picking item 0 searches for that tag, giving two results.
        activity.searchInput.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        assertTrue(TestServer.idleUntil(() -> activity.viewModel.results.size() == 2));

        // The second cell of row 0 is position 1. The intent carries the SEARCH type, the tag text
        // as ID, and that position.
        show().findViewById(R.id.secondImage).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ListType.SEARCH, intent.getSerializableExtra("type"));
        assertEquals("sea shore", intent.getStringExtra("ID"));
        assertEquals(1, intent.getIntExtra("position", -1));
    }

    @Test
    public void keyboardSearchReplacesTheResults() throws Exception {
        search("forest");
        assertTrue(TestServer.idleUntil(() -> activity.viewModel.results.size() == 21));
        // A new keyboard search while the forest results are still shown.
        search("night");
        // The earlier results are gone: the two pictures tagged "night" replace them.
        assertTrue(TestServer.idleUntil(() -> activity.viewModel.results.size() == 2));
        // The adapter's itemId becomes the new term, and page reads 2 after the night search's
        // first page rather than carrying on from the forest search.
        assertEquals("night", activity.resultsAdapter.itemId);
        assertEquals(2, activity.viewModel.page);
    }

    @Test
    public void comingBackGoesOnAfterAPartialLastPage() throws Exception {
        search("forest");
        assertTrue(TestServer.idleUntil(() -> activity.viewModel.results.size() == 21));
        // Binding the last row fetches page 2, which adds two results, for 23 in all.
        show();
        assertTrue(TestServer.idleUntil(() -> activity.viewModel.results.size() == 23));

        // Page 2 held 2 results; coming back must not ask for it again.
        controller.pause().resume();
        // After the pause and resume, laying out binds the last row again. The loading view then
        // hides with the list still at 23.
        show();
        assertTrue(TestServer.idleUntil(() -> activity.loadingContainer.getVisibility() == View.GONE));
        assertEquals(23, activity.viewModel.results.size());
    }
}
