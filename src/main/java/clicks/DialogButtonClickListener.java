/*
 * Handles clicks on an InfoDialog's extra buttons, acting on the dialog that the InfoDialog holds.
 */
package clicks;

import android.content.DialogInterface;
import android.view.View;

import alerts.InfoDialog;

/**
 * The extra buttons of an InfoDialog. Kind 0 (negative) dismisses; kind 1 (neutral) runs the dialog's
 * neutral listener, then dismisses.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final InfoDialog dialog;
    public final int kind;

    public DialogButtonClickListener(InfoDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                dialog.dialog.dismiss();
                break;
            // Every kind other than 0 takes this branch.
            default:
                // When a neutral listener is set, it runs with BUTTON_NEUTRAL while the dialog is
                // still showing, and only then is the dialog dismissed; with none, the button only
                // dismisses.
                if (dialog.neutralListener != null) {
                    dialog.neutralListener.onClick(dialog.dialog, DialogInterface.BUTTON_NEUTRAL);
                }
                dialog.dialog.dismiss();
                break;
        }
    }
}
