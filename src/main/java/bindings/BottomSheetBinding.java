package bindings;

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
public final class BottomSheetBinding {
    public final LinearLayout root;
    public final FrameLayout flButtons;
    public final AppCompatImageView ivArrow;
    public final AppCompatImageView ivDownloadButton;
    public final AppCompatImageView ivEditButton;
    public final AppCompatImageView ivLike;
    public final AppCompatImageView ivSetWallpaperButton;
    public final AppCompatImageView ivShareButton;
    public final SmallBangView likeHeart;
    public final LinearLayout llCopyRights;
    public final LinearLayout llLink;
    public final LinearLayout llProgressView;
    public final CollectionPicker picker;
    public final AVLoadingIndicatorView progressView;
    public final RecyclerView rvSuggestions;
    public final TextView tvAuthor;
    public final TextView tvDownloads;
    public final TextView tvLicence;
    public final TextView tvSource;

    /**
     * Arguments are positional and many share a type, for example the six AppCompatImageViews and
     * three LinearLayouts. Swapping two of the same type still compiles but stores the wrong view
     * in both fields, so callers must keep this exact order.
     */
    public BottomSheetBinding(LinearLayout root, FrameLayout flButtons, AppCompatImageView ivArrow,
            AppCompatImageView ivDownloadButton, AppCompatImageView ivEditButton, AppCompatImageView ivLike,
            AppCompatImageView ivSetWallpaperButton, AppCompatImageView ivShareButton, SmallBangView likeHeart,
            LinearLayout llCopyRights, LinearLayout llLink, LinearLayout llProgressView, CollectionPicker picker,
            AVLoadingIndicatorView progressView, RecyclerView rvSuggestions, TextView tvAuthor,
            TextView tvDownloads, TextView tvLicence, TextView tvSource) {
        this.root = root;
        this.flButtons = flButtons;
        this.ivArrow = ivArrow;
        this.ivDownloadButton = ivDownloadButton;
        this.ivEditButton = ivEditButton;
        this.ivLike = ivLike;
        this.ivSetWallpaperButton = ivSetWallpaperButton;
        this.ivShareButton = ivShareButton;
        this.likeHeart = likeHeart;
        this.llCopyRights = llCopyRights;
        this.llLink = llLink;
        this.llProgressView = llProgressView;
        this.picker = picker;
        this.progressView = progressView;
        this.rvSuggestions = rvSuggestions;
        this.tvAuthor = tvAuthor;
        this.tvDownloads = tvDownloads;
        this.tvLicence = tvLicence;
        this.tvSource = tvSource;
    }
}
