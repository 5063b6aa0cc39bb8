package analytics.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event data object recording a transition between two application states.
 * Captures both the new (current) and previous state values.
 */
public final class StateChangeEvent extends FrameHeader {
   /**
    * Stored values are never below -1, since the constructor folds every negative input to -1, the
    * same code as AppState.UNKNOWN.
    */
   public final int previousState;
   public final int currentState;

   public StateChangeEvent(int previousState, int currentState) {
      super(0, 0);
      this.previousState = previousState < 0 ? -1 : previousState;
      this.currentState = currentState < 0 ? -1 : currentState;
   }

   @Override
   public final JSONObject toJson() throws JSONException {
      // The state keys are added after the header's fields, so a header key with the same name
      // would be replaced.
      JSONObject jSONObject = super.toJson();
      jSONObject.put("fl.app.current.state", this.currentState);
      jSONObject.put("fl.app.previous.state", this.previousState);
      return jSONObject;
   }
}
