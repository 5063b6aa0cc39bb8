/*
 * Routes menu close and submenu open events from the menu framework to the shared WindowDelegate.
 * On close, a submenu is first mapped to its root menu. The owner's panels array is then searched
 * for the panel holding that root, and a matching panel is closed. A submenu close also reports
 * the panel closed with the root menu and always forces a full close. Submenu opens reach the
 * window callback only for root menus.
 */
package app.core;

import android.view.Window;

import androidx.appcompat.widget.s1_2;

import menus.MenuListener;
import menus.MenuModel;

public final class MenuCallback implements s1_2, MenuListener {
    public final WindowDelegate delegate;

    public MenuCallback(WindowDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onMenuClosed(MenuModel menu, boolean allMenusAreClosing) {
        MenuModel rootMenu = menu.getRootMenu();
        boolean isSubMenu = rootMenu != menu;
        if (isSubMenu) {
            menu = rootMenu;
        }
        WindowDelegate owner = this.delegate;
        PanelState[] panels = owner.panels;
        // A null panels array counts as empty, so no panel is found and nothing is closed.
        int length = panels != null ? panels.length : 0;
        int i = 0;
        PanelState panel;
        while (true) {
            if (i >= length) {
                panel = null;
                break;
            }
            panel = panels[i];
            if (panel != null && panel.menu == menu) {
                break;
            } else {
                i++;
            }
        }
        if (panel != null) {
            if (isSubMenu) {
                owner.notifyPanelClosed(panel.featureId, panel, rootMenu);
                owner.closePanel(panel, true);
            } else {
                owner.closePanel(panel, allMenusAreClosing);
            }
        }
    }

    @Override
    public final boolean onSubMenuOpened(MenuModel subMenu) {
        Window.Callback windowCallback;
        if (subMenu == subMenu.getRootMenu()) {
            WindowDelegate owner = this.delegate;
            // All three conditions must hold before forwarding with feature id 108; the method
            // returns true in every case, forwarded or not.
            if (owner.hasAppBar && (windowCallback = owner.getWindowCallback()) != null && !owner.destroyed) {
                windowCallback.onMenuOpened(108, subMenu);
            }
        }
        return true;
    }
}
