/*
 * Task that turns a captured throwable into an ErrorReport, together with its message, timestamp,
 * breadcrumb and parameters. It submits the report through the core agent's reporter along with
 * the current report context. It then flushes the uploader, but only when no parameters were
 * given.
 */
package analytics.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import l7.ReportContext;

public final class ErrorReportTask extends BaseRunnable {
    public final String message;
    public final long timestamp;
    public final String breadcrumb;
    public final Throwable throwable;
    public final Map params;

    public ErrorReportTask(String message, long timestamp, String breadcrumb, Throwable throwable, HashMap params) {
        this.message = message;
        this.timestamp = timestamp;
        this.breadcrumb = breadcrumb;
        this.throwable = throwable;
        this.params = params;
    }

    @Override
    public final void execute() {
        HashMap reportContext = ReportContext.current();
        BaseHolder baseEmitter = CoreAgent.getInstance().reporter;
        String message = this.message;
        long timestamp = this.timestamp;
        String breadcrumb = this.breadcrumb;
        // Only the throwable's class name is recorded separately; throwable must be non-null or
        // this line throws NullPointerException.
        String errorClass = this.throwable.getClass().getName();
        Throwable throwable = this.throwable;
        Map params = this.params;
        baseEmitter.submit(new ErrorReport(message, timestamp, breadcrumb, errorClass, throwable, reportContext, params, Collections.emptyList()));
        // params must be non-null here: an empty map triggers an immediate flush, while a
        // non-empty map skips the flush.
        if (this.params.isEmpty()) {
            ErrorUploader.flush();
        } else {
            // Only acquires and releases the uploader lock
            synchronized (ErrorUploader.class) {
            }
        }
    }
}
