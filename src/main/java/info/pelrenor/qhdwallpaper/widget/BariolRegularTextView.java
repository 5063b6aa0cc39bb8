/*
 * Text view that applies the static AppController.bariolRegular typeface to every instance,
 * whether created directly or inflated from XML.
 */
package info.pelrenor.qhdwallpaper.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import info.pelrenor.qhdwallpaper.controller.AppController;

public class BariolRegularTextView extends AppCompatTextView {

    public BariolRegularTextView(Context context) {
        // Passes null attributes and chains onward, so this path also reaches the typeface call.
        this(context, null);
    }

    public BariolRegularTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BariolRegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The typeface is set after super runs, so it replaces any typeface set from XML
        // attributes.
        setTypeface(AppController.bariolRegular);
    }
}
