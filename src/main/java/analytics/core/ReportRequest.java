package analytics.core;

/**
 * Simple value object carrying the data for a single services status report:
 * key, enabled flag, status code, and callback.
 */
public final class ReportRequest {
   public final String key;
   public final boolean enabled;
   public final int statusCode;
   public final StatusCallback callback;

   /**
    * Values are stored as given, with no checks. statusCode follows the mapping in
    * ServicesStatusReporter and is 1 when the status is unknown.
    */
   public ReportRequest(String key, boolean enabled, int statusCode, StatusCallback callback) {
      this.key = key;
      this.enabled = enabled;
      this.statusCode = statusCode;
      this.callback = callback;
   }
}
