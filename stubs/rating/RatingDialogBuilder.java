// Stand-in for the rating-dialog library's RatingDialog.Builder (the library is served only as a
// support-library build): the settings of a RatingDialog, as fields. Colours are colour resource ids.
package rating;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class RatingDialogBuilder {
    public int backgroundColor;
    public Drawable icon;
    /** The dialog shows on every session-th session (1: each time). */
    public int session = 1;
    public float threshold = 1;
    public String title;
    public int titleTextColor;
    public String positiveText;
    public String negativeText;
    public int positiveTextColor;
    public int negativeTextColor;
    public String formTitle;
    public String feedbackFormHint;
    public String formSubmitText;
    public String formCancelText;
    public int ratingBarColor;
    public String playstoreUrl;
    public RatingThresholdClearedListener thresholdListener;
    public RatingDialogFormListener feedbackListener;

    /**
     * Ignores the context, which the library's Builder keeps to build the dialog.
     */
    public RatingDialogBuilder(Context context) {
    }
}
