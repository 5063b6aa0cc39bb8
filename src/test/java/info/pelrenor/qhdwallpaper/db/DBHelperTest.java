/*
 * Checks the liked-pictures store on a plain Application. Two likes are saved as JSON strings,
 * then listed back as Picture objects, the first-liked first, with their fields parsed; an
 * unrecognised "extra" field does not stop parsing. Removing one leaves the other.
 */
package info.pelrenor.qhdwallpaper.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import info.pelrenor.qhdwallpaper.models.Picture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A plain Application is used, so the app's own Application class is not started for this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DBHelperTest {

    @Test
    public void likedPicturesAreStoredListedAndRemoved() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.likeImage("7", "{\"id\":\"7\",\"p\":\"sky.jpg\",\"d\":3,\"extra\":1}");
        db.likeImage("9", "{\"id\":\"9\",\"p\":\"sea.jpg\"}");

        List<Picture> liked = db.getLikedImages();
        assertEquals(2, liked.size());
        assertEquals("sky.jpg", liked.get(0).getP());
        assertEquals(Integer.valueOf(3), liked.get(0).getD());

        // unlikeImage returns 1 for the one like it removed. Afterwards the lookup returns null
        // and the list shrinks to one.
        assertEquals(Integer.valueOf(1), db.unlikeImage("7"));
        assertNull(db.getImageData("7"));
        assertEquals(1, db.getLikedImages().size());
    }
}
