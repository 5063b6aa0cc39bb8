/*
 * Runnable that carries one of two requests for AppMeasurementDynamiteService, chosen by mode.
 * Mode 0 builds a service request on the measurement service's client and queues a task holding it
 * and the callback. Any other mode sends the service's current status straight to the callback.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class ServiceTask implements Runnable {
    public final int mode;
    public final com.google.android.gms.internal.measurement.k0_2 callback;
    public final AppMeasurementDynamiteService service;

    public ServiceTask(AppMeasurementDynamiteService service, com.google.android.gms.internal.measurement.k0_2 callback, int mode) {
        this.mode = mode;
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int parameters = this.mode;
        com.google.android.gms.internal.measurement.k0_2 callback = this.callback;
        AppMeasurementDynamiteService service = this.service;
        switch (parameters) {
            case 0:
                MeasurementService measurementService = service.A;
                ServiceClient appService = measurementService.serviceClient();
                // The thread and readiness checks come before the request is built, so a failing
                // check stops the request from being built or queued.
                appService.checkThread();
                appService.checkReady();
                ServiceRequest request = appService.buildRequest(false);
                // The literal 22 is passed unchanged as the task's selector, together with the
                // client, request and callback.
                l0.a_2 playTask = new l0.a_2(22, appService, request, callback);
                appService.runOnService(playTask);
                return;
            default:
                MeasurementUtils utils = service.A.utils;
                // The utils reference is checked before sendResult dereferences it.
                MeasurementService.checkUtils(utils);
                utils.sendResult(callback, service.A.status());
                return;
        }
    }
}
