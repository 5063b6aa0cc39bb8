/*
 * Runs as a single Robolectric test with native graphics, so views really draw. It resolves the
 * launcher activity through the package manager and builds it through setup and visible. Then, for
 * 15 seconds, it repeatedly advances the main looper by 500 ms and builds every activity the app
 * asked to start, always keeping the newest one as current. The server is stopped in finally, even
 * when launching or drawing throws.
 */
package info.pelrenor.qhdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.QHDServer;

/**
 * The start command (README): does the host's part. Starts the server stand-in on the sample data, launches
 * the manifest's launcher activity, follows the activities it starts for a few seconds, then writes a
 * screenshot of the screen it reached to target/screen.png and prints that activity's name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        QHDServer server = TestServer.start();
        // The host starts no content provider of the manifest by itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // get(0) throws if no launcher activity resolves; if several do, the first one is
            // used.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Activity current = start(launch);
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end) {
                // idleFor moves the paused looper's clock forward, so delayed posts run; the short
                // sleep gives background network threads time to deliver.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(50);
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Intents without a component are skipped, since start needs a class name.
                if (next != null && next.getComponent() != null) {
                    current = start(next);
                }
            }
            View root = current.getWindow().getDecorView();
            // Math.max(1, …) keeps a zero-sized view from reaching createBitmap, which rejects
            // zero sizes.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream throws if target
            // does not exist.
            File out = new File("target/screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Reached " + current.getClass().getName() + "; screenshot: " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The cast is not checked at run time.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Started " + type.getName());
        // setup drives the activity through create, start and resume; visible attaches its window,
        // so the decor view gets a size to draw.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }
}
