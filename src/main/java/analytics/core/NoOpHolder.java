/*
 * Adds no state to BaseHolder; neither constructor keeps anything it creates.
 */
package analytics.core;

import java.util.HashMap;

public final class NoOpHolder extends BaseHolder {
   public NoOpHolder(int i) {
      super();
      if (i == 1) {
         return;
      }
      new HashMap();
   }

   public NoOpHolder() {
   }
}
