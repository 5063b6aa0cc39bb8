package analytics.core;

/**
 * Data object encapsulating a transition from one AppState to another.
 */
public final class StateTransition {
   public final AppState current;
   public final AppState previous;

   public StateTransition(AppState previous, AppState current) {
      this.previous = previous;
      this.current = current;
   }

   @Override
   public final String toString() {
      // There are no separators. For example, BACKGROUND to FOREGROUND gives
      // "PreviousBACKGROUNDCurrentFOREGROUND".
      return "Previous" + this.previous.toString() + "Current" + this.current.toString();
   }
}
