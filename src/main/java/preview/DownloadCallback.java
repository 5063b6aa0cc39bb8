/*
 * Handles the end of a preview download using fields owned by the PreviewFragment: its progress
 * dialog, its picture and its three after-download flags. On success it reports the download to
 * the server, broadcasts the file to the media scanner, then runs each follow-up whose flag is
 * set. On failure it records the cause and shows a toast. requireActivity throws
 * IllegalStateException once the fragment is detached, so those steps sit inside catches that
 * record the exception instead of crashing.
 */
package preview;

import android.content.Intent;
import android.net.Uri;

import app.core.ActionRunnable;

import crash.CrashReporter;

import java.io.File;

import request.DownloadError;
import request.OnDownloadListener;

import utils.Utils;

/**
 * End of a preview download: the progress dialog closes, the server counts the download, the media
 * scanner learns of the file, and the follow-ups asked for run (edit, set as wallpaper, share), or
 * "Download Completed." shows.
 */
public final class DownloadCallback implements OnDownloadListener {
    public final PreviewFragment fragment;
    public final File destinationFile;

    public DownloadCallback(PreviewFragment fragment, File destinationFile) {
        this.fragment = fragment;
        this.destinationFile = destinationFile;
    }

    @Override
    public final void onDownloadComplete() {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        // This runs outside the try, so the server request is made before any step that needs an
        // attached activity.
        PreviewFragment.requestDownload(fragment, String.valueOf(fragment.picture.getId()));
        try {
            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scan.setData(Uri.fromFile(destinationFile));
            fragment.requireActivity().sendBroadcast(scan);
            if (fragment.editAfterDownload) {
                fragment.openEditImage(destinationFile);
            }
            if (fragment.setAsAfterDownload) {
                // Setting the wallpaper is posted to the UI thread through ActionRunnable with
                // action code 18. The flags are independent, so edit, set-as and share can all run
                // after one download.
                fragment.requireActivity().runOnUiThread(new ActionRunnable(fragment, 18, destinationFile));
            }
            if (fragment.shareAfterDownload) {
                fragment.shareImage(destinationFile);
            }
            // The toast shows only when none of the three flags is set.
            if (!fragment.editAfterDownload && !fragment.setAsAfterDownload && !fragment.shareAfterDownload) {
                Utils.showToast(fragment.requireActivity(), "Download Completed.");
            }
            // Setting a wallpaper counts the download once it is set.
            if (!fragment.setAsAfterDownload) {
                fragment.updateDownloadCount();
            }
        } catch (IllegalStateException e) {
            CrashReporter.getInstance().record(e);
        }
    }

    @Override
    public final void onError(DownloadError error) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        // A connection failure records its own exception. Otherwise the HTTP response code is
        // wrapped, for example "Download failed: 404".
        CrashReporter.getInstance().record(error.isConnectionError() ? error.getConnectionException()
                : new IllegalStateException("Download failed: " + error.getResponseCode()));
        try {
            Utils.showToast(fragment.requireActivity(), "Download failed.");
        } catch (IllegalStateException e) {
            CrashReporter.getInstance().record(e);
        }
    }
}
