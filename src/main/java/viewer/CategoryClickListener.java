package viewer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import crash.CrashReporter;

/**
 * Kind 0: opens the link shown in the text view (the picture's source) in a browser.
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;
    public final TextView textView;

    public CategoryClickListener(Activity activity, int kind, TextView textView) {
        this.activity = activity;
        this.kind = kind;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(textView.getText().toString().trim())));
        } catch (Exception e) {
            CrashReporter.getInstance().record(e);
        }
    }
}
