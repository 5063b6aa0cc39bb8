package viewer;

import android.view.View;

import info.pelrenor.qhdwallpaper.activities.preview.PreviewActivity;

/**
 * Kind 0 is the back button; kind 1 the info button, which loads the shown picture's details for
 * the info dialog.
 */
public final class PreviewClickListener implements View.OnClickListener {
    public final PreviewActivity activity;
    public final int kind;

    public PreviewClickListener(PreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            default:
                activity.loadPicture(activity.viewModel.pictures.get(activity.viewPager.getCurrentItem()).getId());
                break;
        }
    }
}
