/*
 * Adds no behaviour to LinearLayoutManager: its one constructor passes the context and keeps the
 * defaults.
 */
package info.pelrenor.qhdwallpaper.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical layout of the picture lists.
 */
public class CustomLinearLayoutManger extends LinearLayoutManager {

    public CustomLinearLayoutManger(Context context) {
        super(context);
    }
}
