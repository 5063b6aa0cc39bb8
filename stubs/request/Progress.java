// Stand-in for the downloader library's Progress: bytes written so far and the total (-1 if unknown).
package request;

public final class Progress {
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
