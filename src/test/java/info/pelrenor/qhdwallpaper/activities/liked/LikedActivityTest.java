/*
 * Robolectric tests of LikedActivity, which lists the pictures stored through DBHelper and opens
 * the preview for one. Each test writes its likes before building the activity, because the list
 * is read while it starts. The tests cover the list and its preview launch, that recreating the
 * activity does not duplicate items, and the empty view shown when nothing is liked.
 */
package info.pelrenor.qhdwallpaper.activities.liked;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.model.ListType;

import com.squareup.picasso.PicassoProvider;

import info.pelrenor.qhdwallpaper.R;
import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;
import info.pelrenor.qhdwallpaper.db.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LikedActivityTest {

    @Before
    public void setUp() {
        // Registered before the activity loads pictures through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void likedPicturesShowAndOpenThePreview() {
        // Written before the activity is built, because it reads the likes while starting.
        new DBHelper(RuntimeEnvironment.getApplication()).likeImage("1004", "{\"id\":\"1004\",\"p\":\"p1004.png\"}");
        LikedActivity activity = Robolectric.buildActivity(LikedActivity.class).setup().get();
        assertEquals(1, activity.viewModel.items.size());
        // The empty view hides once there is at least one liked picture.
        assertEquals(View.GONE, activity.findViewById(R.id.llEmptyView).getVisibility());

        View list = activity.findViewById(R.id.rvList);
        // A fixed layout binds the row so its first image exists to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewById(R.id.firstImage).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ListType.LIKED, intent.getSerializableExtra("type"));
        // The first image of the first row is position 0.
        assertEquals(0, intent.getIntExtra("position", -1));
    }

    @Test
    public void turningTheDeviceShowsEachLikedPictureOnce() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.likeImage("1004", "{\"id\":\"1004\",\"p\":\"p1004.png\"}");
        db.likeImage("1005", "{\"id\":\"1005\",\"p\":\"p1005.png\"}");
        ActivityController<LikedActivity> controller = Robolectric.buildActivity(LikedActivity.class).setup();
        // Recreating builds a new activity; the list must still hold 2 items, not 4.
        controller.recreate();
        assertEquals(2, controller.get().viewModel.items.size());
    }

    @Test
    public void emptyViewWhenNothingIsLiked() {
        LikedActivity activity = Robolectric.buildActivity(LikedActivity.class).setup().get();
        // With no likes the empty view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmptyView).getVisibility());
    }
}
