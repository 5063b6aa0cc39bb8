/*
 * Maps ComponentType ordinals to case numbers: CORE to 1, PROVIDER to 2, PUBLIC_API to 3,
 * DATA_PROCESSOR to 4 and CONFIG to 5, while REPORTS and MISC stay 0.
 */
package analytics.core;

/**
 * Switch table for {@link ComponentType} ordinals.
 */
public abstract class ComponentTypeMap {
   /**
    * The array is sized from values(), so every ordinal has a slot.
    */
   public static final int[] $SwitchMap$analytics$core$ComponentType = new int[ComponentType.values().length];

   static {
      try {
         $SwitchMap$analytics$core$ComponentType[0] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$analytics$core$ComponentType[2] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$analytics$core$ComponentType[3] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$analytics$core$ComponentType[1] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$analytics$core$ComponentType[5] = 5;
      } catch (NoSuchFieldError e) {
      }
   }
}
