// Stand-in for the SmallBang library's SmallBangView: a FrameLayout around the heart icon whose
// selected state marks a liked picture.
package xyz.hanks.library.bang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmallBangView extends FrameLayout {
    public SmallBangView(Context context) {
        super(context);
    }

    public SmallBangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
