// Stand-in for the downloader library's Core: its executors (downloads in the background, listener
// calls on the main looper).
package core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadCore {
    private static final DownloadCore instance = new DownloadCore();

    public final ExecutorSupplier executorSupplier = new ExecutorSupplier();

    private DownloadCore() {
    }

    public static DownloadCore getInstance() {
        return instance;
    }

    public static final class ExecutorSupplier {
        public final ExecutorService downloadExecutor = Executors.newFixedThreadPool(3, runnable -> {
            Thread thread = new Thread(runnable, "download");
            thread.setDaemon(true);
            return thread;
        });
        public final Executor mainThreadExecutor = new Handler(Looper.getMainLooper())::post;
    }
}
