package androidx.appcompat.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import bindings.AdContainerBinding;

import info.pelrenor.qhdwallpaper.R;

/**
 * View binding shared by the main screen's content_main and the preview's content layout. A view that
 * the bound layout lacks stays null.
 */
public final class j4_2 {
    /** The included ad container (adContainer). */
    public final AdContainerBinding B;
    /** tv_message */
    public final TextView C;
    /** iv_back */
    public final AppCompatImageView D;
    /** iv_info */
    public final AppCompatImageView E;
    /** ll_progress_view_main */
    public final LinearLayout F;
    /** view_pager */
    public final ViewPager G;

    public j4_2(AdContainerBinding adContainer, TextView message, AppCompatImageView back,
            AppCompatImageView info, LinearLayout progress, ViewPager viewPager) {
        B = adContainer;
        C = message;
        D = back;
        E = info;
        F = progress;
        G = viewPager;
    }

    public static j4_2 a(View root) {
        View adContainer = ViewBindings.findChildViewById(root, R.id.adContainer);
        return new j4_2(adContainer != null ? AdContainerBinding.bind(adContainer) : null,
                (TextView) ViewBindings.findChildViewById(root, R.id.tv_message),
                (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.iv_back),
                (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.iv_info),
                (LinearLayout) ViewBindings.findChildViewById(root, R.id.ll_progress_view_main),
                (ViewPager) ViewBindings.findChildViewById(root, R.id.view_pager));
    }
}
