/*
 * Pairs a context with a file name so that delete() removes that private app file through
 * Context.deleteFile, while holding the instance lock.
 */
package app.filecache;

import android.content.Context;

import java.util.HashMap;

public final class FileCache {
    public static final HashMap cache = new HashMap();
    public final Context context;
    public final String fileName;

    public FileCache(Context context, String str) {
        this.context = context;
        this.fileName = str;
    }

    public final synchronized void delete() {
        this.context.deleteFile(this.fileName);
    }
}
