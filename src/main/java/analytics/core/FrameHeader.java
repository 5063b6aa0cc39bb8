/*
 * Base for frames rendered as JSON: flags is written as "fl.frame.version" and tested as a bit
 * mask, and kind 1 makes toString show flags as four characters.
 */
package analytics.core;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FrameHeader {
    
    public final int kind;

    public int flags;

    /**
     * Kind 1, so toString renders flags through toFourCc.
     */
    public FrameHeader(int flags) {
        kind = 1;
        this.flags = flags;
    }
    
    /**
     * The second argument is ignored; flags becomes 1 unless kind is 2, where it stays 0.
     */
    public FrameHeader(int kind, int unused) {
        this.kind = kind;

        if (kind != 2) {
            this.flags = 1;
        }
    }

    /**
     * Renders the four bytes of the value as characters, most significant byte first.
     */
    public static String toFourCc(int value) {
        // For 0x41424344 this yields "ABCD"; a byte above 0x7F becomes a char from U+0080 to
        // U+00FF.
        return new StringBuilder()
                .append((char)(value >> 24 & 0xFF))
                .append((char)(value >> 16 & 0xFF))
                .append((char)(value >> 8 & 0xFF))
                .append((char)(value & 0xFF)).toString();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("fl.frame.version", this.flags);
        return object;
    }

    /**
     * True only if every bit set in flag is also set in flags, so hasFlag(0) is always true.
     */
    public final boolean hasFlag(int flag) {
        boolean rightBool = false;
        if ((this.flags & flag) == flag) {
            rightBool = true;
        }
        return rightBool;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 1: {
                return FrameHeader.toFourCc(this.flags);
            }
        }

    }
}
