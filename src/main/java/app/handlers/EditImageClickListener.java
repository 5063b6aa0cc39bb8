/*
 * Routes a click on the edit-image screen either to saveImage with one of three flag pairs or to
 * closing the screen, depending on the action fixed at construction.
 */
package app.handlers;

import android.view.View;

import info.pelrenor.qhdwallpaper.activities.EditImageActivity;

public final class EditImageClickListener implements View.OnClickListener {
    public final int action;
    public final EditImageActivity activity;

    public EditImageClickListener(EditImageActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 passes both flags false, 1 sets only the first and 2 only the second; any other
        // value, such as 3, calls finish.
        switch (action) {
            case 0:
                activity.saveImage(false, false);
                break;
            case 1:
                activity.saveImage(true, false);
                break;
            case 2:
                activity.saveImage(false, true);
                break;
            default:
                activity.finish();
                break;
        }
    }
}
