/*
 * Looks up the ad container, message, back and info buttons, main progress view and pager under a
 * given root and keeps them.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import info.pelrenor.qhdwallpaper.R;

/**
 * View binding shared by the main screen's content_main and the preview's content layout. A view that
 * the bound layout lacks stays null.
 */
public final class PagerContentBinding {
    /** The included ad container (adContainer). */
    public final AdContainerBinding adContainer;
    /**
     * ActionRunnable kinds 8 and 13 hide this view on the premium and preview screens.
     */
    public final TextView tvMessage;
    public final AppCompatImageView ivBack;
    public final AppCompatImageView ivInfo;
    public final LinearLayout llProgressViewMain;
    public final ViewPager viewPager;

    public PagerContentBinding(AdContainerBinding adContainer, TextView tvMessage, AppCompatImageView ivBack,
            AppCompatImageView ivInfo, LinearLayout llProgressViewMain, ViewPager viewPager) {
        this.adContainer = adContainer;
        this.tvMessage = tvMessage;
        this.ivBack = ivBack;
        this.ivInfo = ivInfo;
        this.llProgressViewMain = llProgressViewMain;
        this.viewPager = viewPager;
    }

    public static PagerContentBinding bind(View root) {
        // The container is wrapped only when it is found. A layout without it therefore leaves
        // adContainer itself null, not a binding that holds a null frame.
        View adContainer = ViewBindings.findChildViewById(root, R.id.adContainer);
        // A null result passes every cast unchanged. A found view of another type throws
        // ClassCastException here.
        return new PagerContentBinding(adContainer != null ? AdContainerBinding.bind(adContainer) : null,
                (TextView) ViewBindings.findChildViewById(root, R.id.tv_message),
                (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.iv_back),
                (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.iv_info),
                (LinearLayout) ViewBindings.findChildViewById(root, R.id.ll_progress_view_main),
                (ViewPager) ViewBindings.findChildViewById(root, R.id.view_pager));
    }
}
