/*
 * Holds the main screen's app bar views: the coordinator root, the pager content, the search
 * button, the tab strip, the toolbar and its title. It has no inflate or bind of its own; every
 * field is exactly what the constructor received, so the caller decides where each view comes
 * from.
 */
package bindings;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * View binding of app_bar_main.
 */
public final class AppBarBinding {
    public final CoordinatorLayout root;
    public final PagerContentBinding contentMain;
    public final AppCompatImageView searchButton;
    public final TabLayout tabLayout;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;

    public AppBarBinding(CoordinatorLayout root, PagerContentBinding contentMain, AppCompatImageView searchButton,
            TabLayout tabLayout, Toolbar toolbar, TextView toolbarTitle) {
        this.root = root;
        this.contentMain = contentMain;
        this.searchButton = searchButton;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }
}
