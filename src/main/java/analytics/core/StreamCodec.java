/*
 * Contract for writing an object to a stream and reading one back; only read declares IOException.
 */
package analytics.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamCodec {
    void write(OutputStream outputStream, Object obj);

    Object read(InputStream inputStream) throws IOException;

}
