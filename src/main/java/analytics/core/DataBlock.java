/*
 * Holds a byte payload tagged with a random session identifier. It also builds a file-backed block
 * object for a given name, using a fixed prefix, version 2 and a version-2 RecordCodec.
 */
package analytics.core;

import java.io.File;
import java.util.UUID;

public final class DataBlock {
    public String sessionId = null;
    public byte[] rawData = null;

    public DataBlock() {
    }

    public DataBlock(byte[] data) {
        // Each payload constructed this way gets a fresh random UUID string; the no-argument
        // constructor leaves both fields null.
        this.sessionId = UUID.randomUUID().toString();
        this.rawData = data;
    }

    public static com.google.android.gms.internal.measurement.k3_2 blockFor(String name) {
        String prefix = ".yflurrydatasenderblock.";
        // String.valueOf turns a null name into the text "null", so building the file name does
        // not fail on null.
        File file = com.facebook.imageutils.c_2.f.getFileStreamPath(prefix.concat(String.valueOf(name)));
        RecordCodec codec = new RecordCodec(2);
        return new com.google.android.gms.internal.measurement.k3_2(file, prefix, 2, codec);
    }
}
