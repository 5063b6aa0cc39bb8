/*
 * A LinearLayoutManager that only passes on its context and keeps the defaults of
 * LinearLayoutManager(Context).
 */
package info.pelrenor.qhdwallpaper.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The layout of the categories list and of the editor's filter strip.
 */
public class CustomGridLayoutManger extends LinearLayoutManager {

    public CustomGridLayoutManger(Context context) {
        super(context);
    }
}
