package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.measurement.RemoteEventHandler;

import info.pelrenor.qhdwallpaper.activities.MainActivity;

/**
 * owner.payload must be a MainActivity. The URL is handed to a VIEW intent as given, after dismissing
 * the dialog.
 */
public final class OpenUrlDialogListener implements DialogInterface.OnClickListener {
    public final RemoteEventHandler owner;
    public final String url;

    public OpenUrlDialogListener(RemoteEventHandler remoteEventHandler, String url) {
        owner = remoteEventHandler;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        ((MainActivity) owner.payload).startActivity(intent);
    }
}
