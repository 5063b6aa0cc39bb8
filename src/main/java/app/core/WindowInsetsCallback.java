/*
 * Adapts inset dispatch, action menu events and up-indicator requests onto the shared
 * WindowDelegate. onApplyInsets lets the delegate compute a new top inset. It rebuilds the insets
 * only when that value differs, then hands them to ViewHelper.applyInsets. The up-indicator and
 * navigation methods call ensureAppBar first and do nothing, or report false, when appBar is still
 * null afterwards.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.c2_2;

import drawables.UpIndicator;

import graphics.InsetValues;

import insets.InsetsBuilder;

import menus.MenuListener;
import menus.MenuModel;

import views.InsetsBuilderImpl;
import views.InsetsListener;
import views.ViewHelper;
import views.WindowInsetsData;

public final class WindowInsetsCallback implements InsetsListener, UpIndicatorDelegate, c2_2, MenuListener {
    public final WindowDelegate delegate;

    public WindowInsetsCallback(WindowDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public WindowInsetsData onApplyInsets(View view, WindowInsetsData insets) {
        WindowInsetsData result;
        int stableTop = insets.getTop();
        WindowDelegate owner = this.delegate;
        int newTop = owner.updateTopInset(insets, null);
        // For example, a top of 0 with newTop 63 builds a copy that keeps left, right and bottom
        // and sets top to 63. Equal values reuse the incoming object unchanged.
        if (stableTop != newTop) {
            int left = insets.getLeft();
            int right = insets.getRight();
            int bottom = insets.getBottom();
            InsetsBuilder builder = new InsetsBuilder(insets);
            ((InsetsBuilderImpl) builder.impl).setSystemWindowInsets(InsetValues.of(left, newTop, right, bottom));
            result = builder.build();
        } else {
            result = insets;
        }
        return ViewHelper.applyInsets(view, result);
    }

    @Override
    public void onMenuClosed(MenuModel menu, boolean allMenusAreClosing) {
        this.delegate.closeActionMenu(menu);
    }

    @Override
    public void setUpIndicator(UpIndicator item, int itemId) {
        WindowDelegate owner = this.delegate;
        owner.ensureAppBar();
        AppBar appBar = owner.appBar;
        if (appBar != null) {
            appBar.setUpIndicator(item);
            // The indicator and its description are set together so the two stay matched.
            appBar.setUpDescription(itemId);
        }
    }

    @Override
    public boolean isNavigationVisible() {
        WindowDelegate owner = this.delegate;
        owner.ensureAppBar();
        AppBar appBar = owner.appBar;
        // Navigation counts as visible only when the display options include mask 4; a missing app
        // bar reads as not visible.
        return appBar != null && (appBar.getDisplayOptions() & 4) != 0;
    }

    @Override
    public void setUpDescription(int mode) {
        WindowDelegate owner = this.delegate;
        owner.ensureAppBar();
        AppBar appBar = owner.appBar;
        if (appBar != null) {
            appBar.setUpDescription(mode);
        }
    }

    @Override
    public boolean onSubMenuOpened(MenuModel subMenu) {
        // Unlike MenuCallback, this forwards every submenu, not only root menus, and returns true
        // whether or not a window callback exists.
        Window.Callback windowCallback = this.delegate.getWindowCallback();
        if (windowCallback != null) {
            windowCallback.onMenuOpened(108, subMenu);
            return true;
        }
        return true;
    }

    @Override
    public Context getThemedContext() {
        return this.delegate.getThemedContext();
    }
}
