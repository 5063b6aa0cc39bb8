// Stand-in for the downloader library's OnPauseListener (downloads here are never paused).
package request;

public interface OnPauseListener {
    void onPause();
}
