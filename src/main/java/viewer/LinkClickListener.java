/*
 * Opens the text view's current text as a URI with ACTION_VIEW when tapped.
 */
package viewer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import crash.CrashReporter;

/**
 * Opens the link shown in the text view (the picture's source) in a browser.
 */
public final class LinkClickListener implements View.OnClickListener {
    public final Activity activity;
    public final TextView textView;

    public LinkClickListener(Activity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The text is read and trimmed at click time. If no app can open it, startActivity
            // throws ActivityNotFoundException, which is recorded instead of crashing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(textView.getText().toString().trim())));
        } catch (Exception e) {
            CrashReporter.getInstance().record(e);
        }
    }
}
