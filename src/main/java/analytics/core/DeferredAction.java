/*
 * Deferred task that runs one of two actions chosen by its type code. For type 0 the argument is a
 * Context and the flags form a bitmask: any nonzero flag applies the filter decision, bit 1 marks
 * the activity tracker ready, and bit 2 marks the session started. Any other type reports an HTTP
 * error. It either logs the message with the report identifier, or, when telemetry transmission is
 * off, stores the code, message and identifier in preferences.
 */
package analytics.core;

import android.content.Context;

import n7.DeviceInfo;
import pa.Prefs;

public final class DeferredAction extends BaseRunnable {
    public final int _type;
    public final Object _obj1;
    public final int _flags;
    public final Object _obj2;

    public DeferredAction(Object target, int flags, Object argument, int type) {
        this._type = type;
        this._obj1 = target;
        this._flags = flags;
        this._obj2 = argument;
    }

    @Override
    public final void execute() {
        final int type = this._type;
        final Object obj = this._obj2;
        final int flags = this._flags;
        switch (type) {
            case 0:
                if (flags != 0) {
                    FilterDecision.getInstance().apply((Context) obj, null);
                }
                if ((flags & 1) == 1) {
                    ActivityTracker instance;
                    // Creates the shared tracker lazily under the class lock, so concurrent tasks
                    // end up with one instance.
                    synchronized (ActivityTracker.class) {
                        if (ActivityTracker.instance == null) {
                            ActivityTracker.instance = new ActivityTracker();
                        }
                        instance = ActivityTracker.instance;
                    }
                    instance.foregroundReady = true;
                    // Tracking begins here only if the tracker was already started; otherwise only
                    // the ready flag is recorded.
                    if (instance.started) {
                        instance.startTracking();
                    }
                }
                if ((flags & 2) == 2) {
                    SessionTracker.getInstance().sessionStarted = true;
                }
                return;
            default: {
                db.HttpErrorInfo httpErrorInfo = (db.HttpErrorInfo) this._obj1;
                String message = ErrorFormatter.formatMessage((String) obj);
                String reportId = (String) httpErrorInfo.reportId;
                if (CoreAgent.getInstance().config.transmitTelemetry.get()) {
                    DeviceInfo.logReportHttpError(message, flags, reportId, true);
                } else {
                    // In this branch flags carries the HTTP status code; for example, 503 is saved
                    // as the last streaming error code.
                    Prefs.putInt(flags, "last_streaming_http_error_code");
                    Prefs.putString("last_streaming_http_error_message", message);
                    Prefs.putString("last_streaming_http_report_identifier", reportId);
                }
            }
        }
    }

}
