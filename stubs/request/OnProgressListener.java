// Stand-in for the downloader library's OnProgressListener.
package request;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
