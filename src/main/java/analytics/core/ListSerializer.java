/*
 * Codec that writes a list as an int count followed by each element through the element codec, and
 * reads it back in the same order. The wrapper stream is used for the count only, while elements
 * go straight to the underlying stream, so reading must follow the same interleaving.
 */
package analytics.core;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ListSerializer implements StreamCodec {
    public final StreamCodec _elementSerializer;

    public ListSerializer(EntryCodec elementCodec) {
        this._elementSerializer = elementCodec;
    }

    @Override
    public final void write(OutputStream outputStream, Object value) {
        try {
            int size = 0;
            List list = (List) value;
            DataOutputStream versionedDataOutput = new VersionedDataOutput(outputStream, 3);
            // A null list is written as count 0, so it reads back as an empty list rather than
            // null.
            if (list != null) {
                size = list.size();
            }
            versionedDataOutput.writeInt(size);
            for (int index = 0; index < size; index++) {
                this._elementSerializer.write(outputStream, list.get(index));
            }
            versionedDataOutput.flush();
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException escape unchanged even though write declares
            // none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object read(InputStream inputStream) throws IOException {
        int readInt = new VersionedDataInput(inputStream, 3).readInt();
        // The count sizes the list up front; a negative count makes the ArrayList constructor
        // throw IllegalArgumentException.
        List<Object> arrayList = new ArrayList<>(readInt);
        for (int i = 0; i < readInt; i++) {
            Object read = this._elementSerializer.read(inputStream);
            // An element that reads back as null aborts the whole read, so a partial list is never
            // returned.
            if (read != null) {
                arrayList.add(read);
            } else {
                throw new IOException("Missing record.");
            }
        }
        return arrayList;
    }

    // Rethrows checked exceptions that the interface method does not declare
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
