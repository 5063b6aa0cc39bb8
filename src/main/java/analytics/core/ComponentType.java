package analytics.core;

/**
 * Enum describing the category of an analytics component.
 */
public enum ComponentType {
   /**
    * Declaration order matters: ComponentTypeMap indexes its table by these ordinals.
    */
   CORE,
   DATA_PROCESSOR,
   PROVIDER,
   PUBLIC_API,
   REPORTS,
   CONFIG,
   MISC;
}
