// Stand-in for the downloader library's DownloadRunnable: downloads the task's URL into its folder and
// file (HttpURLConnection, through a temporary file), reporting start, progress, completion or error
// on the main looper, then leaves the queue.
package queue;

import core.DownloadCore;

import request.DownloadError;
import request.DownloadTask;
import request.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

public final class DownloadRunnable implements Runnable {
    private final DownloadTask task;

    public DownloadRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Executor main = DownloadCore.getInstance().executorSupplier.mainThreadExecutor;
        task.status = 2;
        main.execute(() -> {
            if (task.onStartOrResumeListener != null) {
                task.onStartOrResumeListener.onStartOrResume();
            }
        });
        DownloadError error = null;
        File target = new File(task.dirPath, task.fileName);
        File temp = new File(task.dirPath, task.fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                error = new DownloadError(code, null);
            } else {
                long total = connection.getContentLengthLong();
                new File(task.dirPath).mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    // The loop never checks for pause or cancel, so a started download runs to its
                    // end, unlike the library's.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        Progress progress = new Progress(done, total);
                        main.execute(() -> {
                            if (task.onProgressListener != null) {
                                task.onProgressListener.onProgress(progress);
                            }
                        });
                    }
                }
                if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                    throw new IOException("Cannot move " + temp + " to " + target);
                }
            }
        } catch (IOException e) {
            error = new DownloadError(0, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // The partial file is always deleted, so a failed download starts over; the library
            // keeps it and resumes with a Range request.
            temp.delete();
        }
        DownloadError failure = error;
        task.status = failure == null ? 4 : 6;
        DownloadQueue.getInstance().currentRequests.remove(task.downloadId);
        main.execute(() -> {
            if (task.onDownloadListener == null) {
                return;
            }
            if (failure == null) {
                task.onDownloadListener.onDownloadComplete();
            } else {
                task.onDownloadListener.onError(failure);
            }
        });
    }
}
