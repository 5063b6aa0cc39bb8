// Stand-in for the downloader library's Error: a server answer other than success, or a failed connection.
package request;

public final class DownloadError {
    private final int responseCode;
    private final Exception connectionException;

    public DownloadError(int responseCode, Exception connectionException) {
        this.responseCode = responseCode;
        this.connectionException = connectionException;
    }

    public boolean isConnectionError() {
        return connectionException != null;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Exception getConnectionException() {
        return connectionException;
    }
}
