// Stand-in for the downloader library's DownloadRequest: what to download, its listeners, and its
// place in the queue (status 1 queued, 2 running, 4 completed, 6 failed).
package request;

public final class DownloadTask {
    public final String url;
    public final String dirPath;
    public final String fileName;
    public OnStartOrResumeListener onStartOrResumeListener;
    public OnPauseListener onPauseListener;
    public OnProgressListener onProgressListener;
    public OnDownloadListener onDownloadListener;
    public int downloadId;
    public volatile int status;
    public int sequenceNumber;

    public DownloadTask(DownloadRequestBuilder builder) {
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
    }
}
