// Stand-in for the downloader library's DownloadRequestBuilder (the shrinker moved it into this
// package; it is no RecyclerView class): the URL, the folder and the file name of a download.
package androidx.recyclerview.widget;

public final class w0_2 {
    public final String url;
    public final String dirPath;
    public final String fileName;

    public w0_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
