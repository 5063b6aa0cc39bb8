/*
 * Holds one integer and adds it to the FrameHeader JSON under "fl.error.count" or
 * "fl.app.orientation", chosen by errorKind.
 */
package analytics.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class CountedBlock extends FrameHeader {

    public final int errorKind;
    public final int value;

    /**
     * Calls FrameHeader(0, 0), so flags is 1; errorKind 1 clamps negatives, so -3 is stored as 0.
     */
    public CountedBlock(int value, int errorKind) {
        super(0, 0);
        this.errorKind = errorKind;

        switch (errorKind) {
            case 1: {
                if (value < 0) {
                    value = 0;
                }

                this.value = value;
                return;
            } default: {
                this.value = value;
            }

        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // errorKind 0 matches case 0 and keeps inner at 0; any other value runs default, sets 1
        // and falls through to case 0's break.
        int inner = 0;

        switch (this.errorKind) {
            default: {
                inner = 1;
            }
            case 0: {
                break;
            }
        }

        JSONObject json;
        switch (inner) {
            case 0: {
                json = super.toJson();
                json.put("fl.error.count", this.value);
                return json;
            } default: {
                json = super.toJson();
                json.put("fl.app.orientation", this.value);
                return json;
            }

        }

    }
}
