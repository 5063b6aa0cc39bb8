package info.pelrenor.qhdwallpaper.activities.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.squareup.picasso.PicassoProvider;

import app.model.ListType;

import info.pelrenor.qhdwallpaper.QHDWallpapers;
import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.TestServer;
import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import server.QHDServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    private QHDServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.readConfig(server);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        server.stop();
        QHDWallpapers.adsEnabled = false;
        QHDWallpapers.loadingDisabled = false;
    }

    private CategoryActivity launch(String id, String title, ListType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("ID", id).putExtra("TITLE", title).putExtra("type", type);
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
    }

    @Test
    public void categoryScreenShowsTitleBannerPicturesAndOpensPreview() throws Exception {
        QHDWallpapers.adsEnabled = true;
        CategoryActivity activity = launch("2", "Cities", ListType.CATEGORY);
        assertEquals("Cities", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(TestServer.idleUntil(() -> activity.viewModel.items.size() == 3));
        FrameLayout banner = (FrameLayout) activity.binding.adContainer.container;
        assertEquals(1, banner.getChildCount());

        View list = activity.findViewById(R.id.rvList);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewById(R.id.thirdImage).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("ID"));
        assertEquals(ListType.CATEGORY, intent.getSerializableExtra("type"));
        assertEquals(2, intent.getIntExtra("position", -1));

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noBannerOnceAdsAreRemoved() {
        QHDWallpapers.adsEnabled = true;
        QHDWallpapers.loadingDisabled = true;
        CategoryActivity activity = launch("2", "Cities", ListType.CATEGORY);
        assertEquals(0, ((FrameLayout) activity.binding.adContainer.container).getChildCount());
    }

    @Test
    public void aTagShowsItsPictures() throws Exception {
        CategoryActivity activity = launch("4", "NIGHT", ListType.TAG);
        assertEquals("NIGHT", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(TestServer.idleUntil(() -> activity.viewModel.items.size() == 2));
    }
}
