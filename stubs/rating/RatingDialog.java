// Stand-in for the rating-dialog library's RatingDialog: counts sessions in the SharedPreferences
// "RatingDialog" and shows on the configured one. A rating at or above the threshold goes to the
// threshold-cleared listener; a lower one opens a feedback form whose text goes to the feedback
// listener. After a rating, or "never", it does not show again.
package rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

public class RatingDialog extends AppCompatDialog {
    private static final String PREFS = "RatingDialog";
    private static final String SESSION_COUNT = "session_count";
    private static final String SHOW_NEVER = "show_never";

    private final RatingDialogBuilder builder;
    private final SharedPreferences preferences;
    private final LinearLayout ratingPart;
    private final LinearLayout formPart;
    private final EditText feedback;

    public RatingDialog(Context context, RatingDialogBuilder builder) {
        super(context);
        this.builder = builder;
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        ratingPart = column();
        if (builder.icon != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(builder.icon);
            ratingPart.addView(icon, new LinearLayout.LayoutParams(dp(64), dp(64)));
        }
        TextView title = text(builder.title, builder.titleTextColor);
        ratingPart.addView(title);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        if (builder.ratingBarColor != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(context, builder.ratingBarColor)));
        }
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (fromUser) {
                onRated(rating);
            }
        });
        ratingPart.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ratingPart.addView(buttons(
                button(builder.negativeText, builder.negativeTextColor, v -> {
                    preferences.edit().putBoolean(SHOW_NEVER, true).apply();
                    dismiss();
                }),
                button(builder.positiveText, builder.positiveTextColor, v -> dismiss())));

        formPart = column();
        formPart.setVisibility(View.GONE);
        formPart.addView(text(builder.formTitle, builder.titleTextColor));
        feedback = new EditText(context);
        feedback.setHint(builder.feedbackFormHint);
        feedback.setMinLines(3);
        feedback.setGravity(Gravity.TOP | Gravity.START);
        formPart.addView(feedback, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        formPart.addView(buttons(
                button(builder.formCancelText, builder.negativeTextColor, v -> dismiss()),
                button(builder.formSubmitText, builder.positiveTextColor, v -> submit())));

        LinearLayout root = column();
        if (builder.backgroundColor != 0) {
            root.setBackgroundColor(ContextCompat.getColor(context, builder.backgroundColor));
        }
        root.addView(ratingPart);
        root.addView(formPart);
        setContentView(root);
    }

    /** Shows only on the configured session, and never again after a rating or "never". */
    @Override
    public void show() {
        if (sessionMatches()) {
            super.show();
        }
    }

    private boolean sessionMatches() {
        if (preferences.getBoolean(SHOW_NEVER, false)) {
            return false;
        }
        if (builder.session <= 1) {
            return true;
        }
        int count = preferences.getInt(SESSION_COUNT, 1);
        if (count >= builder.session) {
            preferences.edit().putInt(SESSION_COUNT, 1).apply();
            return true;
        }
        preferences.edit().putInt(SESSION_COUNT, count + 1).apply();
        return false;
    }

    private void onRated(float rating) {
        preferences.edit().putBoolean(SHOW_NEVER, true).apply();
        if (rating >= builder.threshold) {
            // The library falls back to opening the store page when no threshold listener is set;
            // this class has no such fallback and never reads playstoreUrl.
            builder.thresholdListener.onThresholdCleared(this, rating, true);
            dismiss();
        } else {
            ratingPart.setVisibility(View.GONE);
            formPart.setVisibility(View.VISIBLE);
        }
    }

    /** An empty text is refused; otherwise it goes to the feedback listener. */
    private void submit() {
        String text = feedback.getText().toString().trim();
        if (text.isEmpty()) {
            // The library shakes the field here instead of setting an error.
            feedback.setError(builder.feedbackFormHint);
            return;
        }
        if (builder.feedbackListener != null) {
            builder.feedbackListener.onFormSubmitted(text);
        }
        dismiss();
    }

    private LinearLayout column() {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setPadding(dp(16), dp(16), dp(16), dp(8));
        return column;
    }

    private TextView text(String value, int colorId) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        if (colorId != 0) {
            view.setTextColor(ContextCompat.getColor(getContext(), colorId));
        }
        return view;
    }

    private Button button(String value, int colorId, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(value);
        button.setBackground(null);
        if (colorId != 0) {
            button.setTextColor(ContextCompat.getColor(getContext(), colorId));
        }
        button.setOnClickListener(listener);
        return button;
    }

    private LinearLayout buttons(Button left, Button right) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.END);
        row.addView(left);
        row.addView(right);
        return row;
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
