/*
 * Holds the main screen's drawer root, its app bar binding, a drawer layout field and the
 * navigation view as passed in. root and drawerLayout are separate fields of the same type, each
 * set from its own argument.
 */
package bindings;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * View binding of activity_main.
 */
public final class MainBinding {
    public final DrawerLayout root;
    public final AppBarBinding appBarMain;
    public final DrawerLayout drawerLayout;
    public final NavigationView navView;

    public MainBinding(DrawerLayout root, AppBarBinding appBarMain, DrawerLayout drawerLayout, NavigationView navView) {
        this.root = root;
        this.appBarMain = appBarMain;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
    }
}
