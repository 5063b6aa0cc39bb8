package info.pelrenor.qhdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import analytics.core.ApiConfig;
import server.QHDServer;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Test helper: the server stand-in on the sample data, and waiting for the main looper. */
public final class TestServer {

    public static QHDServer start() throws Exception {
        QHDServer server = QHDServer.start(new File("stubs/server/sample"), 0);
        String base = "http://127.0.0.1:" + server.port() + "/";
        System.setProperty("qhd.database.url", base + "db");
        ApiConfig.apiNewUrl = base + "api/";
        ApiConfig.mediaUrl = base;
        return server;
    }

    /** Idles the main looper until the condition holds (10 s at most); returns whether it held. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
