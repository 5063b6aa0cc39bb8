// Stand-in for the downloader library's DownloadRequestBuilder: the URL, the folder and the file name
// of a download.
package request;

public final class DownloadRequestBuilder {
    public final String url;
    public final String dirPath;
    public final String fileName;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
