package analytics.core;

/**
 * Application lifecycle states with the codes they are reported as.
 */
public enum AppState {
   /**
    * The codes are not contiguous: no state uses code 1.
    */
   UNKNOWN(-1),
   FOREGROUND(0),
   BACKGROUND(2);

   public final int code;

   AppState(int code) {
      this.code = code;
   }
}
