// Stand-in for the ads SDK's MediaView: the media area of a native ad view, a plain box once an ad is set.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A grey box stands in for the media the SDK's MediaView renders.
     */
    void showPlaceholder() {
        setBackgroundColor(Color.LTGRAY);
    }
}
