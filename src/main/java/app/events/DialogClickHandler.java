/*
 * Turns a dialog button press into an empty message on the stored handler, so the handler's thread
 * decides what happens next; the action code fixed at construction picks the message.
 */
package app.events;

import android.content.DialogInterface;
import android.os.Handler;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final int action;
    public final Handler handler;

    public DialogClickHandler( int action, Handler handler ) {
        super();
        this.action = action;
        this.handler = handler;
    }

    // Actions 0 and 1 send message 0; every other action sends message 1.
    @Override
    public final void onClick( DialogInterface d, int w ) {

        // The dialog and button index passed in are ignored, so every button on one dialog sends
        // the same message.
        switch( action ) {

            case 0:

                handler.sendEmptyMessage( 0 );
                return;

            case 1:

                handler.sendEmptyMessage( 0 );
                return;

            default:

                handler.sendEmptyMessage( 1 );
                return;
        }
    }
}
