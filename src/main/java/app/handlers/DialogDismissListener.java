package app.handlers;

import android.content.DialogInterface;

/**
 * Only action 1 dismisses the dialog explicitly. The other actions do not touch the dialog.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogDismissListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 1:
                dialogInterface.dismiss();
                break;
        }
    }
}
