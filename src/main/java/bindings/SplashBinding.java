/*
 * Holds the splash screen's relative root, its Fresco drawee image and the main frame as passed
 * in; it has no inflate.
 */
package bindings;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View binding of activity_splash.
 */
public final class SplashBinding {
    public final RelativeLayout root;
    public final SimpleDraweeView image;
    public final FrameLayout mainFrame;

    public SplashBinding(RelativeLayout root, SimpleDraweeView image, FrameLayout mainFrame) {
        this.root = root;
        this.image = image;
        this.mainFrame = mainFrame;
    }
}
