package screens;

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

    /**
     * kind is the only kind of this binding (23); it selects nothing.
     */
    public SplashBinding(RelativeLayout root, SimpleDraweeView image, FrameLayout mainFrame, int kind) {
        this.root = root;
        this.image = image;
        this.mainFrame = mainFrame;
    }
}
