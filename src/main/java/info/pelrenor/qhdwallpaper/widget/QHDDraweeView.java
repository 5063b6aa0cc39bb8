/*
 * A Fresco SimpleDraweeView whose measured height is set from its measured width, whatever height
 * the layout requests.
 */
package info.pelrenor.qhdwallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class QHDDraweeView extends SimpleDraweeView {

    public QHDDraweeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A width of 1080 gives 1080 × 1.778 = 1920.24, which the int cast truncates to 1920. The
        // height from super.onMeasure is discarded.
        int measuredWidth = getMeasuredWidth();
        // Height follows the width at a fixed 1.778 ratio
        setMeasuredDimension(measuredWidth, (int) (((double) measuredWidth) * 1.778));
    }

}
