// Stand-in for the downloader library's OnStartOrResumeListener.
package request;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
