/*
 * Builds the info dialog from its layout, keeps the layout's text views in public fields and shows
 * the dialog at once, so setting the title, message or positive text changes a dialog that is
 * already on screen. init must run before any setter or click, since every other method reads the
 * fields it fills. Only the positive button is wired to this object: a tap calls positiveListener
 * when one is set, then always dismisses.
 */
package alerts;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import info.pelrenor.qhdwallpaper.R;

/**
 * An alert that shows as soon as init() runs: title, message and a positive button; the negative and
 * neutral buttons stay hidden until a caller makes them visible. The listeners are read at click time.
 */
public final class InfoDialog implements View.OnClickListener {
    /**
     * Null until init returns; onClick passes this same dialog to positiveListener as its dialog
     * argument.
     */
    public AlertDialog dialog;
    public TextView title;
    public TextView message;
    public TextView positiveButton;
    public TextView negativeButton;
    public TextView neutralButton;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener neutralListener;

    public final void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_info, null, false);
        title = view.findViewById(R.id.tv_info_title);
        message = view.findViewById(R.id.tv_info_message);
        positiveButton = view.findViewById(R.id.tv_info_positive);
        negativeButton = view.findViewById(R.id.tv_info_negative);
        neutralButton = view.findViewById(R.id.tv_info_neutral);
        positiveButton.setOnClickListener(this);
        // show() builds and displays in one call. setCancelable(false) means the back key and
        // outside taps don't close the dialog, so the positive button is the only exit wired here.
        dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).show();
    }

    public final void setTitle(String text) {
        title.setText(text);
    }

    public final void setMessage(String text) {
        message.setText(text);
    }

    public final void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    /**
     * The positive button: its listener, then dismiss.
     */
    @Override
    public final void onClick(View view) {
        // A null listener is allowed; the tap then only dismisses.
        if (positiveListener != null) {
            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        // Dismissing after the listener means the listener runs while the dialog is still open.
        dialog.dismiss();
    }
}
