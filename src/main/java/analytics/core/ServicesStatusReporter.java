/*
 * Registers two StateListener instances, one subscribed to the lifecycle source and one passed to
 * the component. reportStatus builds a ReportRequest for observers only when sessionKey is
 * non-empty and a callback is set. The request carries an identifier, the enabled flag and a
 * status code derived from an integer obtained by reflection on a com.google.android.gms.common
 * class.
 */
package analytics.core;

import android.content.Context;
import android.text.TextUtils;

/**
 * Reports the availability of Google Play Services, resolved via reflection,
 * to a callback once a session key and a callback are available.
 */
public final class ServicesStatusReporter extends BaseHolder {
   public boolean enabled;
   public final StateListener foregroundListener;
   public StatusCallback callback;
   public String sessionKey;
   public final LifecycleSource dispatcher;

   public ServicesStatusReporter(LifecycleSource lifecycleSource, com.flurry.sdk.d_2 component) {
      StateListener secondaryListener = new StateListener(this, 1);
      // enabled starts as false, and its current value is copied into each report.
      this.enabled = false;
      StateListener listener = new StateListener(this, 0);
      this.foregroundListener = listener;
      this.dispatcher = lifecycleSource;
      lifecycleSource.subscribe(listener);
      component.k(secondaryListener);
   }

   public static void reportStatus(ServicesStatusReporter servicesStatusReporter) {
      if (!TextUtils.isEmpty(servicesStatusReporter.sessionKey)) {
         StatusCallback statusCallback = servicesStatusReporter.callback;
         if (statusCallback != null) {
            String identifier = com.facebook.soloader.v_2.a().b();
            boolean enabled = servicesStatusReporter.enabled;
            Context context = com.facebook.imageutils.c_2.f;
            int statusCode = 1;
            // If reflection throws, the status stays 1. A null result becomes -1, which, like any
            // unlisted value, also keeps 1. A listed value is mapped below: for example, a result
            // of 2 gives status 6.
            try {
               Object versionCode = com.google.android.gms.common.e_2.c;
               Object instance = com.google.android.gms.common.e_2.class.getMethod("e").invoke(null);
               Integer num = (Integer) com.google.android.gms.common.e_2.class.getMethod("f", Context.class).invoke(instance, context);
               int result = num != null ? num : -1;
               // Map the availability result to the reported status code.
               switch (result) {
                  case 0:
                     statusCode = 3;
                     break;
                  case 1:
                     statusCode = 4;
                     break;
                  case 2:
                     statusCode = 6;
                     break;
                  case 3:
                     statusCode = 7;
                     break;
                  case 9:
                     statusCode = 8;
                     break;
                  case 18:
                     statusCode = 5;
                     break;
                  default:
                     break;
               }
            } catch (Throwable unused) {
            }
            servicesStatusReporter.notifyObservers(new ReportRequest(identifier, enabled, statusCode, statusCallback));
         }
      }
   }
}
