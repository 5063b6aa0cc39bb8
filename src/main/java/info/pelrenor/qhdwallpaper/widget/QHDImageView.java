/*
 * An AppCompatImageView with no added behaviour; its only constructor is the one layout inflation
 * uses with XML attributes.
 */
package info.pelrenor.qhdwallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture cell of the grids.
 */
public class QHDImageView extends AppCompatImageView {

    public QHDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
