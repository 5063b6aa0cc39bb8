/*
 * Maps result code ordinals 1, 8 and 9 to switch cases 1, 2 and 3; every other ordinal stays 0.
 */
package analytics.core;

/**
 * Switch table for result code ordinals.
 */
public abstract class ResultCodeMap {
   public static final int[] switchMap = new int[results.ResultCode._values().length];

   static {
      try {
         switchMap[1] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         switchMap[8] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         switchMap[9] = 3;
      } catch (NoSuchFieldError e) {
      }
   }
}
