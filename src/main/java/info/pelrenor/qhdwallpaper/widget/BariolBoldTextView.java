/*
 * Text view that applies the static AppController.bariolBold typeface to every instance, whether
 * built in code or inflated from layout XML.
 */
package info.pelrenor.qhdwallpaper.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import info.pelrenor.qhdwallpaper.controller.AppController;

public class BariolBoldTextView extends AppCompatTextView {

    public BariolBoldTextView(Context context) {
        this(context, null);
    }

    public BariolBoldTextView(Context context, AttributeSet attrs) {
        // A defStyle of 0 means no default style attribute; every constructor ends in the
        // three-argument one.
        this(context, attrs, 0);
    }

    public BariolBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The field is read once here, so reassigning it later leaves existing views unchanged.
        setTypeface(AppController.bariolBold);
    }
}
