// Stand-in for the downloader library's OnDownloadListener: a download completed or failed.
package request;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(DownloadError error);
}
