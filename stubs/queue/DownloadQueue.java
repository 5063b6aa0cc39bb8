// Stand-in for the downloader library's DownloadRequestQueue: the tasks under way by download id, and
// the counter that numbers queued tasks.
package queue;

import request.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadQueue {
    private static final DownloadQueue instance = new DownloadQueue();

    public final Map<Integer, DownloadTask> currentRequests = new ConcurrentHashMap<>();
    public final AtomicInteger sequenceGenerator = new AtomicInteger();

    private DownloadQueue() {
    }

    public static DownloadQueue getInstance() {
        return instance;
    }
}
