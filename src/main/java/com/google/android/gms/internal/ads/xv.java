package com.google.android.gms.internal.ads;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.anton46.collectionitempicker.CollectionPicker;
import com.wang.avi.AVLoadingIndicatorView;

import xyz.hanks.library.bang.SmallBangView;

/**
 * View binding of the preview page's bottom sheet (bottom_sheet) with its action buttons.
 */
public final class xv {
    public final LinearLayout a;
    public final FrameLayout b;
    public final AppCompatImageView c;
    public final AppCompatImageView d;
    public final AppCompatImageView e;
    public final AppCompatImageView f;
    public final AppCompatImageView g;
    public final AppCompatImageView h;
    public final SmallBangView i;
    public final LinearLayout j;
    public final LinearLayout k;
    public final LinearLayout l;
    public final CollectionPicker m;
    public final AVLoadingIndicatorView n;
    public final RecyclerView o;
    public final TextView p;
    public final TextView q;
    public final TextView r;
    public final TextView s;

    public xv(LinearLayout root, FrameLayout flButtons, AppCompatImageView ivArrow,
            AppCompatImageView ivDownloadButton, AppCompatImageView ivEditButton, AppCompatImageView ivLike,
            AppCompatImageView ivSetWallpaperButton, AppCompatImageView ivShareButton, SmallBangView likeHeart,
            LinearLayout llCopyRights, LinearLayout llLink, LinearLayout llProgressView, CollectionPicker picker,
            AVLoadingIndicatorView progressView, RecyclerView rvSuggestions, TextView tvAuthor,
            TextView tvDownloads, TextView tvLicence, TextView tvSource) {
        a = root;
        b = flButtons;
        c = ivArrow;
        d = ivDownloadButton;
        e = ivEditButton;
        f = ivLike;
        g = ivSetWallpaperButton;
        h = ivShareButton;
        i = likeHeart;
        j = llCopyRights;
        k = llLink;
        l = llProgressView;
        m = picker;
        n = progressView;
        o = rvSuggestions;
        p = tvAuthor;
        q = tvDownloads;
        r = tvLicence;
        s = tvSource;
    }
}
