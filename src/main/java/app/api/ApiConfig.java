package app.api;

/**
 * The API and media base URLs; the remote "config" node writes them (apiNewUrl, mediaUrl).
 */
public class ApiConfig {
    /** API base, ends with "/". */
    public static String apiNewUrl;
    /** Media base, ends with "/". */
    public static String mediaUrl;
}
