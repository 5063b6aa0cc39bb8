/*
 * Debounces an auto-complete field. Each filtering request only saves the text and key code and
 * restarts a 750 ms timer; the base class's filtering runs when the timer fires. The optional
 * progress bar appears when a request is made and disappears when filtering completes.
 */
package info.pelrenor.qhdwallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * A text field whose suggestions are filtered only once typing has paused, with a loading indicator
 * shown while they are fetched.
 */
public class DelayAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public static final int FILTER_DELAY = 750;

    public ProgressBar loadingIndicator;
    public CharSequence pendingText;
    public int pendingKeyCode;
    /**
     * Calls the base performFiltering with the last saved text and key code, so only the final
     * text of a burst of typing is filtered.
     */
    public final Runnable filterTask = () -> DelayAutoCompleteTextView.super.performFiltering(pendingText, pendingKeyCode);

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingIndicator(ProgressBar progressBar) {
        this.loadingIndicator = progressBar;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        pendingText = text;
        pendingKeyCode = keyCode;
        // Removing the pending task restarts the delay. Typing "cat" with under 750 ms between
        // keys filters once, for "cat", 750 ms after the "t".
        removeCallbacks(filterTask);
        postDelayed(filterTask, FILTER_DELAY);
    }

    @Override
    public void onFilterComplete(int count) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }
}
